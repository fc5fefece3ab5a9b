/*
 * Wraps the view tree of R.layout.activity_permission_guide, with four ConstraintLayout sections
 * and the images and texts inside them. Callers get an instance only through bind, either directly
 * or through the inflate overloads. bind resolves 25 children in a fixed order. The first one it
 * cannot find aborts the whole build with a NullPointerException naming that id, so no partially
 * filled binding is ever returned.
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

import com.airbnb.lottie.LottieAnimationView;

import pro.xworld.app.R;

/**
 * 权限引导页面
 */
public final class ActivityPermissionGuideBinding implements ViewBinding {
  /**
   * The layout's root, cast to ConstraintLayout in bind. Unlike in the main-screen binding, no
   * public field refers to this same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The first of four section containers, all found as descendants of the root rather than being
   * the root itself.
   */
  @NonNull
  public final ConstraintLayout clDisplay;

  @NonNull
  public final ConstraintLayout clPermission;

  @NonNull
  public final ConstraintLayout clPrivacy;

  @NonNull
  public final ConstraintLayout clUsage;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView ivDisplay;

  @NonNull
  public final ImageView ivDisplayDone;

  /**
   * Typed as LottieAnimationView although its neighbours with the same prefix are ImageView, so
   * the cast in bind must match the layout's actual widget.
   */
  @NonNull
  public final LottieAnimationView ivPermission;

  @NonNull
  public final ImageView ivUsage;

  @NonNull
  public final ImageView ivUsageDone;

  @NonNull
  public final TextView tvAgree;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent11;

  @NonNull
  public final TextView tvContent12;

  @NonNull
  public final TextView tvDisplayContent;

  @NonNull
  public final TextView tvDisplayTitle;

  @NonNull
  public final TextView tvNext3;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle11;

  @NonNull
  public final TextView tvTitle12;

  @NonNull
  public final TextView tvTitle3;

  @NonNull
  public final TextView tvUsageContent;

  @NonNull
  public final TextView tvUsageTitle;

