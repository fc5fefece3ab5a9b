/*
 * Binds the activity_xworld_bind layout: a ConstraintLayout root with ten required children,
 * namely one ConstraintLayout, three ImageViews, five TextViews and a plain View. Each inflate
 * overload builds the tree and hands it to bind. bind looks up each child by id in declaration
 * order and constructs the binding only when all are present. Otherwise it throws a
 * NullPointerException naming the first id that was not found. All fields are final, so a binding
 * stays tied to the single tree it was built from.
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

public final class ActivityXworldBindBinding implements ViewBinding {
  /**
   * Private, and returned by getRoot typed as ConstraintLayout, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clAccount;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvBindTitle;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final TextView tvUserId;

  /**
   * Typed as plain View, so only View members are reachable through this field without a cast.
   */
  @NonNull
  public final View view;

  /**
   * Private, so construction goes only through bind, after every argument has been checked for
   * null.
   */
  private ActivityXworldBindBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAccount, @NonNull ImageView ivBack, @NonNull ImageView ivIcon,
      @NonNull ImageView ivLoading, @NonNull TextView tvAddress, @NonNull TextView tvBindTitle,
      @NonNull TextView tvNickName, @NonNull TextView tvSure, @NonNull TextView tvUserId,
      @NonNull View view) {
    this.rootView = rootView;
    this.clAccount = clAccount;
    this.ivBack = ivBack;
    this.ivIcon = ivIcon;
    this.ivLoading = ivLoading;
    this.tvAddress = tvAddress;
    this.tvBindTitle = tvBindTitle;
    this.tvNickName = tvNickName;
    this.tvSure = tvSure;
    this.tvUserId = tvUserId;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXworldBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXworldBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attaching is always left to the addView
    // below; passing attachToParent true with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.activity_xworld_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXworldBindBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing id. Example: if
    // tv_nick_name is absent while everything before it exists, the break at that check leaves id
    // equal to R.id.tv_nick_name. The lookups after it never run.
    missingId: {
      id = R.id.cl_account;
      // The generic lookup result is cast to ConstraintLayout on assignment; a view of another
      // class under cl_account throws ClassCastException instead of taking the missing-id path.
      ConstraintLayout clAccount = ViewBindings.findChildViewById(rootView, id);
      if (clAccount == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_bind_title;
      TextView tvBindTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTitle == null) {
        break missingId;
      }

      id = R.id.tv_nick_name;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = ViewBindings.findChildViewById(rootView, id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.tv_user_id;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the root cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityXworldBindBinding((ConstraintLayout) rootView, clAccount, ivBack, ivIcon,
          ivLoading, tvAddress, tvBindTitle, tvNickName, tvSure, tvUserId, view);
    }
    // Turns the numeric id into its full resource name, so the message names the layout id, such
    // as tv_nick_name, instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
