/*
 * Binds the recently-used app item layout, a ConstraintLayout root with a logo, a ProgressBar, a
 * status text and several plain views, into a holder of non-null fields. The inflate overloads
 * hand the inflated root to bind. bind resolves seven children by ID in order and constructs the
 * holder only when none is missing; otherwise it throws, naming the first absent ID.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ItemAppRecentlyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Alias of the root: bind fills it with the cast root, so it is the same object getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout clRecentlyContent;

    @NonNull
    public final ImageView ivAppLogo;

    /**
     * Declared as plain View, so bind accepts any view type carrying iv_logo_bg, and callers get
     * no ImageView methods without a cast.
     */
    @NonNull
    public final View ivLogoBg;

    @NonNull
    public final ProgressBar pbProgress;

    @NonNull
    public final View space;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final View vApp;

    @NonNull
    public final View viewPro;

    private ItemAppRecentlyBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clRecentlyContent, @NonNull ImageView ivAppLogo,
            @NonNull View ivLogoBg, @NonNull ProgressBar pbProgress, @NonNull View space,
            @NonNull TextView tvStatus, @NonNull View vApp, @NonNull View viewPro) {
        this.rootView = rootView;
        this.clRecentlyContent = clRecentlyContent;
        this.ivAppLogo = ivAppLogo;
        this.ivLogoBg = ivLogoBg;
        this.pbProgress = pbProgress;
        this.space = space;
        this.tvStatus = tvStatus;
        this.vApp = vApp;
        this.viewPro = viewPro;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppRecentlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppRecentlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that bind receives the row, not the parent. Calling with
        // attachToParent true and a null parent throws at addView.
        View root = inflater.inflate(R.layout.item_app_recently, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppRecentlyBinding bind(@NonNull View rootView) {
        // Cast before the labeled block, so a root of another type throws ClassCastException
        // before any child lookup runs.
        ConstraintLayout clRecentlyContent = (ConstraintLayout) rootView;

        // id is reassigned before each lookup so that after a break it names the failing view. For
        // example, with pb_progress and view_pro both missing, pb_progress is reported because it
        // is checked first.
        int id;
        missingId: {
            id = R.id.iv_app_logo;
            ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAppLogo == null) {
                break missingId;
            }

            id = R.id.iv_logo_bg;
            View ivLogoBg = ViewBindings.findChildViewById(rootView, id);
            if (ivLogoBg == null) {
                break missingId;
            }

            id = R.id.pb_progress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) {
                break missingId;
            }

            id = R.id.v_app;
            View vApp = ViewBindings.findChildViewById(rootView, id);
            if (vApp == null) {
                break missingId;
            }

            id = R.id.view_pro;
            View viewPro = ViewBindings.findChildViewById(rootView, id);
            if (viewPro == null) {
                break missingId;
            }

            return new ItemAppRecentlyBinding((ConstraintLayout) rootView, clRecentlyContent,
                    ivAppLogo, ivLogoBg, pbProgress, space, tvStatus, vApp, viewPro);
        }
        // The thrown NullPointerException carries the resolved package:type/entry name, not the
        // raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
