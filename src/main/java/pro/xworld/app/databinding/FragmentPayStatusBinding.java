/*
 * Binds the fragment_pay_status layout to typed fields. inflate builds the view tree from the
 * layout resource, bind looks up each required child by id, and the private constructor stores the
 * found views in final fields that callers read directly, with the root reached through getRoot.
 * bind is the only path that creates an instance, so a returned binding always holds all thirteen
 * child views plus the root, each non-null. A layout lacking any one of them fails with an
 * exception instead of producing a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class FragmentPayStatusBinding implements ViewBinding {
    /**
     * Root of the inflated layout, handed back by getRoot. bind fills it by casting the given view
     * to ConstraintLayout, so the layout's top element must be of that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clPay;

    @NonNull
    public final ConstraintLayout clPayment;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final RecyclerView rvPay;

    @NonNull
    public final TextView tvApp;

    @NonNull
    public final TextView tvPay;

    @NonNull
    public final TextView tvPayStatus;

    @NonNull
    public final TextView tvPayValue;

    @NonNull
    public final TextView tvShop;

    @NonNull
    public final TextView tvShopName;

    @NonNull
    public final TextView tvXusd1;

    @NonNull
    public final TextView tvXusdDo;

    @NonNull
    public final TextView tvXworld;

    private FragmentPayStatusBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clPay, @NonNull ConstraintLayout clPayment,
            @NonNull ImageView ivBack, @NonNull RecyclerView rvPay, @NonNull TextView tvApp,
            @NonNull TextView tvPay, @NonNull TextView tvPayStatus, @NonNull TextView tvPayValue,
            @NonNull TextView tvShop, @NonNull TextView tvShopName, @NonNull TextView tvXusd1,
            @NonNull TextView tvXusdDo, @NonNull TextView tvXworld) {
        this.rootView = rootView;
        this.clPay = clPay;
        this.clPayment = clPayment;
        this.ivBack = ivBack;
        this.rvPay = rvPay;
        this.tvApp = tvApp;
        this.tvPay = tvPay;
        this.tvPayStatus = tvPayStatus;
        this.tvPayValue = tvPayValue;
        this.tvShop = tvShop;
        this.tvShopName = tvShopName;
        this.tvXusd1 = tvXusd1;
        this.tvXusdDo = tvXusdDo;
        this.tvXworld = tvXworld;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPayStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to derive the root's layout parameters
        // from, and the root is left detached; the caller must add getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPayStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters for the root,
        // while attaching is refused here so the call returns the layout's own root rather than
        // the parent. When attachToParent is true, parent must be non-null, since addView is then
        // called on it.
        View root = inflater.inflate(R.layout.fragment_pay_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPayStatusBinding bind(@NonNull View rootView) {
        // A missing child view breaks out with its id for the error message.
        int id;
        // Each step stores the id before its lookup, so on a break id names the first view in this
        // order that was not found; if tv_app and tv_pay were both absent, the message names
        // tv_app because its lookup runs first. The block ends in a return, so the code after it
        // is reached only through break.
        missingId: {
            id = R.id.cl_pay;
            // findChildViewById searches the views under rootView and yields null when none
            // carries the id; a null result stops the lookups at once, leaving later ids
            // unchecked.
            ConstraintLayout clPay = ViewBindings.findChildViewById(rootView, id);
            if (clPay == null) {
                break missingId;
            }

            id = R.id.cl_payment;
            ConstraintLayout clPayment = ViewBindings.findChildViewById(rootView, id);
            if (clPayment == null) {
                break missingId;
            }

            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.rv_pay;
            RecyclerView rvPay = ViewBindings.findChildViewById(rootView, id);
            if (rvPay == null) {
                break missingId;
            }

            id = R.id.tv_app;
            TextView tvApp = ViewBindings.findChildViewById(rootView, id);
            if (tvApp == null) {
                break missingId;
            }

            id = R.id.tv_pay;
            TextView tvPay = ViewBindings.findChildViewById(rootView, id);
            if (tvPay == null) {
                break missingId;
            }

            id = R.id.tv_pay_status;
            TextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPayStatus == null) {
                break missingId;
            }

            id = R.id.tv_pay_value;
            TextView tvPayValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPayValue == null) {
                break missingId;
            }

            id = R.id.tv_shop;
            TextView tvShop = ViewBindings.findChildViewById(rootView, id);
            if (tvShop == null) {
                break missingId;
            }

            id = R.id.tv_shop_name;
            TextView tvShopName = ViewBindings.findChildViewById(rootView, id);
            if (tvShopName == null) {
                break missingId;
            }

            id = R.id.tv_xusd1;
            TextView tvXusd1 = ViewBindings.findChildViewById(rootView, id);
            if (tvXusd1 == null) {
                break missingId;
            }

            id = R.id.tv_xusd_do;
            TextView tvXusdDo = ViewBindings.findChildViewById(rootView, id);
            if (tvXusdDo == null) {
                break missingId;
            }

            id = R.id.tv_xworld;
            TextView tvXworld = ViewBindings.findChildViewById(rootView, id);
            if (tvXworld == null) {
                break missingId;
            }

            // The cast needs rootView to be a ConstraintLayout; any other type throws
            // ClassCastException here even after every child was found.
            return new FragmentPayStatusBinding((ConstraintLayout) rootView, clPay, clPayment,
                    ivBack, rvPay, tvApp, tvPay, tvPayStatus, tvPayValue, tvShop, tvShopName,
                    tvXusd1, tvXusdDo, tvXworld);
        }
        // getResourceName returns the full package:type/entry name, so a missing cl_pay gives a
        // message ending in id/cl_pay, preceded by the package name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a null required reference, so this @NonNull method never
        // returns null and throws NullPointerException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
