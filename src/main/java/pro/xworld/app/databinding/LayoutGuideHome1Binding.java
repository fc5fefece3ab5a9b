/*
 * Gives typed access to the first home guide layout, whose root is a NoviceGuideLayout holding a
 * crop view, a next image and a prompt container. Inflation routes through bind, which checks the
 * three children in declaration order and stops at the first one absent, so a returned instance
 * always has every field set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.NoviceGuideLayout;

public final class LayoutGuideHome1Binding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  /**
   * Typed as plain View, so any widget carrying the crop id satisfies the lookup.
   */
  @NonNull
  public final View crop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout prompt;

  private LayoutGuideHome1Binding(@NonNull NoviceGuideLayout rootView, @NonNull View crop,
      @NonNull ImageView next, @NonNull LinearLayout prompt) {
    this.rootView = rootView;
    this.crop = crop;
    this.next = next;
    this.prompt = prompt;
  }

  @NonNull
  @Override
  public NoviceGuideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideHome1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHome1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; attachment is left to the addView call
    // when requested, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.layout_guide_home_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHome1Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.crop;
      View crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.next;
      ImageView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.prompt;
      LinearLayout prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      // Casting to NoviceGuideLayout throws ClassCastException if the inflated root is any other
      // type, even when all children were found.
      return new LayoutGuideHome1Binding((NoviceGuideLayout) rootView, crop, next, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