  /**
   * Private, so that every instance comes from bind after each argument has passed its null check.
   */
  private ActivityPermissionGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clDisplay, @NonNull ConstraintLayout clPermission,
      @NonNull ConstraintLayout clPrivacy, @NonNull ConstraintLayout clUsage,
      @NonNull ImageView iv1, @NonNull ImageView ivDisplay, @NonNull ImageView ivDisplayDone,
      @NonNull LottieAnimationView ivPermission, @NonNull ImageView ivUsage,
      @NonNull ImageView ivUsageDone, @NonNull TextView tvAgree, @NonNull TextView tvCancel,
      @NonNull TextView tvContent1, @NonNull TextView tvContent11, @NonNull TextView tvContent12,
      @NonNull TextView tvDisplayContent, @NonNull TextView tvDisplayTitle,
      @NonNull TextView tvNext3, @NonNull TextView tvPrivacy, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle11, @NonNull TextView tvTitle12, @NonNull TextView tvTitle3,
      @NonNull TextView tvUsageContent, @NonNull TextView tvUsageTitle) {
    this.rootView = rootView;
    this.clDisplay = clDisplay;
    this.clPermission = clPermission;
    this.clPrivacy = clPrivacy;
    this.clUsage = clUsage;
    this.iv1 = iv1;
    this.ivDisplay = ivDisplay;
    this.ivDisplayDone = ivDisplayDone;
    this.ivPermission = ivPermission;
    this.ivUsage = ivUsage;
    this.ivUsageDone = ivUsageDone;
    this.tvAgree = tvAgree;
    this.tvCancel = tvCancel;
    this.tvContent1 = tvContent1;
    this.tvContent11 = tvContent11;
    this.tvContent12 = tvContent12;
    this.tvDisplayContent = tvDisplayContent;
    this.tvDisplayTitle = tvDisplayTitle;
    this.tvNext3 = tvNext3;
    this.tvPrivacy = tvPrivacy;
    this.tvTitle1 = tvTitle1;
    this.tvTitle11 = tvTitle11;
    this.tvTitle12 = tvTitle12;
    this.tvTitle3 = tvTitle3;
    this.tvUsageContent = tvUsageContent;
    this.tvUsageTitle = tvUsageTitle;
  }

  /**
   * Narrowed to ConstraintLayout, so callers need no cast when they add constraints or children.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no layout params from a container. Use the three-argument
    // form when the view will live inside a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed on to the inflater. The add is done separately below, so both
    // paths return the same bound root. A true flag with a null parent fails at parent.addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionGuideBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable is set before each lookup and left unchanged on failure. Breaking out of
    // this block therefore leaves the failing id in place for the error message. The lookups run
    // in the same order as the constructor parameters.
    missingId: {
      // The root is not among the lookups, because findChildViewById searches only the root's
      // descendants.
      id = R.id.cl_display;
      ConstraintLayout clDisplay = ViewBindings.findChildViewById(rootView, id);
      if (clDisplay == null) {
        break missingId;
      }

      id = R.id.cl_permission;
      ConstraintLayout clPermission = ViewBindings.findChildViewById(rootView, id);
      if (clPermission == null) {
        break missingId;
      }

      id = R.id.cl_privacy;
      ConstraintLayout clPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (clPrivacy == null) {
        break missingId;
      }

      id = R.id.cl_usage;
      ConstraintLayout clUsage = ViewBindings.findChildViewById(rootView, id);
      if (clUsage == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_display;
      ImageView ivDisplay = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplay == null) {
        break missingId;
      }

      id = R.id.iv_display_done;
      ImageView ivDisplayDone = ViewBindings.findChildViewById(rootView, id);
      if (ivDisplayDone == null) {
        break missingId;
      }

      // The generic lookup infers LottieAnimationView from the variable, so a different widget
      // under this id causes a ClassCastException rather than a null.
      id = R.id.iv_permission;
      LottieAnimationView ivPermission = ViewBindings.findChildViewById(rootView, id);
      if (ivPermission == null) {
        break missingId;
      }

      id = R.id.iv_usage;
      ImageView ivUsage = ViewBindings.findChildViewById(rootView, id);
      if (ivUsage == null) {
        break missingId;
      }

      id = R.id.iv_usage_done;
      ImageView ivUsageDone = ViewBindings.findChildViewById(rootView, id);
      if (ivUsageDone == null) {
        break missingId;
      }

      id = R.id.tv_agree;
      TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
      if (tvAgree == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content11;
      TextView tvContent11 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent11 == null) {
        break missingId;
      }

      id = R.id.tv_content12;
      TextView tvContent12 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent12 == null) {
        break missingId;
      }

      id = R.id.tv_display_content;
      TextView tvDisplayContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayContent == null) {
        break missingId;
      }

      id = R.id.tv_display_title;
      TextView tvDisplayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplayTitle == null) {
        break missingId;
      }

      id = R.id.tv_next3;
      TextView tvNext3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNext3 == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title11;
      TextView tvTitle11 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle11 == null) {
        break missingId;
      }

      id = R.id.tv_title12;
      TextView tvTitle12 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle12 == null) {
        break missingId;
      }

      id = R.id.tv_title3;
      TextView tvTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle3 == null) {
        break missingId;
      }

      id = R.id.tv_usage_content;
      TextView tvUsageContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageContent == null) {
        break missingId;
      }

      id = R.id.tv_usage_title;
      TextView tvUsageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order exactly. Many neighbours share a
      // type, so, for example, swapping tvTitle11 and tvTitle12 would still compile but wire each
      // field to the other view.
      return new ActivityPermissionGuideBinding((ConstraintLayout) rootView, clDisplay,
          clPermission, clPrivacy, clUsage, iv1, ivDisplay, ivDisplayDone, ivPermission, ivUsage,
          ivUsageDone, tvAgree, tvCancel, tvContent1, tvContent11, tvContent12, tvDisplayContent,
          tvDisplayTitle, tvNext3, tvPrivacy, tvTitle1, tvTitle11, tvTitle12, tvTitle3,
          tvUsageContent, tvUsageTitle);
    }
    // getResourceName maps the integer id back to its declared name. The thrown message then reads
    // "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
