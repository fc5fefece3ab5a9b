/*
 * Connects the view tree of the fragment_pay_pre layout to typed, non-null fields. inflate creates
 * the layout and passes its root to bind. bind looks up each required child by id in a fixed
 * order, stops at the first one missing with a NullPointerException that names it, and otherwise
 * builds the binding through the private constructor. The root must be a ConstraintLayout.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

/**
 * Implementing ViewBinding lets generic code get the root through getRoot; every public field is
 * final and non-null once construction succeeds.
 */
public final class FragmentPayPreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Typed as ConstraintLayout, and bind looks it up with that same type under id fl_top.
     */
    @NonNull
    public final ConstraintLayout flTop;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivPayBg;
    @NonNull
    public final ImageView ivXusdt;
    @NonNull
    public final ImageView ivXusdt1;
    @NonNull
    public final RelativeLayout rlXusdt;
    @NonNull
    public final TextView tvOrder;
    @NonNull
    public final TextView tvOrderValue;
    @NonNull
    public final TextView tvPayTitle;
    @NonNull
    public final TextView tvShop;
    @NonNull
    public final TextView tvShopName;
    @NonNull
    public final TextView tvSubmit;
    @NonNull
    public final TextView tvValue;
    @NonNull
    public final TextView tvXusd;
    @NonNull
    public final TextView tvXusd1;
    @NonNull
    public final TextView tvXusdDo;
    @NonNull
    public final TextView tvXusdtUnit;
    @NonNull
    public final TextView tvXworldAuth;

    /**
     * Private so that only bind creates instances, after all eighteen child lookups succeed;
     * arguments are positional, and eleven of them are TextViews, so their order must match the
     * call in bind.
     */
    private FragmentPayPreBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout flTop,
            @NonNull ImageView ivBack, @NonNull ImageView ivPayBg, @NonNull ImageView ivXusdt,
            @NonNull ImageView ivXusdt1, @NonNull RelativeLayout rlXusdt, @NonNull TextView tvOrder,
            @NonNull TextView tvOrderValue, @NonNull TextView tvPayTitle, @NonNull TextView tvShop,
            @NonNull TextView tvShopName, @NonNull TextView tvSubmit, @NonNull TextView tvValue,
            @NonNull TextView tvXusd, @NonNull TextView tvXusd1, @NonNull TextView tvXusdDo,
            @NonNull TextView tvXusdtUnit, @NonNull TextView tvXworldAuth) {
      this.rootView = rootView;
      this.flTop = flTop;
      this.ivBack = ivBack;
      this.ivPayBg = ivPayBg;
      this.ivXusdt = ivXusdt;
      this.ivXusdt1 = ivXusdt1;
      this.rlXusdt = rlXusdt;
      this.tvOrder = tvOrder;
      this.tvOrderValue = tvOrderValue;
      this.tvPayTitle = tvPayTitle;
      this.tvShop = tvShop;
      this.tvShopName = tvShopName;
      this.tvSubmit = tvSubmit;
      this.tvValue = tvValue;
      this.tvXusd = tvXusd;
      this.tvXusd1 = tvXusd1;
      this.tvXusdDo = tvXusdDo;
      this.tvXusdtUnit = tvXusdtUnit;
      this.tvXworldAuth = tvXworldAuth;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
      return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not built against any
     * container.
     */
    public static @NonNull FragmentPayPreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentPayPreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
      // Attachment is passed as false so the inflater returns the inflated root rather than the
      // parent; when requested, attachment happens on the next lines instead.
      View root = inflater.inflate(R.layout.fragment_pay_pre, parent, false);
      // A true attachToParent needs a non-null parent, otherwise addView throws a
      // NullPointerException.
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    /**
     * Returns a complete binding or throws; rootView is cast to ConstraintLayout only in the final
     * constructor call, after all child lookups pass.
     */
    public static @NonNull FragmentPayPreBinding bind(@NonNull View rootView) {
      // Kept outside the labeled block so it still names the failed lookup after a break.
      int id;
      // Any break leaves the block before the return and reaches the error path; the lookups run
      // in field order, so the first missing id in that order is the one reported.
      missingId: {
        id = R.id.fl_top;
        ConstraintLayout flTop = ViewBindings.findChildViewById(rootView, id);
        if (flTop == null) {
          break missingId;
        }

        id = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
        if (ivBack == null) {
          break missingId;
        }

        id = R.id.iv_pay_bg;
        ImageView ivPayBg = ViewBindings.findChildViewById(rootView, id);
        if (ivPayBg == null) {
          break missingId;
        }

        id = R.id.iv_xusdt;
        ImageView ivXusdt = ViewBindings.findChildViewById(rootView, id);
        if (ivXusdt == null) {
          break missingId;
        }

        id = R.id.iv_xusdt1;
        ImageView ivXusdt1 = ViewBindings.findChildViewById(rootView, id);
        if (ivXusdt1 == null) {
          break missingId;
        }

        id = R.id.rl_xusdt;
        RelativeLayout rlXusdt = ViewBindings.findChildViewById(rootView, id);
        if (rlXusdt == null) {
          break missingId;
        }

        id = R.id.tv_order;
        TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
        if (tvOrder == null) {
          break missingId;
        }

        id = R.id.tv_order_value;
        TextView tvOrderValue = ViewBindings.findChildViewById(rootView, id);
        if (tvOrderValue == null) {
          break missingId;
        }

        id = R.id.tv_pay_title;
        TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvPayTitle == null) {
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

        id = R.id.tv_submit;
        TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
        if (tvSubmit == null) {
          break missingId;
        }

        id = R.id.tv_value;
        TextView tvValue = ViewBindings.findChildViewById(rootView, id);
        if (tvValue == null) {
          break missingId;
        }

        id = R.id.tv_xusd;
        TextView tvXusd = ViewBindings.findChildViewById(rootView, id);
        if (tvXusd == null) {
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

        id = R.id.tv_xusdt_unit;
        TextView tvXusdtUnit = ViewBindings.findChildViewById(rootView, id);
        if (tvXusdtUnit == null) {
          break missingId;
        }

        id = R.id.tv_xworld_auth;
        TextView tvXworldAuth = ViewBindings.findChildViewById(rootView, id);
        if (tvXworldAuth == null) {
          break missingId;
        }

        // The cast of rootView throws ClassCastException if the root is not a ConstraintLayout,
        // even when every child was found.
        return new FragmentPayPreBinding((ConstraintLayout) rootView, flTop, ivBack, ivPayBg,
            ivXusdt, ivXusdt1, rlXusdt, tvOrder, tvOrderValue, tvPayTitle, tvShop, tvShopName,
            tvSubmit, tvValue, tvXusd, tvXusd1, tvXusdDo, tvXusdtUnit, tvXworldAuth);
      }
      // Converts the failed numeric id to a name of the form package:type/entry, such as
      // pro.xworld.app:id/tv_submit when tv_submit is the first missing view.
      String missingId = rootView.getResources().getResourceName(id);
      // Signals a layout that lacks a required view instead of returning a partial binding.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
