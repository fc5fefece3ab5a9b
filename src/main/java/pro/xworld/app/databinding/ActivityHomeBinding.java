/*
 * Gives typed, non-null access to the four FrameLayout children of the activity_home layout, whose
 * root is a ConstraintLayout. inflate builds the tree and delegates to bind. bind looks up each
 * child in a fixed order, stops at the first missing id with a NullPointerException naming it, and
 * otherwise stores all four views in final fields through the private constructor.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Top view, reachable through getRoot. bind casts it to ConstraintLayout, so a root of any other
   * type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final FrameLayout nft;

  @NonNull
  public final FrameLayout trade;

  private ActivityHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull FrameLayout framelayout,
      @NonNull FrameLayout nft, @NonNull FrameLayout trade) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.framelayout = framelayout;
    this.nft = nft;
    this.trade = trade;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is unattached and carries no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root itself. A true attachToParent
    // with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if fragment_container and framelayout are found but nft is missing, id holds
    // R.id.nft at the break and trade is never looked up.
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.nft;
      FrameLayout nft = ViewBindings.findChildViewById(rootView, id);
      if (nft == null) {
        break missingId;
      }

      id = R.id.trade;
      FrameLayout trade = ViewBindings.findChildViewById(rootView, id);
      if (trade == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The argument order must match the
      // constructor, because every argument is a FrameLayout and a swap would still compile.
      return new ActivityHomeBinding((ConstraintLayout) rootView, fragmentContainer, framelayout,
          nft, trade);
    }
    // Builds the message from the resource name of the single id that failed, not the full list of
    // missing ones.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
