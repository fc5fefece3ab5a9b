/*
 * Wraps the first guide step layout, a RelativeLayout root with an indicator image, a next image
 * and a step text view. Callers use inflate, optionally attaching to a parent, or bind on an
 * existing root. bind resolves iv_indicator, iv_next1 and tv_step1 in that order and throws on the
 * first one absent.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class LayoutGuideStep1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivNext1;

  @NonNull
  public final TextView tvStep1;

  private LayoutGuideStep1Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIndicator,
      @NonNull ImageView ivNext1, @NonNull TextView tvStep1) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.ivNext1 = ivNext1;
    this.tvStep1 = tvStep1;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideStep1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false but with the real parent keeps the root's layout params correct,
    // while the addView below does the one attachment, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_guide_step1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideStep1Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      // With iv_indicator found and iv_next1 missing, id stays R.id.iv_next1 at the break and the
      // exception reports that name; tv_step1 is left unchecked.
      id = R.id.iv_next1;
      ImageView ivNext1 = ViewBindings.findChildViewById(rootView, id);
      if (ivNext1 == null) {
        break missingId;
      }

      id = R.id.tv_step1;
      TextView tvStep1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; otherwise a ClassCastException
      // follows.
      return new LayoutGuideStep1Binding((RelativeLayout) rootView, ivIndicator, ivNext1, tvStep1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
