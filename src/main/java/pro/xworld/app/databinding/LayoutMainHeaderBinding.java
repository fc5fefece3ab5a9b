/*
 * Wraps the layout_main_header view tree in one object whose public fields point straight at its
 * children, so callers do no view lookups of their own. Both inflate overloads build the tree from
 * R.layout.layout_main_header and pass its root to bind. bind finds each required child by id,
 * stops at the first one that is absent, and otherwise hands them all to the private constructor.
 * The fields are final and set once, and getRoot and topBar return the same ConstraintLayout
 * object.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

/**
 * The constructor is private, so an instance only comes from bind, which checks every looked-up
 * field for null before building it.
 */
public final class LayoutMainHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout inviteBox;

  @NonNull
  public final ImageView ivBuild;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivMessage;

  @NonNull
  public final ImageView ivOpenDrawer;

  @NonNull
  public final ImageView ivXct;

  @NonNull
  public final ImageView ivXusd;

  @NonNull
  public final LinearLayout llWallet;

  @NonNull
  public final FrameLayout messageBox;

  @NonNull
  public final RelativeLayout rlBuild;

  @NonNull
  public final RelativeLayout rlXct;

  @NonNull
  public final RelativeLayout rlXusd;

  /**
   * Not a looked-up child: bind fills it with the root view itself, the same object that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvInviteBox;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final TextView tvXct;

  @NonNull
  public final TextView tvXusd;

  /**
   * Several parameters share a type, such as ivXct and ivXusd, so swapping a pair in the call from
   * bind would compile yet put views in the wrong fields.
   */
  private LayoutMainHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout inviteBox, @NonNull ImageView ivBuild, @NonNull ImageView ivInvite,
      @NonNull ImageView ivMessage, @NonNull ImageView ivOpenDrawer, @NonNull ImageView ivXct,
      @NonNull ImageView ivXusd, @NonNull LinearLayout llWallet, @NonNull FrameLayout messageBox,
      @NonNull RelativeLayout rlBuild, @NonNull RelativeLayout rlXct,
      @NonNull RelativeLayout rlXusd, @NonNull ConstraintLayout topBar, @NonNull TextView tvBuild,
      @NonNull TextView tvInviteBox, @NonNull TextView tvUnread, @NonNull TextView tvXct,
      @NonNull TextView tvXusd) {
    this.rootView = rootView;
    this.inviteBox = inviteBox;
    this.ivBuild = ivBuild;
    this.ivInvite = ivInvite;
    this.ivMessage = ivMessage;
    this.ivOpenDrawer = ivOpenDrawer;
    this.ivXct = ivXct;
    this.ivXusd = ivXusd;
    this.llWallet = llWallet;
    this.messageBox = messageBox;
    this.rlBuild = rlBuild;
    this.rlXct = rlXct;
    this.rlXusd = rlXusd;
    this.topBar = topBar;
    this.tvBuild = tvBuild;
    this.tvInviteBox = tvInviteBox;
    this.tvUnread = tvUnread;
    this.tvXct = tvXct;
    this.tvXusd = tvXusd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. The inflater is never asked to attach,
    // so the attach happens once below, and bind still receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.layout_main_header, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow the alphabetical order of the ids, so when several are absent the exception
   * names the first of them. For example, with iv_message and tv_unread both missing it reports
   * iv_message. A child found under its id but of another class fails with ClassCastException at
   * its assignment, not with the missing-view exception.
   */
  @NonNull
  public static LayoutMainHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is assigned before each lookup so that, at a break, it still holds the id that was not
      // found.
      id = R.id.invite_box;
      // findChildViewById searches the root's descendants only, never the root itself.
      FrameLayout inviteBox = ViewBindings.findChildViewById(rootView, id);
      if (inviteBox == null) {
        break missingId;
      }

      id = R.id.iv_build;
      ImageView ivBuild = ViewBindings.findChildViewById(rootView, id);
      if (ivBuild == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.iv_message;
      ImageView ivMessage = ViewBindings.findChildViewById(rootView, id);
      if (ivMessage == null) {
        break missingId;
      }

      id = R.id.iv_open_drawer;
      ImageView ivOpenDrawer = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenDrawer == null) {
        break missingId;
      }

      id = R.id.iv_xct;
      ImageView ivXct = ViewBindings.findChildViewById(rootView, id);
      if (ivXct == null) {
        break missingId;
      }

      id = R.id.iv_xusd;
      ImageView ivXusd = ViewBindings.findChildViewById(rootView, id);
      if (ivXusd == null) {
        break missingId;
      }

      id = R.id.ll_wallet;
      LinearLayout llWallet = ViewBindings.findChildViewById(rootView, id);
      if (llWallet == null) {
        break missingId;
      }

      id = R.id.message_box;
      FrameLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.rl_build;
      RelativeLayout rlBuild = ViewBindings.findChildViewById(rootView, id);
      if (rlBuild == null) {
        break missingId;
      }

      id = R.id.rl_xct;
      RelativeLayout rlXct = ViewBindings.findChildViewById(rootView, id);
      if (rlXct == null) {
        break missingId;
      }

      id = R.id.rl_xusd;
      RelativeLayout rlXusd = ViewBindings.findChildViewById(rootView, id);
      if (rlXusd == null) {
        break missingId;
      }

      // The root doubles as topBar, so there is no lookup here. The cast throws ClassCastException
      // if the root is not a ConstraintLayout.
      ConstraintLayout topBar = (ConstraintLayout) rootView;

      id = R.id.tv_build;
      TextView tvBuild = ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_invite_box;
      TextView tvInviteBox = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteBox == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_xct;
      TextView tvXct = ViewBindings.findChildViewById(rootView, id);
      if (tvXct == null) {
        break missingId;
      }

      id = R.id.tv_xusd;
      TextView tvXusd = ViewBindings.findChildViewById(rootView, id);
      if (tvXusd == null) {
        break missingId;
      }

      // Reached only after all 17 lookups succeed. The root is passed twice, once as rootView and
      // once as topBar.
      return new LayoutMainHeaderBinding((ConstraintLayout) rootView, inviteBox, ivBuild, ivInvite,
          ivMessage, ivOpenDrawer, ivXct, ivXusd, llWallet, messageBox, rlBuild, rlXct, rlXusd,
          topBar, tvBuild, tvInviteBox, tvUnread, tvXct, tvXusd);
    }
    // getResourceName expands the numeric id to its full package:type/entry name, so the message
    // identifies the view as it is named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
