/*
 * Wraps an inflated dialog_pay_password layout in an object whose public final fields hold typed
 * references to its twenty named descendant views, so callers reach them without their own
 * lookups. Either inflate overload inflates the layout and passes the new root to bind, and bind
 * can also be called directly on a root inflated elsewhere. bind looks up every ID in a fixed
 * order and builds the object only once all are found. The first ID it cannot find ends the search
 * with a NullPointerException that names it.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.pay.CodeInputView;
import pro.xworld.app.pay.DigitBoardView;

/**
 * Immutable holder: every field is set once in the private constructor, so instances come only
 * from the static inflate and bind methods.
 */
public final class DialogPayPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed root to that class before storing it
   * here; getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView actPaySubmit;

  @NonNull
  public final CodeInputView civPassword;

  @NonNull
  public final ConstraintLayout clPayContent;

  @NonNull
  public final ConstraintLayout clPayLoading;

  @NonNull
  public final ConstraintLayout clPayValue;

  @NonNull
  public final DigitBoardView dbvBoard;

  @NonNull
  public final ImageView ivPayClose;

  @NonNull
  public final ImageView ivPayLoading;

  @NonNull
  public final ImageView ivPayUsdt;

  @NonNull
  public final ImageView ivUsdtBalanceUn;

  @NonNull
  public final TextView tvPayLoading;

  @NonNull
  public final TextView tvPayTip1;

  @NonNull
  public final TextView tvPayTip2;

  @NonNull
  public final TextView tvPayTitle;

  @NonNull
  public final TextView tvUsdt;

  @NonNull
  public final TextView tvUsdtBalance;

  @NonNull
  public final TextView tvUsdtBalanceName;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View view;

  @NonNull
  public final View viewUsdt;

  /**
   * Private so that only bind can create an instance, and only after every lookup has succeeded;
   * the arguments follow the order of the lookups in bind.
   */
  private DialogPayPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView actPaySubmit, @NonNull CodeInputView civPassword,
      @NonNull ConstraintLayout clPayContent, @NonNull ConstraintLayout clPayLoading,
      @NonNull ConstraintLayout clPayValue, @NonNull DigitBoardView dbvBoard,
      @NonNull ImageView ivPayClose, @NonNull ImageView ivPayLoading, @NonNull ImageView ivPayUsdt,
      @NonNull ImageView ivUsdtBalanceUn, @NonNull TextView tvPayLoading,
      @NonNull TextView tvPayTip1, @NonNull TextView tvPayTip2, @NonNull TextView tvPayTitle,
      @NonNull TextView tvUsdt, @NonNull TextView tvUsdtBalance,
      @NonNull TextView tvUsdtBalanceName, @NonNull TextView tvValue, @NonNull View view,
      @NonNull View viewUsdt) {
    this.rootView = rootView;
    this.actPaySubmit = actPaySubmit;
    this.civPassword = civPassword;
    this.clPayContent = clPayContent;
    this.clPayLoading = clPayLoading;
    this.clPayValue = clPayValue;
    this.dbvBoard = dbvBoard;
    this.ivPayClose = ivPayClose;
    this.ivPayLoading = ivPayLoading;
    this.ivPayUsdt = ivPayUsdt;
    this.ivUsdtBalanceUn = ivUsdtBalanceUn;
    this.tvPayLoading = tvPayLoading;
    this.tvPayTip1 = tvPayTip1;
    this.tvPayTip2 = tvPayTip2;
    this.tvPayTitle = tvPayTitle;
    this.tvUsdt = tvUsdt;
    this.tvUsdtBalance = tvUsdtBalance;
    this.tvUsdtBalanceName = tvUsdtBalanceName;
    this.tvValue = tvValue;
    this.view = view;
    this.viewUsdt = viewUsdt;
  }

  /**
   * Returns the root already cast, so callers can use ConstraintLayout methods on it without
   * casting again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout parameters are not resolved against any
   * container and the root is not attached anywhere.
   */
  @NonNull
  public static DialogPayPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because parent.addView is then called on it after
   * inflation.
   */
  @NonNull
  public static DialogPayPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout parameters from that container,
    // while the false flag keeps the inflater from attaching it, so attaching happens only in the
    // branch below.
    View root = inflater.inflate(R.layout.dialog_pay_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, or the cast in the return throws ClassCastException. That
   * cast runs only after all twenty lookups succeed, so missing IDs are reported first.
   */
  @NonNull
  public static DialogPayPasswordBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID left in id.
    int id;
    // Example: if civ_password is absent, act_pay_submit is found, id becomes R.id.civ_password,
    // the lookup returns null, and the exception names civ_password; none of the later IDs are
    // checked.
    missingId: {
      id = R.id.act_pay_submit;
      TextView actPaySubmit = ViewBindings.findChildViewById(rootView, id);
      if (actPaySubmit == null) {
        break missingId;
      }

      id = R.id.civ_password;
      CodeInputView civPassword = ViewBindings.findChildViewById(rootView, id);
      if (civPassword == null) {
        break missingId;
      }

      id = R.id.cl_pay_content;
      ConstraintLayout clPayContent = ViewBindings.findChildViewById(rootView, id);
      if (clPayContent == null) {
        break missingId;
      }

      id = R.id.cl_pay_loading;
      ConstraintLayout clPayLoading = ViewBindings.findChildViewById(rootView, id);
      if (clPayLoading == null) {
        break missingId;
      }

      id = R.id.cl_pay_value;
      ConstraintLayout clPayValue = ViewBindings.findChildViewById(rootView, id);
      if (clPayValue == null) {
        break missingId;
      }

      id = R.id.dbv_board;
      DigitBoardView dbvBoard = ViewBindings.findChildViewById(rootView, id);
      if (dbvBoard == null) {
        break missingId;
      }

      id = R.id.iv_pay_close;
      ImageView ivPayClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPayClose == null) {
        break missingId;
      }

      id = R.id.iv_pay_loading;
      ImageView ivPayLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivPayLoading == null) {
        break missingId;
      }

      id = R.id.iv_pay_usdt;
      ImageView ivPayUsdt = ViewBindings.findChildViewById(rootView, id);
      if (ivPayUsdt == null) {
        break missingId;
      }

      id = R.id.iv_usdt_balance_un;
      ImageView ivUsdtBalanceUn = ViewBindings.findChildViewById(rootView, id);
      if (ivUsdtBalanceUn == null) {
        break missingId;
      }

      id = R.id.tv_pay_loading;
      TextView tvPayLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvPayLoading == null) {
        break missingId;
      }

      id = R.id.tv_pay_tip1;
      TextView tvPayTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTip1 == null) {
        break missingId;
      }

      id = R.id.tv_pay_tip2;
      TextView tvPayTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTip2 == null) {
        break missingId;
      }

      id = R.id.tv_pay_title;
      TextView tvPayTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPayTitle == null) {
        break missingId;
      }

      id = R.id.tv_usdt;
      TextView tvUsdt = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdt == null) {
        break missingId;
      }

      id = R.id.tv_usdt_balance;
      TextView tvUsdtBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdtBalance == null) {
        break missingId;
      }

      id = R.id.tv_usdt_balance_name;
      TextView tvUsdtBalanceName = ViewBindings.findChildViewById(rootView, id);
      if (tvUsdtBalanceName == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view_usdt;
      View viewUsdt = ViewBindings.findChildViewById(rootView, id);
      if (viewUsdt == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views, which is what makes every
      // field's NonNull annotation hold.
      return new DialogPayPasswordBinding((ConstraintLayout) rootView, actPaySubmit, civPassword,
          clPayContent, clPayLoading, clPayValue, dbvBoard, ivPayClose, ivPayLoading, ivPayUsdt,
          ivUsdtBalanceUn, tvPayLoading, tvPayTip1, tvPayTip2, tvPayTitle, tvUsdt, tvUsdtBalance,
          tvUsdtBalanceName, tvValue, view, viewUsdt);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its full resource name
    // for the message, and throws Resources.NotFoundException instead if these resources don't
    // know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
