/*
 * Binds the fragment_home1 layout to typed, non-null view references so callers never look views
 * up by ID themselves. Callers either inflate the layout through one of the inflate overloads or
 * hand an already inflated root to bind. bind looks up every required child ID in a fixed order,
 * stops at the first one that is absent, and reports that ID by name in a NullPointerException.
 * Only when every lookup succeeds does it call the private constructor, which copies the found
 * views into public final fields that stay fixed for the life of the binding. The root is stored
 * separately and must be a ConstraintLayout, because bind casts it before construction.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import pro.xworld.app.R;
import pro.xworld.app.views.BrokenLineView;
import pro.xworld.app.views.CircleProgressView;
import pro.xworld.app.views.HorRecyclerView;
import pro.xworld.app.views.PetProgressView;

public final class FragmentHome1Binding implements ViewBinding {
  /**
   * Top view of the inflated layout, kept private and exposed only through getRoot; bind casts the
   * view it is given to ConstraintLayout, so a root of any other class fails there with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below holds the view that bind found under the root by the matching resource
   * ID. Snake_case IDs become camelCase names, so R.id.tv_pool_day_time1 becomes tvPoolDayTime1.
   * No field is ever null once an instance exists, because the constructor is reached only after
   * every lookup returned a view.
   */
  @NonNull
  public final FrameLayout avatar;

  /**
   * Declared with a class from pro.xworld.app.views. The lookup assigns the generic result to this
   * type, so if the layout puts a different class at R.id.blv_point, bind fails with a
   * ClassCastException at that assignment rather than returning null.
   */
  @NonNull
  public final BrokenLineView blvPoint;

  @NonNull
  public final RelativeLayout build;

  @NonNull
  public final ConstraintLayout clApp;

  @NonNull
  public final ConstraintLayout clAuxiliary;

  @NonNull
  public final ConstraintLayout clCpl;

  @NonNull
  public final ConstraintLayout clPvp;

  @NonNull
  public final ConstraintLayout clWorld;

  @NonNull
  public final FrameLayout dayMission;

  @NonNull
  public final FrameLayout flMission;

  /**
   * A ConstraintLayout Guideline is still a real view with an ID, so it must exist in the layout
   * like every other field here, or bind throws.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Both HorRecyclerView fields use the same class from pro.xworld.app.views, and each is checked
   * against its own ID, R.id.hrv_app and R.id.hrv_cpl.
   */
  @NonNull
  public final HorRecyclerView hrvApp;

  @NonNull
  public final HorRecyclerView hrvCpl;

  @NonNull
  public final ImageView ivAppHelp;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBg1;

  @NonNull
  public final ImageView ivBg3;

  @NonNull
  public final ImageView ivBgP;

  @NonNull
  public final ImageView ivBgP1;

  @NonNull
  public final ImageView ivBgP2;

  @NonNull
  public final ImageView ivBgP3;

  @NonNull
  public final ImageView ivInvite;

  @NonNull
  public final ImageView ivInviteGo;

  @NonNull
  public final ImageView ivInviteIcon;

  @NonNull
  public final ImageView ivPet;

  @NonNull
  public final ImageView ivPetLogo;

  /**
   * The name starts with iv, yet the declared type is CircleProgressView, not ImageView. The type
   * declared here, not the prefix, decides the cast performed in bind.
   */
  @NonNull
  public final CircleProgressView ivPetPro;

  @NonNull
  public final ImageView ivPool;

  /**
   * Declared as PetProgressView, so the view at R.id.iv_progress must be that class or a subclass,
   * even though its name starts with iv.
   */
  @NonNull
  public final PetProgressView ivProgress;

  @NonNull
  public final ImageView ivRarityDiamond;

  @NonNull
  public final ImageView ivStamina;

  @NonNull
  public final ImageView ivWorld;

  @NonNull
  public final ImageView ivWorldRate;

  @NonNull
  public final FrameLayout level;

  @NonNull
  public final LinearLayout llPoolTime;

  @NonNull
  public final FrameLayout messageBox;

  @NonNull
  public final ConstraintLayout pet;

  @NonNull
  public final ConstraintLayout petUnlogin;

  /**
   * Typed as plain View, so the layout may place any view class at R.id.space without failing the
   * cast in bind.
   */
  @NonNull
  public final View space;

  /**
   * TabLayout comes from the Material Components library, so the layout needs that library's
   * widget at R.id.tl_tab.
   */
  @NonNull
  public final TabLayout tlTab;

  @NonNull
  public final FrameLayout topbar;

  @NonNull
  public final TextView tvAppGo;

  @NonNull
  public final TextView tvAppNo;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvBuild;

  @NonNull
  public final TextView tvCplGo;

  @NonNull
  public final TextView tvCplTitle;

  @NonNull
  public final TextView tvDayMission;

  @NonNull
  public final TextView tvLevel;

  @NonNull
  public final TextView tvPetExtra;

  @NonNull
  public final TextView tvPetLabel;

  @NonNull
  public final TextView tvPetLevel;

  @NonNull
  public final TextView tvPool;

  @NonNull
  public final TextView tvPoolDay;

  @NonNull
  public final TextView tvPoolDayTime1;

  @NonNull
  public final TextView tvPoolHour;

  @NonNull
  public final TextView tvPoolMin;

  @NonNull
  public final TextView tvPoolPrize;

  @NonNull
  public final TextView tvPoolSec;

  @NonNull
  public final TextView tvPvpGo;

  @NonNull
  public final TextView tvPvpTitle;

  @NonNull
  public final TextView tvUnit;

  @NonNull
  public final TextView tvUnread;

  @NonNull
  public final TextView tvWorld;

  @NonNull
  public final TextView tvWorldRate;

  @NonNull
  public final TextView tvWorldValue;

  @NonNull
  public final TextView tvXct;

  @NonNull
  public final TextView tvXusd;

  /**
   * ViewPager here is the androidx.viewpager class. A ViewPager2 at this ID would fail the cast,
   * because ViewPager2 is not a subclass of it.
   */
  @NonNull
  public final ViewPager vpPager;

  @NonNull
  public final RelativeLayout xct;

  @NonNull
  public final RelativeLayout xusd;

  /**
   * Private, so bind is the only way to build an instance. It stores the references it is given
   * without checking them; its callers are trusted to have done the null checks already.
   */
  private FragmentHome1Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout avatar,
      @NonNull BrokenLineView blvPoint, @NonNull RelativeLayout build,
      @NonNull ConstraintLayout clApp, @NonNull ConstraintLayout clAuxiliary,
      @NonNull ConstraintLayout clCpl, @NonNull ConstraintLayout clPvp,
      @NonNull ConstraintLayout clWorld, @NonNull FrameLayout dayMission,
      @NonNull FrameLayout flMission, @NonNull Guideline guideline, @NonNull HorRecyclerView hrvApp,
      @NonNull HorRecyclerView hrvCpl, @NonNull ImageView ivAppHelp, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivBg1, @NonNull ImageView ivBg3, @NonNull ImageView ivBgP,
      @NonNull ImageView ivBgP1, @NonNull ImageView ivBgP2, @NonNull ImageView ivBgP3,
      @NonNull ImageView ivInvite, @NonNull ImageView ivInviteGo, @NonNull ImageView ivInviteIcon,
      @NonNull ImageView ivPet, @NonNull ImageView ivPetLogo,
      @NonNull CircleProgressView ivPetPro, @NonNull ImageView ivPool,
      @NonNull PetProgressView ivProgress, @NonNull ImageView ivRarityDiamond,
      @NonNull ImageView ivStamina, @NonNull ImageView ivWorld, @NonNull ImageView ivWorldRate,
      @NonNull FrameLayout level, @NonNull LinearLayout llPoolTime,
      @NonNull FrameLayout messageBox, @NonNull ConstraintLayout pet,
      @NonNull ConstraintLayout petUnlogin, @NonNull View space, @NonNull TabLayout tlTab,
      @NonNull FrameLayout topbar, @NonNull TextView tvAppGo, @NonNull TextView tvAppNo,
      @NonNull TextView tvAppTitle, @NonNull TextView tvBuild, @NonNull TextView tvCplGo,
      @NonNull TextView tvCplTitle, @NonNull TextView tvDayMission, @NonNull TextView tvLevel,
      @NonNull TextView tvPetExtra, @NonNull TextView tvPetLabel, @NonNull TextView tvPetLevel,
      @NonNull TextView tvPool, @NonNull TextView tvPoolDay, @NonNull TextView tvPoolDayTime1,
      @NonNull TextView tvPoolHour, @NonNull TextView tvPoolMin, @NonNull TextView tvPoolPrize,
      @NonNull TextView tvPoolSec, @NonNull TextView tvPvpGo, @NonNull TextView tvPvpTitle,
      @NonNull TextView tvUnit, @NonNull TextView tvUnread, @NonNull TextView tvWorld,
      @NonNull TextView tvWorldRate, @NonNull TextView tvWorldValue, @NonNull TextView tvXct,
      @NonNull TextView tvXusd, @NonNull ViewPager vpPager, @NonNull RelativeLayout xct,
      @NonNull RelativeLayout xusd) {
    // Plain field copies: the binding holds the same view objects that live in the hierarchy, so
    // changes made through a field show up on screen directly.
    this.rootView = rootView;
    this.avatar = avatar;
    this.blvPoint = blvPoint;
    this.build = build;
    this.clApp = clApp;
    this.clAuxiliary = clAuxiliary;
    this.clCpl = clCpl;
    this.clPvp = clPvp;
    this.clWorld = clWorld;
    this.dayMission = dayMission;
    this.flMission = flMission;
    this.guideline = guideline;
    this.hrvApp = hrvApp;
    this.hrvCpl = hrvCpl;
    this.ivAppHelp = ivAppHelp;
    this.ivAvatar = ivAvatar;
    this.ivBg1 = ivBg1;
    this.ivBg3 = ivBg3;
    this.ivBgP = ivBgP;
    this.ivBgP1 = ivBgP1;
    this.ivBgP2 = ivBgP2;
    this.ivBgP3 = ivBgP3;
    this.ivInvite = ivInvite;
    this.ivInviteGo = ivInviteGo;
    this.ivInviteIcon = ivInviteIcon;
    this.ivPet = ivPet;
    this.ivPetLogo = ivPetLogo;
    this.ivPetPro = ivPetPro;
    this.ivPool = ivPool;
    this.ivProgress = ivProgress;
    this.ivRarityDiamond = ivRarityDiamond;
    this.ivStamina = ivStamina;
    this.ivWorld = ivWorld;
    this.ivWorldRate = ivWorldRate;
    this.level = level;
    this.llPoolTime = llPoolTime;
    this.messageBox = messageBox;
    this.pet = pet;
    this.petUnlogin = petUnlogin;
    this.space = space;
    this.tlTab = tlTab;
    this.topbar = topbar;
    this.tvAppGo = tvAppGo;
    this.tvAppNo = tvAppNo;
    this.tvAppTitle = tvAppTitle;
    this.tvBuild = tvBuild;
    this.tvCplGo = tvCplGo;
    this.tvCplTitle = tvCplTitle;
    this.tvDayMission = tvDayMission;
    this.tvLevel = tvLevel;
    this.tvPetExtra = tvPetExtra;
    this.tvPetLabel = tvPetLabel;
    this.tvPetLevel = tvPetLevel;
    this.tvPool = tvPool;
    this.tvPoolDay = tvPoolDay;
    this.tvPoolDayTime1 = tvPoolDayTime1;
    this.tvPoolHour = tvPoolHour;
    this.tvPoolMin = tvPoolMin;
    this.tvPoolPrize = tvPoolPrize;
    this.tvPoolSec = tvPoolSec;
    this.tvPvpGo = tvPvpGo;
    this.tvPvpTitle = tvPvpTitle;
    this.tvUnit = tvUnit;
    this.tvUnread = tvUnread;
    this.tvWorld = tvWorld;
    this.tvWorldRate = tvWorldRate;
    this.tvWorldValue = tvWorldValue;
    this.tvXct = tvXct;
    this.tvXusd = tvXusd;
    this.vpPager = vpPager;
    this.xct = xct;
    this.xusd = xusd;
  }

  /**
   * Satisfies ViewBinding, letting code that only knows the interface reach the top view. It
   * returns the same root object on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false. The returned root is unattached, and its own
   * layout_* attributes have no parent to resolve against until the caller adds it somewhere.
   */
  @NonNull
  public static FragmentHome1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the method calls addView on it
   * directly. When it is false, parent may be null and is only used for layout parameters.
   */
  @NonNull
  public static FragmentHome1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. With true,
    // LayoutInflater returns the parent instead of the new view, and bind would then search and
    // cast the wrong root. Passing parent still lets the root's layout params be built for that
    // parent type.
    View root = inflater.inflate(R.layout.fragment_home1, parent, false);
    // The add happens before bind runs, so if a required view is missing the root is already
    // inside parent when the exception propagates.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any failure in bind, missing child or wrong root class, is thrown to the inflate caller
    // unchanged.
    return bind(root);
  }

  /**
   * Also usable on a root inflated elsewhere. The view must be a ConstraintLayout containing every
   * required ID, or this method throws instead of returning.
   */
  @NonNull
  public static FragmentHome1Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it keeps the last ID tried after a break. That value
    // is what the error message after the block reports.
    int id;
    // A labeled block used as an early exit. Each failed lookup breaks out to the error path
    // below, and only a run with no nulls reaches the return inside.
    missingId: {
      // ViewBindings.findChildViewById searches the views under rootView and returns null when
      // none carries the ID, so each null check marks a required view the layout lacks.
      id = R.id.avatar;
      // Lookups run in the same order as the fields, and only the first missing ID is reported. If
      // the layout lacked both avatar and xusd, the message would name only avatar.
      FrameLayout avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // Trace: if avatar is found but nothing has R.id.blv_point, id now holds R.id.blv_point, the
      // break skips the rest, and the exception names that ID's resource.
      id = R.id.blv_point;
      BrokenLineView blvPoint = ViewBindings.findChildViewById(rootView, id);
      if (blvPoint == null) {
        break missingId;
      }

      id = R.id.build;
      RelativeLayout build = ViewBindings.findChildViewById(rootView, id);
      if (build == null) {
        break missingId;
      }

      id = R.id.cl_app;
      ConstraintLayout clApp = ViewBindings.findChildViewById(rootView, id);
      if (clApp == null) {
        break missingId;
      }

      id = R.id.cl_auxiliary;
      ConstraintLayout clAuxiliary = ViewBindings.findChildViewById(rootView, id);
      if (clAuxiliary == null) {
        break missingId;
      }

      id = R.id.cl_cpl;
      ConstraintLayout clCpl = ViewBindings.findChildViewById(rootView, id);
      if (clCpl == null) {
        break missingId;
      }

      id = R.id.cl_pvp;
      ConstraintLayout clPvp = ViewBindings.findChildViewById(rootView, id);
      if (clPvp == null) {
        break missingId;
      }

      id = R.id.cl_world;
      ConstraintLayout clWorld = ViewBindings.findChildViewById(rootView, id);
      if (clWorld == null) {
        break missingId;
      }

      id = R.id.day_mission;
      FrameLayout dayMission = ViewBindings.findChildViewById(rootView, id);
      if (dayMission == null) {
        break missingId;
      }

      id = R.id.fl_mission;
      FrameLayout flMission = ViewBindings.findChildViewById(rootView, id);
      if (flMission == null) {
        break missingId;
      }

      // The Guideline must carry R.id.guideline; layouts that position content without an ID'd
      // guideline would fail here.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.hrv_app;
      HorRecyclerView hrvApp = ViewBindings.findChildViewById(rootView, id);
      if (hrvApp == null) {
        break missingId;
      }

      id = R.id.hrv_cpl;
      HorRecyclerView hrvCpl = ViewBindings.findChildViewById(rootView, id);
      if (hrvCpl == null) {
        break missingId;
      }

      id = R.id.iv_app_help;
      ImageView ivAppHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivAppHelp == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_bg1;
      ImageView ivBg1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg1 == null) {
        break missingId;
      }

      id = R.id.iv_bg3;
      ImageView ivBg3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBg3 == null) {
        break missingId;
      }

      id = R.id.iv_bg_p;
      ImageView ivBgP = ViewBindings.findChildViewById(rootView, id);
      if (ivBgP == null) {
        break missingId;
      }

      id = R.id.iv_bg_p1;
      ImageView ivBgP1 = ViewBindings.findChildViewById(rootView, id);
      if (ivBgP1 == null) {
        break missingId;
      }

      id = R.id.iv_bg_p2;
      ImageView ivBgP2 = ViewBindings.findChildViewById(rootView, id);
      if (ivBgP2 == null) {
        break missingId;
      }

      id = R.id.iv_bg_p3;
      ImageView ivBgP3 = ViewBindings.findChildViewById(rootView, id);
      if (ivBgP3 == null) {
        break missingId;
      }

      id = R.id.iv_invite;
      ImageView ivInvite = ViewBindings.findChildViewById(rootView, id);
      if (ivInvite == null) {
        break missingId;
      }

      id = R.id.iv_invite_go;
      ImageView ivInviteGo = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteGo == null) {
        break missingId;
      }

      id = R.id.iv_invite_icon;
      ImageView ivInviteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivInviteIcon == null) {
        break missingId;
      }

      id = R.id.iv_pet;
      ImageView ivPet = ViewBindings.findChildViewById(rootView, id);
      if (ivPet == null) {
        break missingId;
      }

      id = R.id.iv_pet_logo;
      ImageView ivPetLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivPetLogo == null) {
        break missingId;
      }

      // Assigning to CircleProgressView inserts a cast on the generic result. A view of another
      // class at this ID throws ClassCastException here, not the missing-ID NullPointerException.
      id = R.id.iv_pet_pro;
      CircleProgressView ivPetPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPetPro == null) {
        break missingId;
      }

      id = R.id.iv_pool;
      ImageView ivPool = ViewBindings.findChildViewById(rootView, id);
      if (ivPool == null) {
        break missingId;
      }

      // Same rule as ivPetPro: the view at R.id.iv_progress must be a PetProgressView, or the cast
      // at this assignment throws.
      id = R.id.iv_progress;
      PetProgressView ivProgress = ViewBindings.findChildViewById(rootView, id);
      if (ivProgress == null) {
        break missingId;
      }

      id = R.id.iv_rarity_diamond;
      ImageView ivRarityDiamond = ViewBindings.findChildViewById(rootView, id);
      if (ivRarityDiamond == null) {
        break missingId;
      }

      id = R.id.iv_stamina;
      ImageView ivStamina = ViewBindings.findChildViewById(rootView, id);
      if (ivStamina == null) {
        break missingId;
      }

      id = R.id.iv_world;
      ImageView ivWorld = ViewBindings.findChildViewById(rootView, id);
      if (ivWorld == null) {
        break missingId;
      }

      id = R.id.iv_world_rate;
      ImageView ivWorldRate = ViewBindings.findChildViewById(rootView, id);
      if (ivWorldRate == null) {
        break missingId;
      }

      id = R.id.level;
      FrameLayout level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.ll_pool_time;
      LinearLayout llPoolTime = ViewBindings.findChildViewById(rootView, id);
      if (llPoolTime == null) {
        break missingId;
      }

      id = R.id.message_box;
      FrameLayout messageBox = ViewBindings.findChildViewById(rootView, id);
      if (messageBox == null) {
        break missingId;
      }

      // R.id.pet and R.id.pet_unlogin are two separate ConstraintLayouts. Both must be present in
      // the hierarchy together, whatever visibility the layout gives them.
      id = R.id.pet;
      ConstraintLayout pet = ViewBindings.findChildViewById(rootView, id);
      if (pet == null) {
        break missingId;
      }

      id = R.id.pet_unlogin;
      ConstraintLayout petUnlogin = ViewBindings.findChildViewById(rootView, id);
      if (petUnlogin == null) {
        break missingId;
      }

      // Accepts any view class. A null result still counts as missing.
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      // A TabLayout at R.id.tl_tab is required even if no tabs have been added yet; only its
      // presence is checked.
      id = R.id.tl_tab;
      TabLayout tlTab = ViewBindings.findChildViewById(rootView, id);
      if (tlTab == null) {
        break missingId;
      }

      id = R.id.topbar;
      FrameLayout topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.tv_app_go;
      TextView tvAppGo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppGo == null) {
        break missingId;
      }

      id = R.id.tv_app_no;
      TextView tvAppNo = ViewBindings.findChildViewById(rootView, id);
      if (tvAppNo == null) {
        break missingId;
      }

      id = R.id.tv_app_title;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tv_build;
      TextView tvBuild = ViewBindings.findChildViewById(rootView, id);
      if (tvBuild == null) {
        break missingId;
      }

      id = R.id.tv_cpl_go;
      TextView tvCplGo = ViewBindings.findChildViewById(rootView, id);
      if (tvCplGo == null) {
        break missingId;
      }

      id = R.id.tv_cpl_title;
      TextView tvCplTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCplTitle == null) {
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

      id = R.id.tv_pet_label;
      TextView tvPetLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPetLabel == null) {
        break missingId;
      }

      id = R.id.tv_pet_level;
      TextView tvPetLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvPetLevel == null) {
        break missingId;
      }

      id = R.id.tv_pool;
      TextView tvPool = ViewBindings.findChildViewById(rootView, id);
      if (tvPool == null) {
        break missingId;
      }

      id = R.id.tv_pool_day;
      TextView tvPoolDay = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolDay == null) {
        break missingId;
      }

      // The trailing 1 in tv_pool_day_time1 carries into the field name tvPoolDayTime1 unchanged.
      id = R.id.tv_pool_day_time1;
      TextView tvPoolDayTime1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolDayTime1 == null) {
        break missingId;
      }

      id = R.id.tv_pool_hour;
      TextView tvPoolHour = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolHour == null) {
        break missingId;
      }

      id = R.id.tv_pool_min;
      TextView tvPoolMin = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolMin == null) {
        break missingId;
      }

      id = R.id.tv_pool_prize;
      TextView tvPoolPrize = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolPrize == null) {
        break missingId;
      }

      id = R.id.tv_pool_sec;
      TextView tvPoolSec = ViewBindings.findChildViewById(rootView, id);
      if (tvPoolSec == null) {
        break missingId;
      }

      id = R.id.tv_pvp_go;
      TextView tvPvpGo = ViewBindings.findChildViewById(rootView, id);
      if (tvPvpGo == null) {
        break missingId;
      }

      id = R.id.tv_pvp_title;
      TextView tvPvpTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPvpTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      id = R.id.tv_world;
      TextView tvWorld = ViewBindings.findChildViewById(rootView, id);
      if (tvWorld == null) {
        break missingId;
      }

      id = R.id.tv_world_rate;
      TextView tvWorldRate = ViewBindings.findChildViewById(rootView, id);
      if (tvWorldRate == null) {
        break missingId;
      }

      id = R.id.tv_world_value;
      TextView tvWorldValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWorldValue == null) {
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

      // The pager is only located here. Its adapter and its link to tlTab are not set by this
      // class.
      id = R.id.vp_pager;
      ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
      if (vpPager == null) {
        break missingId;
      }

      id = R.id.xct;
      RelativeLayout xct = ViewBindings.findChildViewById(rootView, id);
      if (xct == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every required ID resolved to a view of the
      // declared class.
      id = R.id.xusd;
      RelativeLayout xusd = ViewBindings.findChildViewById(rootView, id);
      if (xusd == null) {
        break missingId;
      }

      // The root cast happens only after all child lookups succeed. A wrong root class with a
      // missing child therefore reports the missing child first.
      return new FragmentHome1Binding((ConstraintLayout) rootView, avatar, blvPoint, build, clApp,
          clAuxiliary, clCpl, clPvp, clWorld, dayMission, flMission, guideline, hrvApp, hrvCpl,
          ivAppHelp, ivAvatar, ivBg1, ivBg3, ivBgP, ivBgP1, ivBgP2, ivBgP3, ivInvite, ivInviteGo,
          ivInviteIcon, ivPet, ivPetLogo, ivPetPro, ivPool, ivProgress, ivRarityDiamond, ivStamina,
          ivWorld, ivWorldRate, level, llPoolTime, messageBox, pet, petUnlogin, space, tlTab, topbar,
          tvAppGo, tvAppNo, tvAppTitle, tvBuild, tvCplGo, tvCplTitle, tvDayMission, tvLevel,
          tvPetExtra, tvPetLabel, tvPetLevel, tvPool, tvPoolDay, tvPoolDayTime1, tvPoolHour,
          tvPoolMin, tvPoolPrize, tvPoolSec, tvPvpGo, tvPvpTitle, tvUnit, tvUnread, tvWorld,
          tvWorldRate, tvWorldValue, tvXct, tvXusd, vpPager, xct, xusd);
    }
    // Reached only through a break. getResourceName turns the int ID into a package:type/entry
    // name, so the message reads like pro.xworld.app:id/blv_point rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown, not a checked exception, so callers of bind and inflate
    // need no throws clause and the failure surfaces at the first lookup that found nothing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
