/*
 * Wraps the view tree of R.layout.activity_search, a CoordinatorLayout holding an app bar, a
 * toolbar, a search row and a result list with an empty-state text. Callers inflate through one of
 * the two overloads, or pass an existing root to bind. bind checks each required child in turn and
 * constructs the binding only when all are found. Otherwise it throws a NullPointerException
 * naming the first missing id.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import pro.xworld.app.R;
import pro.xworld.app.ui.search.SearchView;

/**
 * 搜索页面
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView clear;

  /**
   * Refers to the same object as rootView, because bind assigns the root itself to both.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * This is the app's own pro.xworld.app.ui.search.SearchView, not the platform widget of the same
   * simple name.
   */
  @NonNull
  public final SearchView edtSearch;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout search;

  @NonNull
  public final TextView searchEmpty;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull ImageView clear, @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull SearchView edtSearch, @NonNull ListView listView, @NonNull LinearLayout search,
      @NonNull TextView searchEmpty, @NonNull ImageView searchIcon, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.clear = clear;
    this.coordinatorLayout = coordinatorLayout;
    this.edtSearch = edtSearch;
    this.listView = listView;
    this.search = search;
    this.searchEmpty = searchEmpty;
    this.searchIcon = searchIcon;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. The attach is done by hand when requested,
    // which fails with a NullPointerException if the parent is null.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Because id is assigned just before each lookup, leaving the block early keeps the failing
    // view's id available for the error below.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.clear;
      ImageView clear = ViewBindings.findChildViewById(rootView, id);
      if (clear == null) {
        break missingId;
      }

      // The root is cast rather than searched for, since findChildViewById never returns the view
      // it starts from. A root that is not a CoordinatorLayout throws ClassCastException here,
      // after the appbar and clear checks.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.edt_search;
      SearchView edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search;
      LinearLayout search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_empty;
      TextView searchEmpty = ViewBindings.findChildViewById(rootView, id);
      if (searchEmpty == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast a second time for the private rootView field, so the root is stored
      // twice.
      return new ActivitySearchBinding((CoordinatorLayout) rootView, appbar, clear,
          coordinatorLayout, edtSearch, listView, search, searchEmpty, searchIcon, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
