/*
 * Wraps the app item layout, a ConstraintLayout root holding an inner layout, a progress circle, a
 * status frame, icons, a name label and two plain views, into a holder of non-null fields. Both
 * inflate overloads reach bind. bind checks nine required children in a fixed order inside a
 * labeled block and calls the private constructor only once all of them are found. Any miss breaks
 * out to a single exit that throws with the missing ID's resource name.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.CircleProgressView;

public final class ItemAppBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clApp;

    /**
     * Not a child: bind assigns the root itself here, so this field and getRoot return the same
     * ConstraintLayout. clApp is a separate view found by ID.
     */
    @NonNull
    public final ConstraintLayout clAppContent;

    @NonNull
    public final CircleProgressView cpvAppProgress;

    @NonNull
    public final FrameLayout flStatus;

    @NonNull
    public final ImageView ivAppComplete;

    @NonNull
    public final ImageView ivAppLogo;

    @NonNull
    public final ImageView ivAppUninstall;

    /**
     * Typed as plain View, so any widget carrying the space ID satisfies the lookup, and callers
     * need a cast for anything more specific.
     */
    @NonNull
    public final View space;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final View vApp;

    private ItemAppBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clApp,
            @NonNull ConstraintLayout clAppContent, @NonNull CircleProgressView cpvAppProgress,
            @NonNull FrameLayout flStatus, @NonNull ImageView ivAppComplete,
            @NonNull ImageView ivAppLogo, @NonNull ImageView ivAppUninstall, @NonNull View space,
            @NonNull TextView tvAppName, @NonNull View vApp) {
        this.rootView = rootView;
        this.clApp = clApp;
        this.clAppContent = clAppContent;
        this.cpvAppProgress = cpvAppProgress;
        this.flStatus = flStatus;
        this.ivAppComplete = ivAppComplete;
        this.ivAppLogo = ivAppLogo;
        this.ivAppUninstall = ivAppUninstall;
        this.space = space;
        this.tvAppName = tvAppName;
        this.vApp = vApp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root rather than the parent.
        // Attaching happens afterwards, and with attachToParent true the parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.item_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAppBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. For example, with cpv_app_progress and tv_app_name
        // both absent, the break at the progress check leaves id on cpv_app_progress, so only that
        // name is reported.
        int id;
        missingId: {
            id = R.id.cl_app;
            ConstraintLayout clApp = ViewBindings.findChildViewById(rootView, id);
            if (clApp == null) {
                break missingId;
            }

            // This root cast sits inside the block after the clApp check. A root of another type
            // therefore passes that lookup first and then fails with ClassCastException, which the
            // label does not intercept.
            ConstraintLayout clAppContent = (ConstraintLayout) rootView;

            id = R.id.cpv_app_progress;
            CircleProgressView cpvAppProgress = ViewBindings.findChildViewById(rootView, id);
            if (cpvAppProgress == null) {
                break missingId;
            }

            id = R.id.fl_status;
            FrameLayout flStatus = ViewBindings.findChildViewById(rootView, id);
            if (flStatus == null) {
                break missingId;
            }

            id = R.id.iv_app_complete;
            ImageView ivAppComplete = ViewBindings.findChildViewById(rootView, id);
            if (ivAppComplete == null) {
                break missingId;
            }

            id = R.id.iv_app_logo;
            ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivAppLogo == null) {
                break missingId;
            }

            id = R.id.iv_app_uninstall;
            ImageView ivAppUninstall = ViewBindings.findChildViewById(rootView, id);
            if (ivAppUninstall == null) {
                break missingId;
            }

            id = R.id.space;
            View space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.v_app;
            View vApp = ViewBindings.findChildViewById(rootView, id);
            if (vApp == null) {
                break missingId;
            }

            return new ItemAppBinding((ConstraintLayout) rootView, clApp, clAppContent,
                    cpvAppProgress, flStatus, ivAppComplete, ivAppLogo, ivAppUninstall, space,
                    tvAppName, vApp);
        }
        // Reached only through a break. Resolving the name through the root's Resources converts
        // the int ID into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
