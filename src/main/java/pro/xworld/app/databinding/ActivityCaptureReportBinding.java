/*
 * Binds the views of the activity_capture_report layout, whose root is a FrameLayout, to typed
 * final fields for two buttons, three images, an input container and a preview frame. Both inflate
 * overloads end in bind, which looks up each required child in a fixed order and throws on the
 * first one absent. Any binding it returns has every field non-null.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityCaptureReportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnPlaying;

  @NonNull
  public final AppCompatButton btnUpload;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imagePreview;

  @NonNull
  public final LinearLayout inputs;

  @NonNull
  public final FrameLayout preview;

  @NonNull
  public final ImageView zoomOut;

  private ActivityCaptureReportBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnPlaying, @NonNull AppCompatButton btnUpload,
      @NonNull FrameLayout content, @NonNull ImageView image, @NonNull ImageView imagePreview,
      @NonNull LinearLayout inputs, @NonNull FrameLayout preview, @NonNull ImageView zoomOut) {
    this.rootView = rootView;
    this.btnPlaying = btnPlaying;
    this.btnUpload = btnUpload;
    this.content = content;
    this.image = image;
    this.imagePreview = imagePreview;
    this.inputs = inputs;
    this.preview = preview;
    this.zoomOut = zoomOut;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCaptureReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCaptureReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets parent supply layout params, while attaching is left
    // to the check below.
    View root = inflater.inflate(R.layout.activity_capture_report, parent, false);
    // attachToParent true requires a non-null parent, which the one-argument overload avoids by
    // passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCaptureReportBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every missing view. For example, if
    // image_preview is absent, btn_playing, btn_upload and image are found, id stays at
    // R.id.image_preview, and the exception names that resource.
    missingId: {
      id = R.id.btn_playing;
      AppCompatButton btnPlaying = ViewBindings.findChildViewById(rootView, id);
      if (btnPlaying == null) {
        break missingId;
      }

      id = R.id.btn_upload;
      AppCompatButton btnUpload = ViewBindings.findChildViewById(rootView, id);
      if (btnUpload == null) {
        break missingId;
      }

      // The content field is the root itself, so it is not looked up; a root of another type makes
      // this cast throw.
      FrameLayout content = (FrameLayout) rootView;

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_preview;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = R.id.inputs;
      LinearLayout inputs = ViewBindings.findChildViewById(rootView, id);
      if (inputs == null) {
        break missingId;
      }

      id = R.id.preview;
      FrameLayout preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.zoom_out;
      ImageView zoomOut = ViewBindings.findChildViewById(rootView, id);
      if (zoomOut == null) {
        break missingId;
      }

      // Reaching here means all seven lookups succeeded.
      return new ActivityCaptureReportBinding((FrameLayout) rootView, btnPlaying, btnUpload, content,
          image, imagePreview, inputs, preview, zoomOut);
    }
    // The id left by the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
