/*
 * Gives typed, non-null access to the ten views of the activity_login layout, whose root is a
 * ConstraintLayout. inflate builds the tree and delegates to bind. bind resolves each child by id
 * in a fixed order, throws NullPointerException naming the first id it cannot find, and otherwise
 * stores every view in final fields through the private constructor.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView imageView;

  /**
   * Declared as TextView, so bind expects the view with id iv_login to be a TextView.
   */
  @NonNull
  public final TextView ivLogin;

  @NonNull
  public final TextView loginFacebook;

  @NonNull
  public final TextView loginGoogle;

  @NonNull
  public final TextView loginPhone;

  @NonNull
  public final LinearLayout privacy;

  @NonNull
  public final TextView privacyTearms;

  /**
   * register is a LinearLayout and registerText is a separate TextView, each bound from its own
   * id.
   */
  @NonNull
  public final LinearLayout register;

  @NonNull
  public final TextView registerText;

  /**
   * Parameter order must match the arguments in bind; six are TextView, so a swap would compile
   * yet bind the wrong widgets.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ImageView imageView, @NonNull TextView ivLogin, @NonNull TextView loginFacebook,
      @NonNull TextView loginGoogle, @NonNull TextView loginPhone, @NonNull LinearLayout privacy,
      @NonNull TextView privacyTearms, @NonNull LinearLayout register,
      @NonNull TextView registerText) {
    this.rootView = rootView;
    this.close = close;
    this.imageView = imageView;
    this.ivLogin = ivLogin;
    this.loginFacebook = loginFacebook;
    this.loginGoogle = loginGoogle;
    this.loginPhone = loginPhone;
    this.privacy = privacy;
    this.privacyTearms = privacyTearms;
    this.register = register;
    this.registerText = registerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given; the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned. attachToParent true with a null parent
    // makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before each search, so after a break it names the missing view. For example,
    // if close, imageView and iv_login are found but login_facebook is not, id equals
    // R.id.login_facebook.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_login;
      TextView ivLogin = ViewBindings.findChildViewById(rootView, id);
      if (ivLogin == null) {
        break missingId;
      }

      id = R.id.login_facebook;
      TextView loginFacebook = ViewBindings.findChildViewById(rootView, id);
      if (loginFacebook == null) {
        break missingId;
      }

      id = R.id.login_google;
      TextView loginGoogle = ViewBindings.findChildViewById(rootView, id);
      if (loginGoogle == null) {
        break missingId;
      }

      id = R.id.login_phone;
      TextView loginPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginPhone == null) {
        break missingId;
      }

      id = R.id.privacy;
      LinearLayout privacy = ViewBindings.findChildViewById(rootView, id);
      if (privacy == null) {
        break missingId;
      }

      id = R.id.privacy_tearms;
      TextView privacyTearms = ViewBindings.findChildViewById(rootView, id);
      if (privacyTearms == null) {
        break missingId;
      }

      id = R.id.register;
      LinearLayout register = ViewBindings.findChildViewById(rootView, id);
      if (register == null) {
        break missingId;
      }

      id = R.id.register_text;
      TextView registerText = ViewBindings.findChildViewById(rootView, id);
      if (registerText == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, close, imageView, ivLogin,
          loginFacebook, loginGoogle, loginPhone, privacy, privacyTearms, register, registerText);
    }
    // Only the first missing id appears in the message, given as its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
