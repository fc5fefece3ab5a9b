/*
 * Binds the item_cpl layout into a holder: a ConstraintLayout root with an inner layout, image
 * views, a star row, several labels and two plain views. Both inflate overloads end in bind, which
 * runs eleven ID lookups in a fixed order inside a labeled block. bind builds the holder through
 * the private constructor only after all of them succeed. The first failed lookup jumps to one
 * exit that throws with that ID's resource name, so a holder never has a null field.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ItemCplBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCpl;

    /**
     * Filled with the root itself, so it is the same object as getRoot's result. clCpl is the
     * separate inner layout looked up by ID.
     */
    @NonNull
    public final ConstraintLayout clCplContent;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final ImageView ivToken;

    @NonNull
    public final LinearLayout llStar;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvStar;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvValue;

    @NonNull
    public final View vCpl;

    /**
     * vCpl and viewCpl come from the distinct IDs v_cpl and view_cpl, and both are required. Both
     * are plain Views, so their widget type is never checked.
     */
    @NonNull
    public final View viewCpl;

    private ItemCplBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCpl,
            @NonNull ConstraintLayout clCplContent, @NonNull ImageView ivIcon,
            @NonNull ImageView ivLogo, @NonNull ImageView ivToken, @NonNull LinearLayout llStar,
            @NonNull TextView tvLabel, @NonNull TextView tvStar, @NonNull TextView tvTitle,
            @NonNull TextView tvValue, @NonNull View vCpl, @NonNull View viewCpl) {
        this.rootView = rootView;
        this.clCpl = clCpl;
        this.clCplContent = clCplContent;
        this.ivIcon = ivIcon;
        this.ivLogo = ivLogo;
        this.ivToken = ivToken;
        this.llStar = llStar;
        this.tvLabel = tvLabel;
        this.tvStar = tvStar;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
        this.vCpl = vCpl;
        this.viewCpl = viewCpl;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCplBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCplBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that the returned view is the item root bind
        // expects. The manual addView below needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_cpl, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCplBinding bind(@NonNull View rootView) {
        // Each lookup assigns id first, so after a break it holds the failing ID. For example, if
        // ll_star and tv_value are both absent, ll_star is checked first and is the one reported.
        int id;
        missingId: {
            id = R.id.cl_cpl;
            ConstraintLayout clCpl = ViewBindings.findChildViewById(rootView, id);
            if (clCpl == null) {
                break missingId;
            }

            // Placed after the cl_cpl lookup, so a root of the wrong type fails with
            // ClassCastException only once cl_cpl has been found. That exception escapes the label
            // unchanged.
            ConstraintLayout clCplContent = (ConstraintLayout) rootView;

            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.iv_logo;
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.iv_token;
            ImageView ivToken = ViewBindings.findChildViewById(rootView, id);
            if (ivToken == null) {
                break missingId;
            }

            id = R.id.ll_star;
            // The generic result is cast on assignment, so a view with ll_star that is not a
            // LinearLayout throws ClassCastException here instead of breaking out.
            LinearLayout llStar = ViewBindings.findChildViewById(rootView, id);
            if (llStar == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_star;
            TextView tvStar = ViewBindings.findChildViewById(rootView, id);
            if (tvStar == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            id = R.id.v_cpl;
            View vCpl = ViewBindings.findChildViewById(rootView, id);
            if (vCpl == null) {
                break missingId;
            }

            id = R.id.view_cpl;
            View viewCpl = ViewBindings.findChildViewById(rootView, id);
            if (viewCpl == null) {
                break missingId;
            }

            return new ItemCplBinding((ConstraintLayout) rootView, clCpl, clCplContent, ivIcon,
                    ivLogo, ivToken, llStar, tvLabel, tvStar, tvTitle, tvValue, vCpl, viewCpl);
        }
        // Converts the int ID into its package:type/entry resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
