/*
 * Binds the second home guide layout: a NoviceGuideLayout root with a bot image, a crop view, a
 * next image and a prompt LinearLayout. The inflate overloads differ only in whether a parent is
 * used. Both pass the new root to bind, which resolves the four children before constructing the
 * holder, so a binding is never built partly filled.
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

public final class LayoutGuideHome2Binding implements ViewBinding {
  @NonNull
  private final NoviceGuideLayout rootView;

  @NonNull
  public final ImageView bot;

  @NonNull
  public final View crop;

  @NonNull
  public final ImageView next;

  @NonNull
  public final LinearLayout prompt;

  private LayoutGuideHome2Binding(@NonNull NoviceGuideLayout rootView, @NonNull ImageView bot,
      @NonNull View crop, @NonNull ImageView next, @NonNull LinearLayout prompt) {
    this.rootView = rootView;
    this.bot = bot;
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
  public static LayoutGuideHome2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuideHome2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied afterwards via addView rather than by the inflater, so the root is
    // added once, and parent must exist when it is true.
    View root = inflater.inflate(R.layout.layout_guide_home_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuideHome2Binding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      // bot is searched first, so if both bot and crop were absent the message would name bot.
      id = R.id.bot;
      ImageView bot = ViewBindings.findChildViewById(rootView, id);
      if (bot == null) {
        break missingId;
      }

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

      // rootView is cast only after every lookup succeeds, so a missing child is reported before
      // any wrong root type.
      return new LayoutGuideHome2Binding((NoviceGuideLayout) rootView, bot, crop, next, prompt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
