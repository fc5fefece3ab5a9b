/*
 * Gives typed field access to the views of one inflated tab layout. Either inflate overload runs
 * the inflater and hands the root to bind, which resolves the six children by id. A returned
 * binding has no null field, and a root that is not a LinearLayout fails with ClassCastException
 * at the final cast. The messages lookup returns the project's RoundMessageView type, so a plain
 * view under that id also fails the cast.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.bottomtab.RoundMessageView;

/**
 * Binds layout_bottom_tab, a LinearLayout root with the tab's icon frame, icon, checked
 * background, title, tip bubble and message badge.
 */
public final class LayoutBottomTabBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flIcon;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final View iconBg;

  @NonNull
  public final RoundMessageView messages;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvTip;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private LayoutBottomTabBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flIcon,
      @NonNull ImageView icon, @NonNull View iconBg, @NonNull RoundMessageView messages, @NonNull
      TextView title, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.flIcon = flIcon;
    this.icon = icon;
    this.iconBg = iconBg;
    this.messages = messages;
    this.title = title;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is inflated without a parent, so its layout params stay unresolved until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps the returned root the tab view itself
    // rather than the parent.
    View root = inflater.inflate(R.layout.layout_bottom_tab, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomTabBinding bind(@NonNull View rootView) {
    // The first required view that is missing is reported by its resource name.
    int id;
    // The labelled block exits early on the first missing child; code after it runs only when a
    // lookup failed.
    missingId: {
      id = R.id.fl_icon;
      FrameLayout flIcon = ViewBindings.findChildViewById(rootView, id);
      if (flIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.icon_bg;
      // Typed as a plain View, so any widget under this id is accepted.
      View iconBg = ViewBindings.findChildViewById(rootView, id);
      if (iconBg == null) {
        break missingId;
      }

      id = R.id.messages;
      // The generic lookup casts to RoundMessageView, so a different view type under this id
      // throws ClassCastException.
      RoundMessageView messages = ViewBindings.findChildViewById(rootView, id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Every lookup found its view; the root is cast to LinearLayout.
      return new LayoutBottomTabBinding((LinearLayout) rootView, flIcon, icon, iconBg, messages,
          title, tvTip);
    }
    // getResourceName yields the full "package:id/name" form, for example ending in "id/tv_tip".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
