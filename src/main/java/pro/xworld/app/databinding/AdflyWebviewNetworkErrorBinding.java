/*
 * Binds the adfly_webview_network_error layout, a FrameLayout root with four required children: a
 * Button, a LinearLayout, an ImageView and a TextView. Besides its own inflate overloads,
 * AdflyActivityWebviewBinding.bind calls bind on the included webview_error view. Its checks
 * therefore also run as part of building that outer binding. A missing child makes bind throw a
 * NullPointerException naming the first absent id.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class AdflyWebviewNetworkErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnNetSetting;

  @NonNull
  public final LinearLayout btnRetry;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvMessage;

  private AdflyWebviewNetworkErrorBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnNetSetting, @NonNull LinearLayout btnRetry, @NonNull ImageView ivIcon,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnNetSetting = btnNetSetting;
    this.btnRetry = btnRetry;
    this.ivIcon = ivIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdflyWebviewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdflyWebviewNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the addView below is the only attach and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adfly_webview_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdflyWebviewNetworkErrorBinding bind(@NonNull View rootView) {
    int id;
    // Children are checked in declaration order with id updated first. If btn_net_setting and
    // tv_message are both absent, only btn_net_setting is named, because the first break skips the
    // later lookups.
    missingId: {
      id = R.id.btn_net_setting;
      Button btnNetSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnNetSetting == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      // Assigned to a LinearLayout local, so the view under btn_retry must be a LinearLayout or
      // the assignment throws ClassCastException.
      LinearLayout btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast needs a FrameLayout root; when reached from the outer webview binding, the
      // included view itself must be a FrameLayout.
      return new AdflyWebviewNetworkErrorBinding((FrameLayout) rootView, btnNetSetting, btnRetry,
          ivIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
