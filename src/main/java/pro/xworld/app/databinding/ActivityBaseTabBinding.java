/*
 * Binds the views of the activity_base_tab layout, whose root is a CoordinatorLayout, to typed
 * final fields. Both inflate overloads end in bind, which looks up each required child by id and
 * throws if any is absent. A returned binding therefore has every field set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityBaseTabBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final LinearLayoutCompat tabButtonContent;

  private ActivityBaseTabBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout framelayout,
      @NonNull LinearLayoutCompat tabButtonContent) {
    this.rootView = rootView;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.framelayout = framelayout;
    this.tabButtonContent = tabButtonContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params, while the view
    // itself is added by hand below.
    View root = inflater.inflate(R.layout.activity_base_tab, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent. The one-argument overload passes null with
      // false, so it never gets here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseTabBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first, so a break leaves id naming the view that was not found;
    // only the first missing view is reported.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The coordinatorLayout field is the root itself, so it needs no lookup; a root of any other
      // type makes this cast throw.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.tabButtonContent;
      LinearLayoutCompat tabButtonContent = ViewBindings.findChildViewById(rootView, id);
      if (tabButtonContent == null) {
        break missingId;
      }

      return new ActivityBaseTabBinding((CoordinatorLayout) rootView, content, coordinatorLayout,
          framelayout, tabButtonContent);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
