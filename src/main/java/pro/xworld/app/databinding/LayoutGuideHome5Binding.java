/*
 * Binds the fifth home guide layout, whose NoviceGuideLayout root contains a crop view, a finger
 * image, a next image and a prompt LinearLayout. Creation runs inflate then bind, or bind alone.
 * bind checks the four children in the order crop, finger, next, prompt and builds the holder only
 * when all are present; otherwise it throws with the name of the first one missing.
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

public final class LayoutGuideHome5Binding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  @NonNull
  public final View crop;

  @NonNull
  public final ImageView finger;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout prompt;

  private LayoutGuideHome5Binding(@NonNull NoviceGuideLayout rootView, @NonNull View crop,
      @NonNull ImageView finger, @NonNull ImageView next, @NonNull LinearLayout prompt) {
    this.rootView = rootView;
    this.crop = crop;
    this.finger = finger;
    this.next = next;
    this.prompt = prompt;
  }

  @NonNull
  @Override
  public NoviceGuideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideHome5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHome5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters but is not attached to by the inflater; attachment
    // follows only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_guide_home_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHome5Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.crop;
      View crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      // If crop was found but finger is absent, the break leaves id at R.id.finger, so the
      // exception names finger, and next and prompt are not searched.
      id = R.id.finger;
      ImageView finger = ViewBindings.findChildViewById(rootView, id);
      if (finger == null) {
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

      // The root cast throws ClassCastException if the layout root is not a NoviceGuideLayout.
      return new LayoutGuideHome5Binding((NoviceGuideLayout) rootView, crop, finger, next, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
