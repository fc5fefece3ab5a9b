/*
 * Gives typed, non-null access to the views of the activity_first_guide layout. Either inflate
 * method builds the view tree and passes it to bind. bind looks up each required child by id in a
 * fixed order and stops at the first one it cannot find, throwing NullPointerException with that
 * id's resource name. When every lookup succeeds, bind hands the views to the private constructor,
 * which stores them in final fields. Each reference is therefore set once and stays fixed for the
 * life of the binding object.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.FirstGuideView;

/**
 * Implements ViewBinding so callers can reach the top view through getRoot like any other binding.
 * The constructor is private, so instances come only from inflate or bind.
 */
public final class ActivityFirstGuideBinding implements ViewBinding {
  /**
   * Top view of the layout, exposed only through getRoot. bind casts the view it receives to
   * FrameLayout, so a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout area2;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView drx2;

  @NonNull
  public final TextView drx3;

  @NonNull
  public final TextView explore;

  /**
   * Declared as the custom FirstGuideView type. The view with id fg_view must be that class or a
   * subclass, or the typed assignment in bind fails at runtime with ClassCastException.
   */
  @NonNull
  public final FirstGuideView fgView;

  @NonNull
  public final ConstraintLayout flGuide3;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout guide2;

  @NonNull
  public final ConstraintLayout guide3;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivGuide1;

  @NonNull
  public final ImageView ivGuide2;

  @NonNull
  public final ImageView ivGuide3;

  @NonNull
  public final TextView jump2;

  @NonNull
  public final LinearLayout llGuide3;

  @NonNull
  public final ImageView next2;

  @NonNull
  public final TextView register;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView title3;

  /**
   * Only bind calls this, after checking that every argument is non-null. The argument order in
   * bind must match this parameter list exactly: many parameters share a type (eight are
   * TextView), so two swapped views would still compile and would silently bind the wrong widgets.
   */
  private ActivityFirstGuideBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout area2,
      @NonNull LinearLayout buttons, @NonNull TextView drx2, @NonNull TextView drx3,
      @NonNull TextView explore, @NonNull FirstGuideView fgView,
      @NonNull ConstraintLayout flGuide3, @NonNull FrameLayout frameLayout,
      @NonNull FrameLayout guide2, @NonNull ConstraintLayout guide3, @NonNull ImageView imageView,
      @NonNull ImageView ivGuide1, @NonNull ImageView ivGuide2, @NonNull ImageView ivGuide3,
      @NonNull TextView jump2, @NonNull LinearLayout llGuide3, @NonNull ImageView next2,
      @NonNull TextView register, @NonNull TextView text2, @NonNull TextView text3,
      @NonNull TextView title2, @NonNull TextView title3) {
    this.rootView = rootView;
    this.area2 = area2;
    this.buttons = buttons;
    this.drx2 = drx2;
    this.drx3 = drx3;
    this.explore = explore;
    this.fgView = fgView;
    this.flGuide3 = flGuide3;
    this.frameLayout = frameLayout;
    this.guide2 = guide2;
    this.guide3 = guide3;
    this.imageView = imageView;
    this.ivGuide1 = ivGuide1;
    this.ivGuide2 = ivGuide2;
    this.ivGuide3 = ivGuide3;
    this.jump2 = jump2;
    this.llGuide3 = llGuide3;
    this.next2 = next2;
    this.register = register;
    this.text2 = text2;
    this.text3 = text3;
    this.title2 = title2;
    this.title3 = title3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the same view object that bind received, typed as FrameLayout.
    return rootView;
  }

  @NonNull
  public static ActivityFirstGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container. The caller must place getRoot into a hierarchy, for example as an activity's
    // content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirstGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so LayoutInflater can create layout params that suit that container.
    // attachToRoot is false so the call returns the layout's own root instead of parent, and
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_first_guide, parent, false);
    // If attachToParent is true, parent must not be null, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirstGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, if area2 and buttons are found but drx2 is absent, id equals R.id.drx2 and the
    // views after it are never searched. Each lookup searches the children below rootView, not
    // rootView itself.
    missingId: {
      id = R.id.area2;
      LinearLayout area2 = ViewBindings.findChildViewById(rootView, id);
      if (area2 == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.drx2;
      TextView drx2 = ViewBindings.findChildViewById(rootView, id);
      if (drx2 == null) {
        break missingId;
      }

      id = R.id.drx3;
      TextView drx3 = ViewBindings.findChildViewById(rootView, id);
      if (drx3 == null) {
        break missingId;
      }

      id = R.id.explore;
      TextView explore = ViewBindings.findChildViewById(rootView, id);
      if (explore == null) {
        break missingId;
      }

      id = R.id.fg_view;
      FirstGuideView fgView = ViewBindings.findChildViewById(rootView, id);
      if (fgView == null) {
        break missingId;
      }

      id = R.id.fl_guide3;
      ConstraintLayout flGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (flGuide3 == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.guide2;
      FrameLayout guide2 = ViewBindings.findChildViewById(rootView, id);
      if (guide2 == null) {
        break missingId;
      }

      id = R.id.guide3;
      ConstraintLayout guide3 = ViewBindings.findChildViewById(rootView, id);
      if (guide3 == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_guide1;
      ImageView ivGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide1 == null) {
        break missingId;
      }

      id = R.id.iv_guide2;
      ImageView ivGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2 == null) {
        break missingId;
      }

      id = R.id.iv_guide3;
      ImageView ivGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide3 == null) {
        break missingId;
      }

      id = R.id.jump2;
      TextView jump2 = ViewBindings.findChildViewById(rootView, id);
      if (jump2 == null) {
        break missingId;
      }

      id = R.id.ll_guide3;
      LinearLayout llGuide3 = ViewBindings.findChildViewById(rootView, id);
      if (llGuide3 == null) {
        break missingId;
      }

      id = R.id.next2;
      ImageView next2 = ViewBindings.findChildViewById(rootView, id);
      if (next2 == null) {
        break missingId;
      }

      id = R.id.register;
      TextView register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      // Reached only when all 22 lookups returned a view, which makes the NonNull contract of
      // every field hold.
      return new ActivityFirstGuideBinding((FrameLayout) rootView, area2, buttons, drx2, drx3,
          explore, fgView, flGuide3, frameLayout, guide2, guide3, imageView, ivGuide1, ivGuide2,
          ivGuide3, jump2, llGuide3, next2, register, text2, text3, title2, title3);
    }
    // Turns the numeric id into its full resource name (package, type and entry) for the message.
    // Only the first missing view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
