/*
 * Wraps the view tree of R.layout.activity_main in typed fields so callers reach its views without
 * their own lookups. Both inflate overloads end in bind, and bind can also be given an already
 * inflated root. bind checks each required child in a fixed order and builds the instance only
 * when all are present, so a constructed binding never holds a null view. The two included
 * sub-layouts are wrapped in their own binding classes before construction.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import pro.xworld.app.R;
import pro.xworld.app.views.bottomtab.PageNavigationView;

/**
 * 主界面
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView clContainer;

  @NonNull
  public final DrawerLayout dlMain;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final FrameLayout flInit;

  @NonNull
  public final LayoutMainDrawerBinding inDrawer;

  @NonNull
  public final LayoutMainHeaderBinding inMain;

  @NonNull
  public final PageNavigationView pnvMain;

  @NonNull
  public final ViewPager2 vpMain;

  private ActivityMainBinding(@NonNull FrameLayout rootView, @NonNull CardView clContainer,
      @NonNull DrawerLayout dlMain, @NonNull FrameLayout flContainer,
      @NonNull FrameLayout flInit, @NonNull LayoutMainDrawerBinding inDrawer,
      @NonNull LayoutMainHeaderBinding inMain, @NonNull PageNavigationView pnvMain,
      @NonNull ViewPager2 vpMain) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.dlMain = dlMain;
    this.flContainer = flContainer;
    this.flInit = flInit;
    this.inDrawer = inDrawer;
    this.inMain = inMain;
    this.pnvMain = pnvMain;
    this.vpMain = vpMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout params, and the next step
    // does the add. With attachToParent true and a null parent, parent.addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before searching. When a view is missing and the block is left
    // early, id still holds the one that failed, so only the first missing view in this order is
    // reported.
    missingId: {
      id = R.id.cl_container;
      CardView clContainer = ViewBindings.findChildViewById(rootView, id);
      if (clContainer == null) {
        break missingId;
      }

      id = R.id.dl_main;
      DrawerLayout dlMain = ViewBindings.findChildViewById(rootView, id);
      if (dlMain == null) {
        break missingId;
      }

      // The root itself is used rather than looked up, because findChildViewById searches only
      // below the given view. If the root is not a FrameLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      FrameLayout flContainer = (FrameLayout) rootView;

      id = R.id.fl_init;
      FrameLayout flInit = ViewBindings.findChildViewById(rootView, id);
      if (flInit == null) {
        break missingId;
      }

      id = R.id.in_drawer;
      View inDrawer = ViewBindings.findChildViewById(rootView, id);
      if (inDrawer == null) {
        break missingId;
      }
      // The nested bind checks the drawer's own children and can throw its own missing-view
      // exception.
      LayoutMainDrawerBinding binding_inDrawer = LayoutMainDrawerBinding.bind(inDrawer);

      id = R.id.in_main;
      View inMain = ViewBindings.findChildViewById(rootView, id);
      if (inMain == null) {
        break missingId;
      }
      LayoutMainHeaderBinding binding_inMain = LayoutMainHeaderBinding.bind(inMain);

      id = R.id.pnv_main;
      PageNavigationView pnvMain = ViewBindings.findChildViewById(rootView, id);
      if (pnvMain == null) {
        break missingId;
      }

      id = R.id.vp_main;
      ViewPager2 vpMain = ViewBindings.findChildViewById(rootView, id);
      if (vpMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((FrameLayout) rootView, clContainer, dlMain, flContainer,
          flInit, binding_inDrawer, binding_inMain, pnvMain, vpMain);
    }
    // Turns the numeric id into its resource name so that the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
