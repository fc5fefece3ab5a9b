/*
 * Binds the views of the activity_create_wallet_guide layout, whose root is a ConstraintLayout, to
 * a button and three text fields. Both inflate overloads end in bind, which finds each child by id
 * in order and throws on the first one missing. Any returned binding therefore has every field
 * set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityCreateWalletGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton create;

  @NonNull
  public final TextView jump;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ActivityCreateWalletGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton create, @NonNull TextView jump, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.create = create;
    this.jump = jump;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; the view is attached by hand below if asked.
    View root = inflater.inflate(R.layout.activity_create_wallet_guide, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateWalletGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the missing view; if jump is
    // absent, create is found and the message names jump.
    missingId: {
      id = R.id.create;
      AppCompatButton create = ViewBindings.findChildViewById(rootView, id);
      if (create == null) {
        break missingId;
      }

      id = R.id.jump;
      TextView jump = ViewBindings.findChildViewById(rootView, id);
      if (jump == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast here and throws if it is not a ConstraintLayout.
      return new ActivityCreateWalletGuideBinding((ConstraintLayout) rootView, create, jump,
          subtitle, title);
    }
    // Resolves the id left by the break to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
