/*
 * Binds the dialog_applications layout to one object whose seven public fields hold its child
 * views by type, so callers skip per-id lookups. Both inflate overloads build the tree and hand
 * its root to bind, and bind can also be called on a tree that already exists. bind constructs the
 * object only after every lookup succeeds, so each field is set once and is never null afterwards.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.GridViewInScrollView;

public final class DialogApplicationsBinding implements ViewBinding {
  /**
   * Root of the bound tree, handed back by getRoot; bind casts it to FrameLayout, so a tree with
   * another root type throws ClassCastException there.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView allEmpty;

  @NonNull
  public final LinearLayout apps;

  @NonNull
  public final ImageView cancel;

  @NonNull
  public final GridView gvAllApps;

  @NonNull
  public final GridViewInScrollView gvApps;

  @NonNull
  public final TextView myEmpty;

  @NonNull
  public final ProgressBar progress;

  private DialogApplicationsBinding(@NonNull FrameLayout rootView, @NonNull TextView allEmpty,
      @NonNull LinearLayout apps, @NonNull ImageView cancel, @NonNull GridView gvAllApps,
      @NonNull GridViewInScrollView gvApps, @NonNull TextView myEmpty,
      @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.allEmpty = allEmpty;
    this.apps = apps;
    this.cancel = cancel;
    this.gvAllApps = gvAllApps;
    this.gvApps = gvApps;
    this.myEmpty = myEmpty;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogApplicationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogApplicationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout parameters for the root; the false keeps it
    // from attaching, so the addView below is the one attach step.
    View root = inflater.inflate(R.layout.dialog_applications, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here, so attaching needs a real
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogApplicationsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.all_empty;
      TextView allEmpty = ViewBindings.findChildViewById(rootView, id);
      if (allEmpty == null) {
        break missingId;
      }

      id = R.id.apps;
      LinearLayout apps = ViewBindings.findChildViewById(rootView, id);
      if (apps == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.gv_all_apps;
      GridView gvAllApps = ViewBindings.findChildViewById(rootView, id);
      if (gvAllApps == null) {
        break missingId;
      }

      id = R.id.gv_apps;
      GridViewInScrollView gvApps = ViewBindings.findChildViewById(rootView, id);
      if (gvApps == null) {
        break missingId;
      }

      id = R.id.my_empty;
      TextView myEmpty = ViewBindings.findChildViewById(rootView, id);
      if (myEmpty == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new DialogApplicationsBinding((FrameLayout) rootView, allEmpty, apps, cancel, gvAllApps,
          gvApps, myEmpty, progress);
    }
    // id still holds the value of the lookup that broke out; if gv_all_apps is absent, the message
    // names gv_all_apps even when gv_apps and later ids are absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
