/*
 * Binds the item_pay_success layout, a ConstraintLayout root with a logo image, name and value
 * texts and a plain view, into a holder of non-null fields. Both inflate overloads reach bind,
 * which looks up the four children by ID in order and builds the holder only when all exist. A
 * miss throws a NullPointerException naming the first absent ID.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ItemPaySuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivPayLogo;

    @NonNull
    public final TextView tvPayName;

    @NonNull
    public final TextView tvPayValue;

    /**
     * Plain View type, so any widget with the v_pay ID satisfies the lookup.
     */
    @NonNull
    public final View vPay;

    private ItemPaySuccessBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivPayLogo, @NonNull TextView tvPayName, @NonNull TextView tvPayValue,
            @NonNull View vPay) {
        this.rootView = rootView;
        this.ivPayLogo = ivPayLogo;
        this.tvPayName = tvPayName;
        this.tvPayValue = tvPayValue;
        this.vPay = vPay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root rather than the parent. addView then needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_pay_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPaySuccessBinding bind(@NonNull View rootView) {
        // For example, with tv_pay_name and v_pay both missing, the break after tv_pay_name leaves
        // id on it, so that is the reported ID.
        int id;
        missingId: {
            id = R.id.iv_pay_logo;
            ImageView ivPayLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivPayLogo == null) {
                break missingId;
            }

            id = R.id.tv_pay_name;
            TextView tvPayName = ViewBindings.findChildViewById(rootView, id);
            if (tvPayName == null) {
                break missingId;
            }

            id = R.id.tv_pay_value;
            TextView tvPayValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPayValue == null) {
                break missingId;
            }

            id = R.id.v_pay;
            View vPay = ViewBindings.findChildViewById(rootView, id);
            if (vPay == null) {
                break missingId;
            }

            // The root is cast only here, after all four lookups, so a root that is not a
            // ConstraintLayout throws ClassCastException at this point.
            return new ItemPaySuccessBinding((ConstraintLayout) rootView, ivPayLogo, tvPayName,
                    tvPayValue, vPay);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
