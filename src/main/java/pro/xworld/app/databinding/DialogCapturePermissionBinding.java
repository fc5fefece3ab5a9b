/*
 * Binds the dialog_capture_permission layout, whose root is a LinearLayout, to an object holding
 * its cancel ImageView and its sure FrameLayout. The inflate overloads build the tree and pass its
 * root to bind, which looks up both views and constructs the object only when both exist.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class DialogCapturePermissionBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so binding a tree with another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final FrameLayout sure;

  private DialogCapturePermissionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cancel, @NonNull FrameLayout sure) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.sure = sure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCapturePermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCapturePermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_capture_permission, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCapturePermissionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.sure;
      FrameLayout sure = ViewBindings.findChildViewById(rootView, id);
      if (sure == null) {
        break missingId;
      }

      // Both lookups succeeded here, so the two fields are non-null from construction on.
      return new DialogCapturePermissionBinding((LinearLayout) rootView, cancel, sure);
    }
    // If cancel and sure are both absent, id is still R.id.cancel, so the message names cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
