/*
 * Binds the activity_xworld_pay layout, a ConstraintLayout root with one required FrameLayout
 * child, fl_pay. inflate builds the tree and passes it to bind. bind either returns a binding
 * holding both views or throws a NullPointerException naming fl_pay.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityXworldPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPay;

  private ActivityXworldPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPay) {
    this.rootView = rootView;
    this.flPay = flPay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityXworldPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityXworldPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; with attachToParent true the addView below
    // does it and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_xworld_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityXworldPayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so that the code after the block can name fl_pay; a view of another
      // class under this id throws ClassCastException on assignment instead.
      id = R.id.fl_pay;
      FrameLayout flPay = ViewBindings.findChildViewById(rootView, id);
      if (flPay == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityXworldPayBinding((ConstraintLayout) rootView, flPay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
