/*
 * Gives typed access to the layout_main_drawer view tree, whose root is a LinearLayout. The root
 * holds nineteen named children: the clUser ConstraintLayout, two images, the llArena
 * LinearLayout, a progress bar and fourteen text views. inflate builds the tree from the layout
 * resource and passes the root to bind, which looks each child up in a fixed order and throws on
 * the first one absent; otherwise it hands all nineteen to the private constructor. Every field is
 * final, so the view references are fixed once bind returns.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class LayoutMainDrawerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout clUser;

  @NonNull
  public final ImageView ivGo;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llArena;

  @NonNull
  public final ProgressBar pbLevel;

  @NonNull
  public final TextView tvAchievement;

  @NonNull
  public final TextView tvBusinessCard;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvGiftCode;

  @NonNull
  public final TextView tvInvite;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvJoinDiscord;

  @NonNull
  public final TextView tvJoinFans;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvSetUp;

  @NonNull
  public final TextView tvSignOut;

  @NonNull
  public final TextView tvUid;

  @NonNull
  public final TextView tvVersion;

  /**
   * The constructor is private, so instances come only from bind, whose argument list must follow
   * this parameter order. Many parameters share the TextView type, so a swapped pair would still
   * compile while binding fields to the wrong views.
   */
  private LayoutMainDrawerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clUser, @NonNull ImageView ivGo, @NonNull ImageView ivIcon,
      @NonNull LinearLayout llArena, @NonNull ProgressBar pbLevel,
      @NonNull TextView tvAchievement, @NonNull TextView tvBusinessCard,
      @NonNull TextView tvFeedback, @NonNull TextView tvGiftCode, @NonNull TextView tvInvite,
      @NonNull TextView tvInviteCode, @NonNull TextView tvJoinDiscord,
      @NonNull TextView tvJoinFans, @NonNull TextView tvLevel, @NonNull TextView tvNickname,
      @NonNull TextView tvSetUp, @NonNull TextView tvSignOut, @NonNull TextView tvUid,
      @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.clUser = clUser;
    this.ivGo = ivGo;
    this.ivIcon = ivIcon;
    this.llArena = llArena;
    this.pbLevel = pbLevel;
    this.tvAchievement = tvAchievement;
    this.tvBusinessCard = tvBusinessCard;
    this.tvFeedback = tvFeedback;
    this.tvGiftCode = tvGiftCode;
    this.tvInvite = tvInvite;
    this.tvInviteCode = tvInviteCode;
    this.tvJoinDiscord = tvJoinDiscord;
    this.tvJoinFans = tvJoinFans;
    this.tvLevel = tvLevel;
    this.tvNickname = tvNickname;
    this.tvSetUp = tvSetUp;
    this.tvSignOut = tvSignOut;
    this.tvUid = tvUid;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is built detached, and the root's layout attributes are not turned
    // into layout params until a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the view is always returned unattached, and parent only shapes
    // its layout params. The conditional addView below does the attaching and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Nineteen lookups run from cl_user to tv_version, each setting id first so a break carries
      // the failing id. If tv_invite_code were absent, the ten views before it would be found, id
      // would hold R.id.tv_invite_code, and tv_join_discord through tv_version would never be
      // looked up.
      id = R.id.cl_user;
      // findChildViewById is generic, so the target type comes from this assignment. A view
      // carrying this id but of another class fails with ClassCastException instead of breaking
      // out.
      ConstraintLayout clUser = ViewBindings.findChildViewById(rootView, id);
      if (clUser == null) {
        break missingId;
      }

      id = R.id.iv_go;
      ImageView ivGo = ViewBindings.findChildViewById(rootView, id);
      if (ivGo == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_arena;
      LinearLayout llArena = ViewBindings.findChildViewById(rootView, id);
      if (llArena == null) {
        break missingId;
      }

      id = R.id.pb_level;
      ProgressBar pbLevel = ViewBindings.findChildViewById(rootView, id);
      if (pbLevel == null) {
        break missingId;
      }

      id = R.id.tv_achievement;
      TextView tvAchievement = ViewBindings.findChildViewById(rootView, id);
      if (tvAchievement == null) {
        break missingId;
      }

      id = R.id.tv_business_card;
      TextView tvBusinessCard = ViewBindings.findChildViewById(rootView, id);
      if (tvBusinessCard == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_gift_code;
      TextView tvGiftCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftCode == null) {
        break missingId;
      }

      id = R.id.tv_invite;
      TextView tvInvite = ViewBindings.findChildViewById(rootView, id);
      if (tvInvite == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_join_discord;
      TextView tvJoinDiscord = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinDiscord == null) {
        break missingId;
      }

      id = R.id.tv_join_fans;
      TextView tvJoinFans = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinFans == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_set_up;
      TextView tvSetUp = ViewBindings.findChildViewById(rootView, id);
      if (tvSetUp == null) {
        break missingId;
      }

      id = R.id.tv_sign_out;
      TextView tvSignOut = ViewBindings.findChildViewById(rootView, id);
      if (tvSignOut == null) {
        break missingId;
      }

      id = R.id.tv_uid;
      TextView tvUid = ViewBindings.findChildViewById(rootView, id);
      if (tvUid == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all nineteen children are found, so a
      // missing child is reported ahead of a wrong root type.
      return new LayoutMainDrawerBinding((LinearLayout) rootView, clUser, ivGo, ivIcon, llArena,
          pbLevel, tvAchievement, tvBusinessCard, tvFeedback, tvGiftCode, tvInvite, tvInviteCode,
          tvJoinDiscord, tvJoinFans, tvLevel, tvNickname, tvSetUp, tvSignOut, tvUid, tvVersion);
    }
    // The id is turned into its full resource name, so the traced case would end the message in
    // id/tv_invite_code.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
