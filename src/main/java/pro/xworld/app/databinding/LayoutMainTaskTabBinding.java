/*
 * Binds a layout whose entire tree is a single TextView: inflate builds it from
 * R.layout.layout_main_task_tab and bind wraps it, so text1 and getRoot return the same view.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import pro.xworld.app.R;

public final class LayoutMainTaskTabBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private LayoutMainTaskTabBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainTaskTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainTaskTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_task_tab, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainTaskTabBinding bind(@NonNull View rootView) {
    // Checked explicitly because no child lookup happens here that would reject a null root before
    // the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup: the root is the label itself, and the cast throws ClassCastException if the
    // root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new LayoutMainTaskTabBinding((TextView) rootView, text1);
  }
}
