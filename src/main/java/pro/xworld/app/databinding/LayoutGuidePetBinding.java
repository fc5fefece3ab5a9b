/*
 * Gives typed access to the pet guide layout, a FrameLayout root with crop and finger images and a
 * ConstraintLayout prompt. Both inflate forms end in bind, which looks the three children up in
 * order and returns a holder only when every lookup succeeds.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class LayoutGuidePetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Unlike the home guide bindings, crop here must be an ImageView, since the lookup result is
   * assigned to that type.
   */
  @NonNull
  public final ImageView crop;

  @NonNull
  public final ImageView finger;

  @NonNull
  public final ConstraintLayout prompt;

  private LayoutGuidePetBinding(@NonNull FrameLayout rootView, @NonNull ImageView crop,
      @NonNull ImageView finger, @NonNull ConstraintLayout prompt) {
    this.rootView = rootView;
    this.crop = crop;
    this.finger = finger;
    this.prompt = prompt;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidePetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuidePetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params at this point; the conditional
    // addView attaches it and would fail if parent were null.
    View root = inflater.inflate(R.layout.layout_guide_pet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuidePetBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.crop;
      ImageView crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      id = R.id.finger;
      ImageView finger = ViewBindings.findChildViewById(rootView, id);
      if (finger == null) {
        break missingId;
      }

      id = R.id.prompt;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // ConstraintLayout causes ClassCastException on this assignment.
      ConstraintLayout prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      return new LayoutGuidePetBinding((FrameLayout) rootView, crop, finger, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
