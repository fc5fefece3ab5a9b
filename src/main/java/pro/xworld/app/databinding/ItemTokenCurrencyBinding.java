/*
 * Holds typed references to the views of one inflated layout, so callers read them as fields
 * instead of looking them up. Both inflate overloads end in bind, which looks up each child by id
 * in a fixed order and either builds the binding or throws. A binding that is built therefore has
 * every field set. The root is cast rather than looked up, so a layout whose root is not a
 * ConstraintLayout fails with ClassCastException.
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

/**
 * Binds item_token_currency: a ConstraintLayout root holding the clCurrency row with the
 * record's logo, name, description, value and USD value.
 */
public final class ItemTokenCurrencyBinding implements ViewBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clCurrency;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvDes;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUsdt;

  @NonNull
  public final TextView tvValue;

  /**
   * Private, so bind is the only way to build one and its null checks always run first.
   */
  private ItemTokenCurrencyBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout
      clCurrency, @NonNull ImageView ivLogo, @NonNull TextView tvDes, @NonNull TextView tvName,
      @NonNull TextView tvUsdt, @NonNull TextView tvValue) {
    this.rootView = rootView;
    this.clCurrency = clCurrency;
    this.ivLogo = ivLogo;
    this.tvDes = tvDes;
    this.tvName = tvName;
    this.tvUsdt = tvUsdt;
    this.tvValue = tvValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params until a
    // parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards, so bind always receives the
    // layout's own root and never the parent.
    View root = inflater.inflate(R.layout.item_token_currency, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTokenCurrencyBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // A labelled block: any missing view breaks out with id still naming it, and the code after
    // the block runs only on that failure.
    missingId: {
      id = R.id.cl_currency;
      ConstraintLayout clCurrency = ViewBindings.findChildViewById(rootView, id);
      if (clCurrency == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView tvDes = ViewBindings.findChildViewById(rootView, id);
      if (tvDes == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_usdt;
      TextView tvUsdt = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdt == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new ItemTokenCurrencyBinding((ConstraintLayout) rootView, clCurrency, ivLogo, tvDes,
          tvName, tvUsdt, tvValue);
    }
    // For example, a missing tv_des gives a message ending in "pro.xworld.app:id/tv_des".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
