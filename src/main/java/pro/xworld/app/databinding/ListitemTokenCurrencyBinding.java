/*
 * Lets callers reach the views of one inflated token row through final fields instead of id
 * lookups. inflate creates the row and passes its root to bind, and bind checks the six children
 * in the order balance, balanceUsdt, chain, logo, multiChain, symbol. It stops at the first one
 * absent, so that view is named in the error even if later ones are also missing. A root that is
 * not a ConstraintLayout fails with ClassCastException.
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
 * Binds listitem_token_currency, a ConstraintLayout root with the token's logo, symbol, balances,
 * network and multi-chain tag.
 */
public final class ListitemTokenCurrencyBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other fields are its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balance;

  @NonNull
  public final TextView balanceUsdt;

  @NonNull
  public final TextView chain;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView multiChain;

  @NonNull
  public final TextView symbol;

  /**
   * Reached only through bind, so no field here is ever null.
   */
  private ListitemTokenCurrencyBinding(@NonNull ConstraintLayout rootView, @NonNull TextView
      balance, @NonNull TextView balanceUsdt, @NonNull TextView chain, @NonNull ImageView logo,
      @NonNull TextView multiChain, @NonNull TextView symbol) {
    this.rootView = rootView;
    this.balance = balance;
    this.balanceUsdt = balanceUsdt;
    this.chain = chain;
    this.logo = logo;
    this.multiChain = multiChain;
    this.symbol = symbol;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes wait until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so bind receives the row's own root even when a parent is
    // given.
    View root = inflater.inflate(R.layout.listitem_token_currency, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemTokenCurrencyBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // A failed lookup breaks out of this block with id set to the missing view; success returns
    // from inside it.
    missingId: {
      id = R.id.balance;
      TextView balance = ViewBindings.findChildViewById(rootView, id);
      if (balance == null) {
        break missingId;
      }

      id = R.id.balance_usdt;
      TextView balanceUsdt = ViewBindings.findChildViewById(rootView, id);
      if (balanceUsdt == null) {
        break missingId;
      }

      id = R.id.chain;
      TextView chain = ViewBindings.findChildViewById(rootView, id);
      if (chain == null) {
        break missingId;
      }

      id = R.id.logo;
      // An ImageView, unlike the other five children, which are all TextViews.
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.multi_chain;
      TextView multiChain = ViewBindings.findChildViewById(rootView, id);
      if (multiChain == null) {
        break missingId;
      }

      id = R.id.symbol;
      TextView symbol = ViewBindings.findChildViewById(rootView, id);
      if (symbol == null) {
        break missingId;
      }

      // Every lookup succeeded, so the root is cast and the binding returned.
      return new ListitemTokenCurrencyBinding((ConstraintLayout) rootView, balance, balanceUsdt,
          chain, logo, multiChain, symbol);
    }
    // A row missing chain, for example, reports a name ending in "id/chain".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
