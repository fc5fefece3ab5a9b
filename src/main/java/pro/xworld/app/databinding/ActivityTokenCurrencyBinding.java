/*
 * Wraps the view tree of R.layout.activity_token_currency: a LinearLayout root with a toolbar, a
 * title, a search input, a progress bar, a recycler list and an empty-state text. Both inflate
 * overloads end in bind, which checks all six children before building the instance. If any is
 * missing, it throws a NullPointerException naming the first absent id.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;
import pro.xworld.app.views.SearchEditText;

/**
 * 币种列表
 */
public final class ActivityTokenCurrencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView rvCurrency;

  @NonNull
  public final TextView searchEmpty;

  /**
   * The app's own SearchEditText from the views package, so the lookup cast in bind depends on the
   * layout declaring that exact class.
   */
  @NonNull
  public final SearchEditText setInput;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityTokenCurrencyBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress, @NonNull RecyclerView rvCurrency,
      @NonNull TextView searchEmpty, @NonNull SearchEditText setInput, @NonNull Toolbar toolbar,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.progress = progress;
    this.rvCurrency = rvCurrency;
    this.searchEmpty = searchEmpty;
    this.setInput = setInput;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without parent layout params. Pass a parent to the
    // three-argument overload when one is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTokenCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params here. The add happens below when attachToParent is
    // true, and a null parent then throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_token_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTokenCurrencyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each id is written before its lookup, so the early exit leaves the failing id for the
      // error message. The root is never looked up, since findChildViewById searches only below
      // it.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rv_currency;
      RecyclerView rvCurrency = ViewBindings.findChildViewById(rootView, id);
      if (rvCurrency == null) {
        break missingId;
      }

      id = R.id.search_empty;
      TextView searchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.set_input;
      SearchEditText setInput = ViewBindings.findChildViewById(rootView, id);
      if (setInput == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all six lookups, so a root of another
      // type throws ClassCastException only once every child is found.
      return new ActivityTokenCurrencyBinding((LinearLayout) rootView, progress, rvCurrency,
          searchEmpty, setInput, toolbar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
