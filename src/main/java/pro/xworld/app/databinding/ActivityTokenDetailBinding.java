/*
 * Wraps the view tree of the activity_token_detail layout and holds direct references to its 18
 * identified child views, so callers reach each one through a field instead of repeated lookups.
 * Either inflate overload builds the tree and passes it to bind. bind resolves every child by
 * resource id in a fixed order and hands them all to the private constructor. A binding exists
 * only when every listed child was found; the first absent one aborts with an exception that names
 * its id.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import pro.xworld.app.R;
import pro.xworld.app.views.CustomViewPager;

public final class ActivityTokenDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrowed LinearLayout type, so callers get
   * the root without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clHost;

  @NonNull
  public final ConstraintLayout clHostUn;

  @NonNull
  public final ImageView ivToken;

  @NonNull
  public final ImageView ivTokenRate;

  @NonNull
  public final TabLayout tlTab;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvSell;

  @NonNull
  public final TextView tvToken;

  @NonNull
  public final TextView tvTokenCu;

  @NonNull
  public final TextView tvTokenRate;

  @NonNull
  public final TextView tvTokenUsdt;

  @NonNull
  public final TextView tvTokenValue;

  @NonNull
  public final TextView tvTrade;

  @NonNull
  public final TextView tvTransferIn;

  @NonNull
  public final TextView tvTransferOut;

  /**
   * Typed as plain View, so only View members are reachable through this field without a cast.
   */
  @NonNull
  public final View view;

  @NonNull
  public final CustomViewPager vpPager;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ActivityTokenDetailBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clHost,
      @NonNull ConstraintLayout clHostUn, @NonNull ImageView ivToken, @NonNull ImageView ivTokenRate,
      @NonNull TabLayout tlTab, @NonNull Toolbar toolbar, @NonNull TextView tvBuy,
      @NonNull TextView tvSell, @NonNull TextView tvToken, @NonNull TextView tvTokenCu,
      @NonNull TextView tvTokenRate, @NonNull TextView tvTokenUsdt, @NonNull TextView tvTokenValue,
      @NonNull TextView tvTrade, @NonNull TextView tvTransferIn, @NonNull TextView tvTransferOut,
      @NonNull View view, @NonNull CustomViewPager vpPager) {
    this.rootView = rootView;
    this.clHost = clHost;
    this.clHostUn = clHostUn;
    this.ivToken = ivToken;
    this.ivTokenRate = ivTokenRate;
    this.tlTab = tlTab;
    this.toolbar = toolbar;
    this.tvBuy = tvBuy;
    this.tvSell = tvSell;
    this.tvToken = tvToken;
    this.tvTokenCu = tvTokenCu;
    this.tvTokenRate = tvTokenRate;
    this.tvTokenUsdt = tvTokenUsdt;
    this.tvTokenValue = tvTokenValue;
    this.tvTrade = tvTrade;
    this.tvTransferIn = tvTransferIn;
    this.tvTransferOut = tvTransferOut;
    this.view = view;
    this.vpPager = vpPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent-derived layout params are built for the root, and the tree is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so a given parent only supplies layout params
    // and the explicit addView below is the sole attach; attachToParent true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_token_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so a missing child is reported only after the root has already
    // joined the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityTokenDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after any break it still
    // holds the id that failed.
    int id;
    // Each lookup searches below rootView, not rootView itself, and its generic result is cast to
    // the local's type on assignment; a view of the wrong class under a matching id throws
    // ClassCastException instead of taking the missing-id path.
    missingId: {
      id = R.id.cl_host;
      ConstraintLayout clHost = ViewBindings.findChildViewById(rootView, id);
      // The check order decides which id is reported: if both cl_host and tv_sell are absent, only
      // cl_host is named, because the first break skips the remaining lookups.
      if (clHost == null) {
        break missingId;
      }

      id = R.id.cl_host_un;
      ConstraintLayout clHostUn = ViewBindings.findChildViewById(rootView, id);
      if (clHostUn == null) {
        break missingId;
      }

      id = R.id.iv_token;
      ImageView ivToken = ViewBindings.findChildViewById(rootView, id);
      if (ivToken == null) {
        break missingId;
      }

      id = R.id.iv_token_rate;
      ImageView ivTokenRate = ViewBindings.findChildViewById(rootView, id);
      if (ivTokenRate == null) {
        break missingId;
      }

      id = R.id.tl_tab;
      TabLayout tlTab = ViewBindings.findChildViewById(rootView, id);
      if (tlTab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_buy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tv_sell;
      TextView tvSell = ViewBindings.findChildViewById(rootView, id);
      if (tvSell == null) {
        break missingId;
      }

      id = R.id.tv_token;
      TextView tvToken = ViewBindings.findChildViewById(rootView, id);
      if (tvToken == null) {
        break missingId;
      }

      id = R.id.tv_token_cu;
      TextView tvTokenCu = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenCu == null) {
        break missingId;
      }

      id = R.id.tv_token_rate;
      TextView tvTokenRate = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenRate == null) {
        break missingId;
      }

      id = R.id.tv_token_usdt;
      TextView tvTokenUsdt = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenUsdt == null) {
        break missingId;
      }

      id = R.id.tv_token_value;
      TextView tvTokenValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTokenValue == null) {
        break missingId;
      }

      id = R.id.tv_trade;
      TextView tvTrade = ViewBindings.findChildViewById(rootView, id);
      if (tvTrade == null) {
        break missingId;
      }

      id = R.id.tv_transfer_in;
      TextView tvTransferIn = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferIn == null) {
        break missingId;
      }

      id = R.id.tv_transfer_out;
      TextView tvTransferOut = ViewBindings.findChildViewById(rootView, id);
      if (tvTransferOut == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.vp_pager;
      CustomViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      // Reached only when all 18 lookups returned views; the cast throws ClassCastException if
      // bind was given a root that is not a LinearLayout.
      return new ActivityTokenDetailBinding((LinearLayout) rootView, clHost, clHostUn, ivToken,
          ivTokenRate, tlTab, toolbar, tvBuy, tvSell, tvToken, tvTokenCu, tvTokenRate, tvTokenUsdt,
          tvTokenValue, tvTrade, tvTransferIn, tvTransferOut, view, vpPager);
    }
    // Example: with tv_sell absent, id still equals R.id.tv_sell, getResourceName gives its full
    // "package:id/tv_sell" style name, and the message is the fixed prefix followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps the @NonNull return promise for every caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
