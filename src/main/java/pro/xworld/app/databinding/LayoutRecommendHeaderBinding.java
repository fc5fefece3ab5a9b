/*
 * Binds the R.layout.layout_recommend_header tree: a LinearLayout root whose descendants include
 * section containers, titles, labels, an image, a logo and two plain View placeholders. inflate
 * builds the tree and calls bind. bind resolves all sixteen children by id before the private
 * constructor stores them in public final fields. If any id is absent, nothing is built and bind
 * throws instead, so a returned binding has every field set.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import pro.xworld.app.R;

public final class LayoutRecommendHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout highContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView popularAll;

  @NonNull
  public final LinearLayout popularContainer;

  /**
   * Typed as plain View, so bind accepts any kind of view under this id and only its presence is
   * checked.
   */
  @NonNull
  public final View popularTitlePlaceholder;

  @NonNull
  public final LinearLayout recommend;

  @NonNull
  public final TextView recommendAll;

  @NonNull
  public final LinearLayout recommendPlaceholder;

  @NonNull
  public final TextView score;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView toplistAll;

  /**
   * Like popularTitlePlaceholder, held as View, so its lookup cannot fail on class.
   */
  @NonNull
  public final View toplistTitlePlaceholder;

  @NonNull
  public final TextView tvPopular;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvToplist;

  /**
   * Eight of the parameters are TextViews and five are LinearLayouts, so a reordering in the call
   * from bind would compile but put views in the wrong fields.
   */
  private LayoutRecommendHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout highContainer, @NonNull ImageView image, @NonNull ImageView logo,
      @NonNull TextView popularAll, @NonNull LinearLayout popularContainer,
      @NonNull View popularTitlePlaceholder, @NonNull LinearLayout recommend,
      @NonNull TextView recommendAll, @NonNull LinearLayout recommendPlaceholder,
      @NonNull TextView score, @NonNull TextView title, @NonNull TextView toplistAll,
      @NonNull View toplistTitlePlaceholder, @NonNull TextView tvPopular,
      @NonNull TextView tvRecommend, @NonNull TextView tvToplist) {
    this.rootView = rootView;
    this.highContainer = highContainer;
    this.image = image;
    this.logo = logo;
    this.popularAll = popularAll;
    this.popularContainer = popularContainer;
    this.popularTitlePlaceholder = popularTitlePlaceholder;
    this.recommend = recommend;
    this.recommendAll = recommendAll;
    this.recommendPlaceholder = recommendPlaceholder;
    this.score = score;
    this.title = title;
    this.toplistAll = toplistAll;
    this.toplistTitlePlaceholder = toplistTitlePlaceholder;
    this.tvPopular = tvPopular;
    this.tvRecommend = tvRecommend;
    this.tvToplist = tvToplist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root itself, which is not among the sixteen looked-up children.
    return rootView;
  }

  @NonNull
  public static LayoutRecommendHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecommendHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on to the inflater. The manual addView below, which needs a
    // non-null parent, keeps bind receiving the layout's own root.
    View root = inflater.inflate(R.layout.layout_recommend_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecommendHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups follow alphabetical id order, high_container through tv_toplist, so with image and
    // score both missing the message names image.
    missingId: {
      // id is set before every lookup so that a break leaves it holding the id that failed.
      id = R.id.high_container;
      // A view found under this id but of another class fails with ClassCastException at this
      // assignment, not with the missing-view exception.
      LinearLayout highContainer = ViewBindings.findChildViewById(rootView, id);
      if (highContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.popular_all;
      TextView popularAll = ViewBindings.findChildViewById(rootView, id);
      if (popularAll == null) {
        break missingId;
      }

      id = R.id.popular_container;
      LinearLayout popularContainer = ViewBindings.findChildViewById(rootView, id);
      if (popularContainer == null) {
        break missingId;
      }

      id = R.id.popular_title_placeholder;
      View popularTitlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (popularTitlePlaceholder == null) {
        break missingId;
      }

      id = R.id.recommend;
      LinearLayout recommend = ViewBindings.findChildViewById(rootView, id);
      if (recommend == null) {
        break missingId;
      }

      id = R.id.recommend_all;
      TextView recommendAll = ViewBindings.findChildViewById(rootView, id);
      if (recommendAll == null) {
        break missingId;
      }

      id = R.id.recommend_placeholder;
      LinearLayout recommendPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (recommendPlaceholder == null) {
        break missingId;
      }

      id = R.id.score;
      TextView score = ViewBindings.findChildViewById(rootView, id);
      if (score == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toplist_all;
      TextView toplistAll = ViewBindings.findChildViewById(rootView, id);
      if (toplistAll == null) {
        break missingId;
      }

      id = R.id.toplist_title_placeholder;
      View toplistTitlePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (toplistTitlePlaceholder == null) {
        break missingId;
      }

      id = R.id.tv_popular;
      TextView tvPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvPopular == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      id = R.id.tv_toplist;
      TextView tvToplist = ViewBindings.findChildViewById(rootView, id);
      if (tvToplist == null) {
        break missingId;
      }

      // Only reached when all sixteen lookups succeed. The root cast throws ClassCastException
      // unless the root is a LinearLayout.
      return new LayoutRecommendHeaderBinding((LinearLayout) rootView, highContainer, image, logo,
          popularAll, popularContainer, popularTitlePlaceholder, recommend, recommendAll,
          recommendPlaceholder, score, title, toplistAll, toplistTitlePlaceholder, tvPopular,
          tvRecommend, tvToplist);
    }
    // getResourceName maps the id to its full resource name, so the exception text names the view
    // as it is named in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
