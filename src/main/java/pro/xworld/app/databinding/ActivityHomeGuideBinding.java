/*
 * Gives typed, non-null access to the views of the activity_home_guide layout, whose root is a
 * ConstraintLayout. Either inflate method builds the tree and passes it to bind. bind resolves 25
 * child views by id, in declaration order, and throws NullPointerException naming the first id it
 * cannot find. Only when every lookup succeeds does bind call the private constructor, which
 * stores the views in final fields. A binding object therefore never holds a partly filled set of
 * views.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.HomeGuideView;

/**
 * The constructor is private, so instances come only from inflate or bind. getRoot returns the
 * layout's top view.
 */
public final class ActivityHomeGuideBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to ConstraintLayout. A root of any other type fails
   * with ClassCastException before any field is stored.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clGuide1;

  @NonNull
  public final ConstraintLayout clGuide2;

  @NonNull
  public final ConstraintLayout clGuideIc1;

  /**
   * Bound from id fg_view and typed as the custom HomeGuideView. The view inflated under that id
   * must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final HomeGuideView fgView;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final ImageView iv3;

  @NonNull
  public final ImageView iv4;

  @NonNull
  public final ImageView iv5;

  @NonNull
  public final ImageView iv6;

  @NonNull
  public final ImageView ivGuide2Img1;

  @NonNull
  public final ImageView ivGuide2Img2;

  @NonNull
  public final ImageView ivGuide2Img3;

  @NonNull
  public final ImageView ivGuide2Img4;

  @NonNull
  public final ImageView ivGuide2Img5;

  /**
   * Typed as FrameLayout, unlike ivGuide2Img1 through ivGuide2Img5, which are ImageView. Code that
   * treats all six alike must allow for this difference.
   */
  @NonNull
  public final FrameLayout ivGuide2Img6;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvNext1;

  @NonNull
  public final TextView tvNext2;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View vGuide1;

  /**
   * view1 and view2 are both declared as TextView, and bind expects that type for ids view1 and
   * view2.
   */
  @NonNull
  public final TextView view1;

  @NonNull
  public final TextView view2;

  /**
   * Only bind calls this. The parameter order must match bind's argument list exactly, because
   * many parameters share a type (eleven ImageView, eight TextView), and two swapped views would
   * compile and bind the wrong widgets.
   */
  private ActivityHomeGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clGuide1, @NonNull ConstraintLayout clGuide2,
      @NonNull ConstraintLayout clGuideIc1, @NonNull HomeGuideView fgView, @NonNull ImageView iv1,
      @NonNull ImageView iv2, @NonNull ImageView iv3, @NonNull ImageView iv4,
      @NonNull ImageView iv5, @NonNull ImageView iv6, @NonNull ImageView ivGuide2Img1,
      @NonNull ImageView ivGuide2Img2, @NonNull ImageView ivGuide2Img3,
      @NonNull ImageView ivGuide2Img4, @NonNull ImageView ivGuide2Img5,
      @NonNull FrameLayout ivGuide2Img6, @NonNull TextView tvContent1, @NonNull TextView tvContent2,
      @NonNull TextView tvNext1, @NonNull TextView tvNext2, @NonNull TextView tvTitle1,
      @NonNull TextView tvTitle2, @NonNull View vGuide1, @NonNull TextView view1,
      @NonNull TextView view2) {
    this.rootView = rootView;
    this.clGuide1 = clGuide1;
    this.clGuide2 = clGuide2;
    this.clGuideIc1 = clGuideIc1;
    this.fgView = fgView;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.iv3 = iv3;
    this.iv4 = iv4;
    this.iv5 = iv5;
    this.iv6 = iv6;
    this.ivGuide2Img1 = ivGuide2Img1;
    this.ivGuide2Img2 = ivGuide2Img2;
    this.ivGuide2Img3 = ivGuide2Img3;
    this.ivGuide2Img4 = ivGuide2Img4;
    this.ivGuide2Img5 = ivGuide2Img5;
    this.ivGuide2Img6 = ivGuide2Img6;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvNext1 = tvNext1;
    this.tvNext2 = tvNext2;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
    this.vGuide1 = vGuide1;
    this.view1 = view1;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment. The caller must put getRoot into a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build layout params for that container. attachToRoot is
    // false so the layout root, not parent, comes back.
    View root = inflater.inflate(R.layout.activity_home_guide, parent, false);
    // addView needs a non-null parent here; calling with attachToParent true and parent null
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step writes id before searching, so a break leaves id pointing at the view that was not
    // found. For example, if iv_1 through iv_3 exist but iv_4 does not, id equals R.id.iv_4 and
    // the remaining lookups are skipped. Searches cover the children below rootView, not rootView
    // itself.
    missingId: {
      id = R.id.cl_guide1;
      ConstraintLayout clGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (clGuide1 == null) {
        break missingId;
      }

      id = R.id.cl_guide2;
      ConstraintLayout clGuide2 = ViewBindings.findChildViewById(rootView, id);
      if (clGuide2 == null) {
        break missingId;
      }

      id = R.id.cl_guide_ic1;
      ConstraintLayout clGuideIc1 = ViewBindings.findChildViewById(rootView, id);
      if (clGuideIc1 == null) {
        break missingId;
      }

      id = R.id.fg_view;
      HomeGuideView fgView = ViewBindings.findChildViewById(rootView, id);
      if (fgView == null) {
        break missingId;
      }

      id = R.id.iv_1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv_2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

      id = R.id.iv_3;
      ImageView iv3 = ViewBindings.findChildViewById(rootView, id);
      if (iv3 == null) {
        break missingId;
      }

      id = R.id.iv_4;
      ImageView iv4 = ViewBindings.findChildViewById(rootView, id);
      if (iv4 == null) {
        break missingId;
      }

      id = R.id.iv_5;
      ImageView iv5 = ViewBindings.findChildViewById(rootView, id);
      if (iv5 == null) {
        break missingId;
      }

      id = R.id.iv_6;
      ImageView iv6 = ViewBindings.findChildViewById(rootView, id);
      if (iv6 == null) {
        break missingId;
      }

      id = R.id.iv_guide2_img1;
      ImageView ivGuide2Img1 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img1 == null) {
        break missingId;
      }

      id = R.id.iv_guide2_img2;
      ImageView ivGuide2Img2 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img2 == null) {
        break missingId;
      }

      id = R.id.iv_guide2_img3;
      ImageView ivGuide2Img3 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img3 == null) {
        break missingId;
      }

      id = R.id.iv_guide2_img4;
      ImageView ivGuide2Img4 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img4 == null) {
        break missingId;
      }

      id = R.id.iv_guide2_img5;
      ImageView ivGuide2Img5 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img5 == null) {
        break missingId;
      }

      // The type argument comes from the local variable. If the view under iv_guide2_img6 is not a
      // FrameLayout, the assignment throws ClassCastException rather than taking the break path.
      id = R.id.iv_guide2_img6;
      FrameLayout ivGuide2Img6 = ViewBindings.findChildViewById(rootView, id);
      if (ivGuide2Img6 == null) {
        break missingId;
      }

      id = R.id.tv_content1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_next1;
      TextView tvNext1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNext1 == null) {
        break missingId;
      }

      id = R.id.tv_next2;
      TextView tvNext2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNext2 == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      id = R.id.v_guide1;
      View vGuide1 = ViewBindings.findChildViewById(rootView, id);
      if (vGuide1 == null) {
        break missingId;
      }

      id = R.id.view1;
      TextView view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      TextView view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned a view, so every NonNull field is filled.
      return new ActivityHomeGuideBinding((ConstraintLayout) rootView, clGuide1, clGuide2,
          clGuideIc1, fgView, iv1, iv2, iv3, iv4, iv5, iv6, ivGuide2Img1, ivGuide2Img2,
          ivGuide2Img3, ivGuide2Img4, ivGuide2Img5, ivGuide2Img6, tvContent1, tvContent2, tvNext1,
          tvNext2, tvTitle1, tvTitle2, vGuide1, view1, view2);
    }
    // Resolves the failed id into its full resource name for the message. Only the first missing
    // view is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
