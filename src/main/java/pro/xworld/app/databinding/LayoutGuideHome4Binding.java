/*
 * Holds the views of the fourth home guide layout: a NoviceGuideLayout root plus crop, next and
 * prompt. Callers obtain it from inflate, which builds the view tree and hands it to bind, or from
 * bind directly. bind either returns a holder with every field non-null or throws naming the first
 * missing child.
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

/**
 * Instances are built only by bind through the private constructor, and bind passes only found
 * views, so the fields are never null.
 */
public final class LayoutGuideHome4Binding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  @NonNull
  public final View crop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout prompt;

  private LayoutGuideHome4Binding(@NonNull NoviceGuideLayout rootView, @NonNull View crop,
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
  public static LayoutGuideHome4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHome4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation uses parent only for layout params; adding to parent happens afterwards when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.layout_guide_home_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHome4Binding bind(@NonNull View rootView) {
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

      return new LayoutGuideHome4Binding((NoviceGuideLayout) rootView, crop, next, prompt);
    }
    // getResourceName turns the numeric id into its resource name, so the exception text shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
