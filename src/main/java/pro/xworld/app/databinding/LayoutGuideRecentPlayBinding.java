/*
 * Binds the recent-play guide layout, a NoviceGuideLayout root holding a bot image and a crop
 * view. inflate creates the tree and delegates to bind, which resolves bot then crop and throws
 * naming whichever is absent first.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.NoviceGuideLayout;

public final class LayoutGuideRecentPlayBinding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  @NonNull
  public final ImageView bot;

  @NonNull
  public final View crop;

  private LayoutGuideRecentPlayBinding(@NonNull NoviceGuideLayout rootView, @NonNull ImageView bot,
      @NonNull View crop) {
    this.rootView = rootView;
    this.bot = bot;
    this.crop = crop;
  }

  @NonNull
  @Override
  public NoviceGuideLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuideRecentPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideRecentPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params resolve against it, yet attachment is deferred to
    // addView; with attachToParent true a parent is required.
    View root = inflater.inflate(R.layout.layout_guide_recent_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideRecentPlayBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.bot;
      ImageView bot = ViewBindings.findChildViewById(rootView, id);
      if (bot == null) {
        break missingId;
      }

      // Reached only when bot was found, so a failure from here on names crop.
      id = R.id.crop;
      View crop = ViewBindings.findChildViewById(rootView, id);
      if (crop == null) {
        break missingId;
      }

      // The NoviceGuideLayout cast runs after both lookups, so a root of another type raises
      // ClassCastException only once the children check out.
      return new LayoutGuideRecentPlayBinding((NoviceGuideLayout) rootView, bot, crop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
