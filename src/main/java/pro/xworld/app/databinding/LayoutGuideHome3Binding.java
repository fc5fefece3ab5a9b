/*
 * Exposes the third home guide layout's NoviceGuideLayout root and its crop, next and prompt
 * children as fields. The parentless inflate delegates to the three-argument form, which inflates,
 * optionally attaches and calls bind. bind can also be applied to an already inflated root of this
 * layout.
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

public final class LayoutGuideHome3Binding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  @NonNull
  public final View crop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout prompt;

  private LayoutGuideHome3Binding(@NonNull NoviceGuideLayout rootView, @NonNull View crop,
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
  public static LayoutGuideHome3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHome3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it; since attach is false here, the
    // explicit addView below is the only attachment, and a null parent with attachToParent true
    // would fail there.
    View root = inflater.inflate(R.layout.layout_guide_home_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHome3Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // Each id assignment precedes its lookup so the shared id tells, after a break, which view
      // was not found; for example, crop and next present but prompt absent leaves id at
      // R.id.prompt.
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

      return new LayoutGuideHome3Binding((NoviceGuideLayout) rootView, crop, next, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
