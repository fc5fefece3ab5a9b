/*
 * Exposes the second guide step layout's RelativeLayout root, its indicator and next images and
 * its step text as final fields. inflate builds the tree and hands it to bind, which verifies
 * iv_indicator, iv_next2 and tv_step2 in order. A returned binding therefore has all three set,
 * and a missing one surfaces as a NullPointerException carrying its resource name.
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

public final class LayoutGuideStep2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivNext2;

  @NonNull
  public final TextView tvStep2;

  private LayoutGuideStep2Binding(@NonNull RelativeLayout rootView, @NonNull ImageView ivIndicator,
      @NonNull ImageView ivNext2, @NonNull TextView tvStep2) {
    this.rootView = rootView;
    this.ivIndicator = ivIndicator;
    this.ivNext2 = ivNext2;
    this.tvStep2 = tvStep2;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideStep2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideStep2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation; addView attaches afterwards when
    // requested, and a null parent there would throw.
    View root = inflater.inflate(R.layout.layout_guide_step2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideStep2Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_indicator;
      ImageView ivIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.iv_next2;
      ImageView ivNext2 = ViewBindings.findChildViewById(rootView, id);
      if (ivNext2 == null) {
        break missingId;
      }

      // tv_step2 is checked last, so its absence is reported only if both images were found.
      id = R.id.tv_step2;
      TextView tvStep2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStep2 == null) {
        break missingId;
      }

      return new LayoutGuideStep2Binding((RelativeLayout) rootView, ivIndicator, ivNext2, tvStep2);
    }
    // getResourceName resolves whichever id was last assigned before the break into the name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
