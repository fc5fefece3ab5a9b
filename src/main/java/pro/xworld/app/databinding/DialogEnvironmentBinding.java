/*
 * Binds the dialog_environment layout to an object holding eleven TextViews under a LinearLayout
 * root. Either inflate overload inflates the layout and passes the root to bind, which can also be
 * used on an existing tree. bind looks the eleven views up one by one in declaration order and
 * constructs the object only when all are present, so each public field is non-null for the
 * object's whole life. The first absent view stops the sequence, and its id is reported in the
 * exception.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class DialogEnvironmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to LinearLayout, so it throws ClassCastException for
   * a tree with another root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDefault;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvEn;

  @NonNull
  public final TextView tvGoogle;

  @NonNull
  public final TextView tvInvites;

  @NonNull
  public final TextView tvOrganic;

  @NonNull
  public final TextView tvTest;

  @NonNull
  public final TextView tvTh;

  @NonNull
  public final TextView tvVi;

  @NonNull
  public final TextView tvZh;

  /**
   * All eleven view arguments are TextViews, so passing two in swapped order would still compile
   * and bind the wrong views to fields; bind is the only caller, since the constructor is private.
   */
  private DialogEnvironmentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvDefault, @NonNull TextView tvEmpty, @NonNull TextView tvEn,
      @NonNull TextView tvGoogle, @NonNull TextView tvInvites, @NonNull TextView tvOrganic,
      @NonNull TextView tvTest, @NonNull TextView tvTh, @NonNull TextView tvVi,
      @NonNull TextView tvZh) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDefault = tvDefault;
    this.tvEmpty = tvEmpty;
    this.tvEn = tvEn;
    this.tvGoogle = tvGoogle;
    this.tvInvites = tvInvites;
    this.tvOrganic = tvOrganic;
    this.tvTest = tvTest;
    this.tvTh = tvTh;
    this.tvVi = tvVi;
    this.tvZh = tvZh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvironmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout parameters from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnvironmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the inflater from attaching; the parent only supplies layout
    // parameters, and the addView below attaches when asked.
    View root = inflater.inflate(R.layout.dialog_environment, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnvironmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_default;
      TextView tvDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvDefault == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_en;
      TextView tvEn = ViewBindings.findChildViewById(rootView, id);
      if (tvEn == null) {
        break missingId;
      }

      id = R.id.tv_google;
      TextView tvGoogle = ViewBindings.findChildViewById(rootView, id);
      if (tvGoogle == null) {
        break missingId;
      }

      id = R.id.tv_invites;
      TextView tvInvites = ViewBindings.findChildViewById(rootView, id);
      if (tvInvites == null) {
        break missingId;
      }

      id = R.id.tv_organic;
      TextView tvOrganic = ViewBindings.findChildViewById(rootView, id);
      if (tvOrganic == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.tv_th;
      TextView tvTh = ViewBindings.findChildViewById(rootView, id);
      if (tvTh == null) {
        break missingId;
      }

      id = R.id.tv_vi;
      TextView tvVi = ViewBindings.findChildViewById(rootView, id);
      if (tvVi == null) {
        break missingId;
      }

      id = R.id.tv_zh;
      TextView tvZh = ViewBindings.findChildViewById(rootView, id);
      if (tvZh == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views.
      return new DialogEnvironmentBinding((LinearLayout) rootView, tvCancel, tvDefault, tvEmpty,
          tvEn, tvGoogle, tvInvites, tvOrganic, tvTest, tvTh, tvVi, tvZh);
    }
    // id holds the value set just before the failing lookup; for example, with tv_google and tv_zh
    // both absent, the fifth lookup breaks out and the message names tv_google.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
