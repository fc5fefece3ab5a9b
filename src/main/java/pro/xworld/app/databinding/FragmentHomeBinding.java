/*
 * Holds typed references to the views of the fragment_home layout, so callers can reach them
 * without doing their own lookups. A caller gets an instance in one of two ways: from inflate,
 * which builds R.layout.fragment_home and then delegates to bind, or directly from bind on a view
 * tree that already exists. bind looks up each required child ID in a fixed order and, once all
 * are found, passes them to the private constructor, which stores them in final fields. If any ID
 * is absent, bind throws instead of returning a partial object, so every public field of a
 * returned instance is non-null.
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
import pro.xworld.app.views.GiftProgressView;
import pro.xworld.app.views.PetLevelProgressView;
import pro.xworld.app.views.RecentPlayView;

/**
 * Each instance is fixed after construction: every field is final and set once by the constructor,
 * so one binding reflects one view tree, and a new tree needs a new call to bind.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the same object bind received, cast to
   * ConstraintLayout, and every public field below is found among its descendants.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView appAdd;

  @NonNull
  public final LinearLayout appContainer;

  @NonNull
  public final FrameLayout appGift;

  @NonNull
  public final FrameLayout appGiftClick;

  @NonNull
  public final ImageView appGiftIcon;

  @NonNull
  public final ImageView appMissionLock;

  /**
   * Declared as GiftProgressView, so the view carrying app_mission_progress must be that class or
   * a subclass, or bind fails with a cast error rather than the missing-view exception.
   */
  @NonNull
  public final GiftProgressView appMissionProgress;

  @NonNull
  public final FrameLayout avatar;

  @NonNull
  public final RelativeLayout build;

  /**
   * Found by the cl_pool ID among the root's descendants, so it is a separate ConstraintLayout
   * object from the one getRoot returns.
   */
  @NonNull
  public final ConstraintLayout clPool;

  @NonNull
  public final FrameLayout dayMission;

  @NonNull
  public final LinearLayout invite;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivPvp;

  @NonNull
  public final ImageView ivRarity;

  @NonNull
  public final ImageView ivRarityDiamond;

  @NonNull
  public final FrameLayout level;

  @NonNull
  public final LinearLayout llMission;

  @NonNull
  public final LinearLayout llTask;

  @NonNull
  public final FrameLayout messageBox;

  @NonNull
  public final FrameLayout pet;

  @NonNull
  public final PetLevelProgressView petProgress;

  @NonNull
  public final FrameLayout petUnlogin;

  @NonNull
  public final LinearLayout pool;

  @NonNull
  public final LinearLayout pvp;

  @NonNull
  public final RecentPlayView recentPlayView;

  @NonNull
  public final FrameLayout recommendGift;

  @NonNull
  public final FrameLayout recommendGiftClick;

  @NonNull
  public final ImageView recommendGiftIcon;

  @NonNull
  public final ImageView recommendMissionLock;

  @NonNull
  public final GiftProgressView recommendMissionProgress;

  @NonNull
  public final LinearLayout tasks1;

  @NonNull
  public final LinearLayout tasks2;

  @NonNull
  public final FrameLayout topbar;

  @NonNull
  public final TextView tvAppMissionName;

  @NonNull
  public final TextView tvAppMissionProgress;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvDayMission;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvPetExtra;

  @NonNull
  public final TextView tvPetLevel;

  @NonNull
  public final TextView tvPetNextlevel;

  @NonNull
  public final TextView tvPoolPrize;

  @NonNull
  public final TextView tvPoolTime;

  @NonNull
  public final TextView tvRecommendMissionName;

  @NonNull
  public final TextView tvRecommendMissionProgress;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final TextView tvXct;

  @NonNull
  public final TextView tvXusd;

  @NonNull
  public final RelativeLayout xct;

  @NonNull
  public final RelativeLayout xusd;

  /**
   * Private, so the only way to obtain an instance is through bind, directly or via inflate, which
   * has already checked every argument. Parameter order must match the argument list in bind's
   * return statement, because many parameters share a type and a swapped pair would still compile.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appAdd,
      @NonNull LinearLayout appContainer, @NonNull FrameLayout appGift,
      @NonNull FrameLayout appGiftClick, @NonNull ImageView appGiftIcon,
      @NonNull ImageView appMissionLock, @NonNull GiftProgressView appMissionProgress,
      @NonNull FrameLayout avatar, @NonNull RelativeLayout build,
      @NonNull ConstraintLayout clPool, @NonNull FrameLayout dayMission,
      @NonNull LinearLayout invite, @NonNull ImageView ivAvatar, @NonNull ImageView ivPet,
      @NonNull ImageView ivPvp, @NonNull ImageView ivRarity, @NonNull ImageView ivRarityDiamond,
      @NonNull FrameLayout level, @NonNull LinearLayout llMission, @NonNull LinearLayout llTask,
      @NonNull FrameLayout messageBox, @NonNull FrameLayout pet,
      @NonNull PetLevelProgressView petProgress, @NonNull FrameLayout petUnlogin,
      @NonNull LinearLayout pool, @NonNull LinearLayout pvp,
      @NonNull RecentPlayView recentPlayView, @NonNull FrameLayout recommendGift,
      @NonNull FrameLayout recommendGiftClick, @NonNull ImageView recommendGiftIcon,
      @NonNull ImageView recommendMissionLock,
      @NonNull GiftProgressView recommendMissionProgress, @NonNull LinearLayout tasks1,
      @NonNull LinearLayout tasks2, @NonNull FrameLayout topbar,
      @NonNull TextView tvAppMissionName, @NonNull TextView tvAppMissionProgress,
      @NonNull TextView tvBuild, @NonNull TextView tvDayMission, @NonNull TextView tvLevel,
      @NonNull TextView tvPetExtra, @NonNull TextView tvPetLevel,
      @NonNull TextView tvPetNextlevel, @NonNull TextView tvPoolPrize,
      @NonNull TextView tvPoolTime, @NonNull TextView tvRecommendMissionName,
      @NonNull TextView tvRecommendMissionProgress, @NonNull TextView tvUnread,
      @NonNull TextView tvXct, @NonNull TextView tvXusd, @NonNull RelativeLayout xct,
      @NonNull RelativeLayout xusd) {
    // Plain assignments with no checks; the non-null guarantee of the fields rests entirely on
    // bind having tested each value before this call.
    this.rootView = rootView;
    this.appAdd = appAdd;
    this.appContainer = appContainer;
    this.appGift = appGift;
    this.appGiftClick = appGiftClick;
    this.appGiftIcon = appGiftIcon;
    this.appMissionLock = appMissionLock;
    this.appMissionProgress = appMissionProgress;
    this.avatar = avatar;
    this.build = build;
    this.clPool = clPool;
    this.dayMission = dayMission;
    this.invite = invite;
    this.ivAvatar = ivAvatar;
    this.ivPet = ivPet;
    this.ivPvp = ivPvp;
    this.ivRarity = ivRarity;
    this.ivRarityDiamond = ivRarityDiamond;
    this.level = level;
    this.llMission = llMission;
    this.llTask = llTask;
    this.messageBox = messageBox;
    this.pet = pet;
    this.petProgress = petProgress;
    this.petUnlogin = petUnlogin;
    this.pool = pool;
    this.pvp = pvp;
    this.recentPlayView = recentPlayView;
    this.recommendGift = recommendGift;
    this.recommendGiftClick = recommendGiftClick;
    this.recommendGiftIcon = recommendGiftIcon;
    this.recommendMissionLock = recommendMissionLock;
    this.recommendMissionProgress = recommendMissionProgress;
    this.tasks1 = tasks1;
    this.tasks2 = tasks2;
    this.topbar = topbar;
    this.tvAppMissionName = tvAppMissionName;
    this.tvAppMissionProgress = tvAppMissionProgress;
    this.tvBuild = tvBuild;
    this.tvDayMission = tvDayMission;
    this.tvLevel = tvLevel;
    this.tvPetExtra = tvPetExtra;
    this.tvPetLevel = tvPetLevel;
    this.tvPetNextlevel = tvPetNextlevel;
    this.tvPoolPrize = tvPoolPrize;
    this.tvPoolTime = tvPoolTime;
    this.tvRecommendMissionName = tvRecommendMissionName;
    this.tvRecommendMissionProgress = tvRecommendMissionProgress;
    this.tvUnread = tvUnread;
    this.tvXct = tvXct;
    this.tvXusd = tvXusd;
    this.xct = xct;
    this.xusd = xusd;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the layout-specific API without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater cannot build layout params for the
   * root, so the root element's XML layout_width and layout_height are not applied to the returned
   * view.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the root layout params from that parent
   * without adding it. Passing true with a null parent fails with a NullPointerException at
   * addView.
   */
  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view separately below.
    // LayoutInflater.inflate returns the parent rather than the new view when it attaches, so this
    // keeps root pointing at the inflated layout itself.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      // Runs before bind, so the view is already in parent's hierarchy when the lookups happen; if
      // bind then throws, the view remains attached to parent.
      parent.addView(root);
    }
    // Uses the same lookup path as callers that bind an existing view, so both entry points apply
    // identical checks.
    return bind(root);
  }

  /**
   * rootView must be the fragment_home root. The final step casts it to ConstraintLayout, so a
   * root of another type fails with ClassCastException even when every ID is found.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Every child view is required; the first one that is missing aborts with its ID.
    int id;
    // The labeled block gives one shared exit. Any failed lookup breaks out past the return, and
    // id still holds the ID just tried, which the code after the block turns into the error
    // message.
    missingId: {
      // Lookups run in declaration order. For example, if app_add is present but both
      // app_container and xusd are absent, the block exits at the second check with id equal to
      // R.id.app_container, and the message names app_container, not xusd.
      id = R.id.app_add;
      // ViewBindings.findChildViewById searches inside the children of rootView rather than
      // rootView itself, so an ID placed on the root element would never match; null means no
      // descendant carries the ID.
      ImageView appAdd = ViewBindings.findChildViewById(rootView, id);
      if (appAdd == null) {
        break missingId;
      }

      id = R.id.app_container;
      LinearLayout appContainer = ViewBindings.findChildViewById(rootView, id);
      if (appContainer == null) {
        break missingId;
      }

      id = R.id.app_gift;
      FrameLayout appGift = ViewBindings.findChildViewById(rootView, id);
      if (appGift == null) {
        break missingId;
      }

      id = R.id.app_gift_click;
      FrameLayout appGiftClick = ViewBindings.findChildViewById(rootView, id);
      if (appGiftClick == null) {
        break missingId;
      }

      id = R.id.app_gift_icon;
      ImageView appGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (appGiftIcon == null) {
        break missingId;
      }

      id = R.id.app_mission_lock;
      ImageView appMissionLock = ViewBindings.findChildViewById(rootView, id);
      if (appMissionLock == null) {
        break missingId;
      }

      id = R.id.app_mission_progress;
      // The generic result type is inferred from the variable. A view with this ID but an
      // unrelated class therefore throws ClassCastException here instead of returning null and
      // reaching the missing-view path.
      GiftProgressView appMissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (appMissionProgress == null) {
        break missingId;
      }

      id = R.id.avatar;
      FrameLayout avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.build;
      RelativeLayout build = ViewBindings.findChildViewById(rootView, id);
      if (build == null) {
        break missingId;
      }

      id = R.id.cl_pool;
      // Each child is searched with findViewById, which descends through nested groups, so views
      // inside cl_pool are found from the same root as cl_pool itself.
      ConstraintLayout clPool = ViewBindings.findChildViewById(rootView, id);
      if (clPool == null) {
        break missingId;
      }

      id = R.id.day_mission;
      FrameLayout dayMission = ViewBindings.findChildViewById(rootView, id);
      if (dayMission == null) {
        break missingId;
      }

      id = R.id.invite;
      LinearLayout invite = ViewBindings.findChildViewById(rootView, id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_pvp;
      ImageView ivPvp = ViewBindings.findChildViewById(rootView, id);
      if (ivPvp == null) {
        break missingId;
      }

      id = R.id.iv_rarity;
      ImageView ivRarity = ViewBindings.findChildViewById(rootView, id);
      if (ivRarity == null) {
        break missingId;
      }

      id = R.id.iv_rarity_diamond;
      ImageView ivRarityDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivRarityDiamond == null) {
        break missingId;
      }

      id = R.id.level;
      FrameLayout level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.ll_mission;
      LinearLayout llMission = ViewBindings.findChildViewById(rootView, id);
      if (llMission == null) {
        break missingId;
      }

      id = R.id.ll_task;
      LinearLayout llTask = ViewBindings.findChildViewById(rootView, id);
      if (llTask == null) {
        break missingId;
      }

      id = R.id.message_box;
      FrameLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      id = R.id.pet;
      FrameLayout pet = ViewBindings.findChildViewById(rootView, id);
      if (pet == null) {
        break missingId;
      }

      id = R.id.pet_progress;
      PetLevelProgressView petProgress = ViewBindings.findChildViewById(rootView, id);
      if (petProgress == null) {
        break missingId;
      }

      id = R.id.pet_unlogin;
      FrameLayout petUnlogin = ViewBindings.findChildViewById(rootView, id);
      if (petUnlogin == null) {
        break missingId;
      }

      id = R.id.pool;
      LinearLayout pool = ViewBindings.findChildViewById(rootView, id);
      if (pool == null) {
        break missingId;
      }

      id = R.id.pvp;
      LinearLayout pvp = ViewBindings.findChildViewById(rootView, id);
      if (pvp == null) {
        break missingId;
      }

      // If several descendants shared this ID, the lookup returns the first match, taking children
      // in order and searching each one depth-first, so only that one view would be bound.
      id = R.id.recent_play_view;
      RecentPlayView recentPlayView = ViewBindings.findChildViewById(rootView, id);
      if (recentPlayView == null) {
        break missingId;
      }

      id = R.id.recommend_gift;
      FrameLayout recommendGift = ViewBindings.findChildViewById(rootView, id);
      if (recommendGift == null) {
        break missingId;
      }

      id = R.id.recommend_gift_click;
      FrameLayout recommendGiftClick = ViewBindings.findChildViewById(rootView, id);
      if (recommendGiftClick == null) {
        break missingId;
      }

      id = R.id.recommend_gift_icon;
      ImageView recommendGiftIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendGiftIcon == null) {
        break missingId;
      }

      id = R.id.recommend_mission_lock;
      ImageView recommendMissionLock = ViewBindings.findChildViewById(rootView, id);
      if (recommendMissionLock == null) {
        break missingId;
      }

      // Like app_mission_progress, this lookup requires the GiftProgressView class; the two fields
      // are distinguished only by ID, so exchanging the IDs in the layout would silently swap
      // which view each field controls.
      id = R.id.recommend_mission_progress;
      GiftProgressView recommendMissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (recommendMissionProgress == null) {
        break missingId;
      }

      id = R.id.tasks1;
      LinearLayout tasks1 = ViewBindings.findChildViewById(rootView, id);
      if (tasks1 == null) {
        break missingId;
      }

      id = R.id.tasks2;
      LinearLayout tasks2 = ViewBindings.findChildViewById(rootView, id);
      if (tasks2 == null) {
        break missingId;
      }

      id = R.id.topbar;
      FrameLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_app_mission_name;
      TextView tvAppMissionName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppMissionName == null) {
        break missingId;
      }

      id = R.id.tv_app_mission_progress;
      TextView tvAppMissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvAppMissionProgress == null) {
        break missingId;
      }

      // The TextView fields are checked for presence only; nothing here reads or validates their
      // text, so any initial content comes from the layout.
      id = R.id.tv_build;
      TextView tvBuild = ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_day_mission;
      TextView tvDayMission = ViewBindings.findChildViewById(rootView, id);
      if (tvDayMission == null) {
        break missingId;
      }

      id = R.id.tv_level;
      TextView tvLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tv_pet_extra;
      TextView tvPetExtra = ViewBindings.findChildViewById(rootView, id);
      if (tvPetExtra == null) {
        break missingId;
      }

      id = R.id.tv_pet_level;
      TextView tvPetLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvPetLevel == null) {
        break missingId;
      }

      id = R.id.tv_pet_nextlevel;
      TextView tvPetNextlevel = ViewBindings.findChildViewById(rootView, id);
      if (tvPetNextlevel == null) {
        break missingId;
      }

      id = R.id.tv_pool_prize;
      TextView tvPoolPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolPrize == null) {
        break missingId;
      }

      id = R.id.tv_pool_time;
      TextView tvPoolTime = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolTime == null) {
        break missingId;
      }

      id = R.id.tv_recommend_mission_name;
      TextView tvRecommendMissionName = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendMissionName == null) {
        break missingId;
      }

      id = R.id.tv_recommend_mission_progress;
      TextView tvRecommendMissionProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendMissionProgress == null) {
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

      id = R.id.xct;
      RelativeLayout xct = ViewBindings.findChildViewById(rootView, id);
      if (xct == null) {
        break missingId;
      }

      // This is the last check; reaching the return below means every required view was found.
      id = R.id.xusd;
      RelativeLayout xusd = ViewBindings.findChildViewById(rootView, id);
      if (xusd == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter list. The cast of rootView is checked
      // only at run time, so a root that is not a ConstraintLayout fails here with
      // ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, appAdd, appContainer, appGift,
          appGiftClick, appGiftIcon, appMissionLock, appMissionProgress, avatar, build, clPool,
          dayMission, invite, ivAvatar, ivPet, ivPvp, ivRarity, ivRarityDiamond, level, llMission,
          llTask, messageBox, pet, petProgress, petUnlogin, pool, pvp, recentPlayView, recommendGift,
          recommendGiftClick, recommendGiftIcon, recommendMissionLock, recommendMissionProgress,
          tasks1, tasks2, topbar, tvAppMissionName, tvAppMissionProgress, tvBuild, tvDayMission,
          tvLevel, tvPetExtra, tvPetLevel, tvPetNextlevel, tvPoolPrize, tvPoolTime,
          tvRecommendMissionName, tvRecommendMissionProgress, tvUnread, tvXct, tvXusd, xct, xusd);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name in package:type/entry form, so the message shows a readable name rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked exception, so callers are not forced to catch it. A missing view is
    // therefore reported at bind time rather than later, when a field would be used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
