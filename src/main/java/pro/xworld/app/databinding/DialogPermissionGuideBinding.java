/*
 * Binds the dialog_permission_guide layout to an object holding its root FrameLayout and four
 * descendant views, two TextViews and two ImageViews, as public final fields. The inflate
 * overloads inflate the layout, attach it to a parent only on request, and then pass the root to
 * bind. bind resolves the four IDs one by one. It returns a new instance only if every one is
 * present, and otherwise it throws a NullPointerException naming the first missing ID.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

/**
 * Immutable: the root and the four view fields are final and set only in the private constructor,
 * which bind calls after every lookup succeeds.
 */
public final class DialogPermissionGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allowFloat;

  @NonNull
  public final TextView allowUsage;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView topImage;

  private DialogPermissionGuideBinding(@NonNull FrameLayout rootView,
      @NonNull TextView allowFloat, @NonNull TextView allowUsage, @NonNull ImageView close,
      @NonNull ImageView topImage) {
    this.rootView = rootView;
    this.allowFloat = allowFloat;
    this.allowUsage = allowUsage;
    this.close = close;
    this.topImage = topImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because addView is otherwise called on
   * it. A non-null parent still lets the root's layout parameters be resolved against it.
   */
  @NonNull
  public static DialogPermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPermissionGuideBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID left in id.
    int id;
    // Example: if close is missing, allow_float and allow_usage resolve, id is then R.id.close,
    // and that name goes into the exception; top_image is never looked up.
    missingId: {
      id = R.id.allow_float;
      TextView allowFloat = ViewBindings.findChildViewById(rootView, id);
      if (allowFloat == null) {
        break missingId;
      }

      id = R.id.allow_usage;
      TextView allowUsage = ViewBindings.findChildViewById(rootView, id);
      if (allowUsage == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.top_image;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      return new DialogPermissionGuideBinding((FrameLayout) rootView, allowFloat, allowUsage, close,
          topImage);
    }
    // getResourceName converts the ID stored at the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
