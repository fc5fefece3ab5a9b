/*
 * Binds the adfly_activity_webview layout: a LinearLayout root, eight view fields and one nested
 * binding for the included webview_error view. bind resolves the direct children by id in a fixed
 * order. It then hands the included view to AdflyWebviewNetworkErrorBinding.bind, whose own checks
 * must also pass before this binding is built. A failure at either level throws a
 * NullPointerException that names the missing id.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class AdflyActivityWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final ProgressBar progress;

  /**
   * Refers to the same object as rootView: bind fills it by casting the root rather than by a
   * lookup, so root and getRoot() return one view.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final RelativeLayout toobar;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds a nested binding rather than a view; its getRoot gives the included layout's FrameLayout
   * root and its fields give that layout's children.
   */
  @NonNull
  public final AdflyWebviewNetworkErrorBinding webviewError;

  private AdflyActivityWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnBack, @NonNull ImageButton btnClose,
      @NonNull FrameLayout framelayout, @NonNull ProgressBar loadingProgress,
      @NonNull ProgressBar progress, @NonNull LinearLayout root,
      @NonNull RelativeLayout toobar, @NonNull TextView tvTitle,
      @NonNull AdflyWebviewNetworkErrorBinding webviewError) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.framelayout = framelayout;
    this.loadingProgress = loadingProgress;
    this.progress = progress;
    this.root = root;
    this.toobar = toobar;
    this.tvTitle = tvTitle;
    this.webviewError = webviewError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdflyActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdflyActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true the addView below does, and a null
    // parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.adfly_activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdflyActivityWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // No lookup happens here, so nothing can break and id is left unchanged. A root that is not
      // a LinearLayout throws ClassCastException at this point, before the remaining lookups run.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.toobar;
      RelativeLayout toobar = ViewBindings.findChildViewById(rootView, id);
      if (toobar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webview_error;
      // Fetched as plain View, because the field's type is a binding rather than a view, so no
      // narrowing is needed before wrapping.
      View webviewError = ViewBindings.findChildViewById(rootView, id);
      if (webviewError == null) {
        break missingId;
      }
      // The nested bind runs its own lookups. If a child inside the included layout is missing,
      // such as btn_retry, the exception comes from there and names that child rather than
      // webview_error. A non-FrameLayout included root throws ClassCastException.
      AdflyWebviewNetworkErrorBinding binding_webviewError = AdflyWebviewNetworkErrorBinding.bind(webviewError);

      return new AdflyActivityWebviewBinding((LinearLayout) rootView, btnBack, btnClose, framelayout,
          loadingProgress, progress, root, toobar, tvTitle, binding_webviewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
