/*
 * Connects the view tree of the fragment_main layout to typed, non-null fields so callers can
 * reach each view without their own findViewById calls. Either inflate overload inflates the
 * layout and hands the root to bind, which looks up every required child by id in a fixed order
 * and passes them all to the private constructor. bind fails on the first id it cannot find and
 * throws a NullPointerException naming that id, so a caller gets either a complete binding or
 * none. The root must be a SwipeRefreshLayout, and one nested header layout is wrapped in its own
 * binding object instead of being kept as a plain View.
 */
package pro.xworld.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import pro.xworld.app.R;
import pro.xworld.app.views.HorRecyclerView;

/**
 * Implementing ViewBinding lets generic code reach the root through getRoot without knowing this
 * concrete type; every field is final and is set once in the constructor.
 */
public final class FragmentMainBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot; it is the root view passed to bind, cast to
     * SwipeRefreshLayout.
     */
    @NonNull
    private final SwipeRefreshLayout rootView;
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final CoordinatorLayout clContainer;
    @NonNull
    public final ConstraintLayout clRecentlyCollect;
    @NonNull
    public final ConstraintLayout clRecentlyDetail;
    @NonNull
    public final ConstraintLayout clScroll;
    @NonNull
    public final ConstraintLayout clTaskProgress;
    @NonNull
    public final CollapsingToolbarLayout collapsing;
    @NonNull
    public final FrameLayout flMainContainer;
    @NonNull
    public final FrameLayout flRecently;
    @NonNull
    public final HorRecyclerView hrvRecently;
    /**
     * Holds a binding object rather than a View: bind finds the included view under id in_main and
     * passes it to LayoutMainHeaderBinding.bind, so views inside that included layout are reached
     * through inMain's own fields.
     */
    @NonNull
    public final LayoutMainHeaderBinding inMain;
    @NonNull
    public final ImageView ivCollectValue;
    @NonNull
    public final ImageView ivRecentlyIndicator;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivTask;
    @NonNull
    public final ImageView ivTaskGo;
    @NonNull
    public final ImageView ivTop;
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final ProgressBar pbProgressIn;
    @NonNull
    public final RelativeLayout rlCollectValue;
    /**
     * Points to the same object as rootView, because bind reuses the cast root here instead of
     * looking up a child, which makes the root reachable as a public field as well as through
     * getRoot.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final Toolbar tbScroll;
    @NonNull
    public final TabLayout tlTab;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvAppNo;
    @NonNull
    public final TextView tvBenefits;
    @NonNull
    public final TextView tvCollect;
    @NonNull
    public final TextView tvCollectTitle;
    @NonNull
    public final TextView tvCollectValue;
    @NonNull
    public final TextView tvMoreBox;
    @NonNull
    public final TextView tvNoBenefits;
    @NonNull
    public final TextView tvOpenApp;
    @NonNull
    public final TextView tvPerNum;
    @NonNull
    public final TextView tvPerU;
    @NonNull
    public final TextView tvProName;
    @NonNull
    public final TextView tvRecently;
    @NonNull
    public final TextView tvRecentlyMore;
    @NonNull
    public final TextView tvRecentlyView;
    @NonNull
    public final View vRedCnt;
    @NonNull
    public final View view;
    @NonNull
    public final View view1;
    @NonNull
    public final View view2;
    @NonNull
    public final ViewPager vpPager;

    private FragmentMainBinding(@NonNull SwipeRefreshLayout rootView, @NonNull AppBarLayout appbar,
            @NonNull CoordinatorLayout clContainer, @NonNull ConstraintLayout clRecentlyCollect,
            @NonNull ConstraintLayout clRecentlyDetail, @NonNull ConstraintLayout clScroll,
            @NonNull ConstraintLayout clTaskProgress, @NonNull CollapsingToolbarLayout collapsing,
            @NonNull FrameLayout flMainContainer, @NonNull FrameLayout flRecently,
            @NonNull HorRecyclerView hrvRecently, @NonNull LayoutMainHeaderBinding inMain,
            @NonNull ImageView ivCollectValue, @NonNull ImageView ivRecentlyIndicator,
            @NonNull ImageView ivSearch, @NonNull ImageView ivTask, @NonNull ImageView ivTaskGo,
            @NonNull ImageView ivTop, @NonNull ProgressBar pbProgress, @NonNull ProgressBar pbProgressIn,
            @NonNull RelativeLayout rlCollectValue, @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull Toolbar tbScroll, @NonNull TabLayout tlTab, @NonNull Toolbar toolbar,
            @NonNull TextView tvAppNo, @NonNull TextView tvBenefits, @NonNull TextView tvCollect,
            @NonNull TextView tvCollectTitle, @NonNull TextView tvCollectValue, @NonNull TextView tvMoreBox,
            @NonNull TextView tvNoBenefits, @NonNull TextView tvOpenApp, @NonNull TextView tvPerNum,
            @NonNull TextView tvPerU, @NonNull TextView tvProName, @NonNull TextView tvRecently,
            @NonNull TextView tvRecentlyMore, @NonNull TextView tvRecentlyView, @NonNull View vRedCnt,
            @NonNull View view, @NonNull View view1, @NonNull View view2, @NonNull ViewPager vpPager) {
      this.rootView = rootView;
      this.appbar = appbar;
      this.clContainer = clContainer;
      this.clRecentlyCollect = clRecentlyCollect;
      this.clRecentlyDetail = clRecentlyDetail;
      this.clScroll = clScroll;
      this.clTaskProgress = clTaskProgress;
      this.collapsing = collapsing;
      this.flMainContainer = flMainContainer;
      this.flRecently = flRecently;
      this.hrvRecently = hrvRecently;
      this.inMain = inMain;
      this.ivCollectValue = ivCollectValue;
      this.ivRecentlyIndicator = ivRecentlyIndicator;
      this.ivSearch = ivSearch;
      this.ivTask = ivTask;
      this.ivTaskGo = ivTaskGo;
      this.ivTop = ivTop;
      this.pbProgress = pbProgress;
      this.pbProgressIn = pbProgressIn;
      this.rlCollectValue = rlCollectValue;
      this.swipeRefreshLayout = swipeRefreshLayout;
      this.tbScroll = tbScroll;
      this.tlTab = tlTab;
      this.toolbar = toolbar;
      this.tvAppNo = tvAppNo;
      this.tvBenefits = tvBenefits;
      this.tvCollect = tvCollect;
      this.tvCollectTitle = tvCollectTitle;
      this.tvCollectValue = tvCollectValue;
      this.tvMoreBox = tvMoreBox;
      this.tvNoBenefits = tvNoBenefits;
      this.tvOpenApp = tvOpenApp;
      this.tvPerNum = tvPerNum;
      this.tvPerU = tvPerU;
      this.tvProName = tvProName;
      this.tvRecently = tvRecently;
      this.tvRecentlyMore = tvRecentlyMore;
      this.tvRecentlyView = tvRecentlyView;
      this.vRedCnt = vRedCnt;
      this.view = view;
      this.view1 = view1;
      this.view2 = view2;
      this.vpPager = vpPager;
    }

    /**
     * The covariant return type narrows ViewBinding's View to SwipeRefreshLayout, so callers can
     * use refresh methods on the root without a cast.
     */
    @NonNull
    @Override
    public SwipeRefreshLayout getRoot() {
      return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no parent to build layout params for the root from
     * its XML attributes; use the three-argument overload when a container is known.
     */
    public static @NonNull FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
      // The parent is given so the inflater can create matching layout params, but attachment is
      // always false here. This keeps the return value the inflated root itself, which bind needs;
      // with attachment enabled, LayoutInflater would return the parent instead.
      View root = inflater.inflate(R.layout.fragment_main, parent, false);
      // A true attachToParent requires a non-null parent, since addView is called on it directly;
      // a null parent here throws a NullPointerException.
      if (attachToParent) {
        parent.addView(root);
      }
      // bind runs after any attachment, so a missing view is reported only once the root has
      // already been added to the parent.
      return bind(root);
    }

    /**
     * Searches below rootView for each required id and returns a fully populated binding, or
     * throws on the first id not found. The cast of rootView to SwipeRefreshLayout throws
     * ClassCastException if a different view is passed.
     */
    public static @NonNull FragmentMainBinding bind(@NonNull View rootView) {
      // Declared outside the labeled block so that, after a break, it still holds the id of the
      // lookup that failed, which the error message below needs.
      int id;
      // A break from anywhere in this block skips the return and lands on the error path; falling
      // through to the return means every lookup succeeded.
      missingId: {
        // Each step sets id before the lookup so the failing id is known. For example, if appbar
        // exists but cl_container does not, id equals R.id.cl_container when the break runs.
        id = R.id.appbar;
        AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
        if (appbar == null) {
          break missingId;
        }

        id = R.id.cl_container;
        CoordinatorLayout clContainer = ViewBindings.findChildViewById(rootView, id);
        if (clContainer == null) {
          break missingId;
        }

        id = R.id.cl_recently_collect;
        ConstraintLayout clRecentlyCollect = ViewBindings.findChildViewById(rootView, id);
        if (clRecentlyCollect == null) {
          break missingId;
        }

        id = R.id.cl_recently_detail;
        ConstraintLayout clRecentlyDetail = ViewBindings.findChildViewById(rootView, id);
        if (clRecentlyDetail == null) {
          break missingId;
        }

        id = R.id.cl_scroll;
        ConstraintLayout clScroll = ViewBindings.findChildViewById(rootView, id);
        if (clScroll == null) {
          break missingId;
        }

        id = R.id.cl_task_progress;
        ConstraintLayout clTaskProgress = ViewBindings.findChildViewById(rootView, id);
        if (clTaskProgress == null) {
          break missingId;
        }

        id = R.id.collapsing;
        CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
        if (collapsing == null) {
          break missingId;
        }

        id = R.id.fl_main_container;
        FrameLayout flMainContainer = ViewBindings.findChildViewById(rootView, id);
        if (flMainContainer == null) {
          break missingId;
        }

        id = R.id.fl_recently;
        FrameLayout flRecently = ViewBindings.findChildViewById(rootView, id);
        if (flRecently == null) {
          break missingId;
        }

        id = R.id.hrv_recently;
        HorRecyclerView hrvRecently = ViewBindings.findChildViewById(rootView, id);
        if (hrvRecently == null) {
          break missingId;
        }

        id = R.id.in_main;
        // Fetched as a plain View because only the included layout's binding needs its concrete
        // type; the null check must come first since a null would be handed to
        // LayoutMainHeaderBinding.bind.
        View inMain = ViewBindings.findChildViewById(rootView, id);
        if (inMain == null) {
          break missingId;
        }
        // Any required views inside the included layout are checked by
        // LayoutMainHeaderBinding.bind, not by the id checks in this method.
        LayoutMainHeaderBinding binding_inMain = LayoutMainHeaderBinding.bind(inMain);

        id = R.id.iv_collect_value;
        ImageView ivCollectValue = ViewBindings.findChildViewById(rootView, id);
        if (ivCollectValue == null) {
          break missingId;
        }

        id = R.id.iv_recently_indicator;
        ImageView ivRecentlyIndicator = ViewBindings.findChildViewById(rootView, id);
        if (ivRecentlyIndicator == null) {
          break missingId;
        }

        id = R.id.iv_search;
        ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
        if (ivSearch == null) {
          break missingId;
        }

        id = R.id.iv_task;
        ImageView ivTask = ViewBindings.findChildViewById(rootView, id);
        if (ivTask == null) {
          break missingId;
        }

        id = R.id.iv_task_go;
        ImageView ivTaskGo = ViewBindings.findChildViewById(rootView, id);
        if (ivTaskGo == null) {
          break missingId;
        }

        id = R.id.iv_top;
        ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
        if (ivTop == null) {
          break missingId;
        }

        id = R.id.pb_progress;
        ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
        if (pbProgress == null) {
          break missingId;
        }

        id = R.id.pb_progress_in;
        ProgressBar pbProgressIn = ViewBindings.findChildViewById(rootView, id);
        if (pbProgressIn == null) {
          break missingId;
        }

        id = R.id.rl_collect_value;
        RelativeLayout rlCollectValue = ViewBindings.findChildViewById(rootView, id);
        if (rlCollectValue == null) {
          break missingId;
        }

        // No id lookup or null check is needed because rootView is non-null by contract. The cast
        // comes after the earlier lookups, so a wrong root type passes those checks and only fails
        // here with a ClassCastException.
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

        id = R.id.tb_scroll;
        Toolbar tbScroll = ViewBindings.findChildViewById(rootView, id);
        if (tbScroll == null) {
          break missingId;
        }

        id = R.id.tl_tab;
        TabLayout tlTab = ViewBindings.findChildViewById(rootView, id);
        if (tlTab == null) {
          break missingId;
        }

        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
          break missingId;
        }

        id = R.id.tv_app_no;
        TextView tvAppNo = ViewBindings.findChildViewById(rootView, id);
        if (tvAppNo == null) {
          break missingId;
        }

        id = R.id.tv_benefits;
        TextView tvBenefits = ViewBindings.findChildViewById(rootView, id);
        if (tvBenefits == null) {
          break missingId;
        }

        id = R.id.tv_collect;
        TextView tvCollect = ViewBindings.findChildViewById(rootView, id);
        if (tvCollect == null) {
          break missingId;
        }

        id = R.id.tv_collect_title;
        TextView tvCollectTitle = ViewBindings.findChildViewById(rootView, id);
        if (tvCollectTitle == null) {
          break missingId;
        }

        id = R.id.tv_collect_value;
        TextView tvCollectValue = ViewBindings.findChildViewById(rootView, id);
        if (tvCollectValue == null) {
          break missingId;
        }

        id = R.id.tv_more_box;
        TextView tvMoreBox = ViewBindings.findChildViewById(rootView, id);
        if (tvMoreBox == null) {
          break missingId;
        }

        id = R.id.tv_no_benefits;
        TextView tvNoBenefits = ViewBindings.findChildViewById(rootView, id);
        if (tvNoBenefits == null) {
          break missingId;
        }

        id = R.id.tv_open_app;
        TextView tvOpenApp = ViewBindings.findChildViewById(rootView, id);
        if (tvOpenApp == null) {
          break missingId;
        }

        id = R.id.tv_per_num;
        TextView tvPerNum = ViewBindings.findChildViewById(rootView, id);
        if (tvPerNum == null) {
          break missingId;
        }

        id = R.id.tv_per_u;
        TextView tvPerU = ViewBindings.findChildViewById(rootView, id);
        if (tvPerU == null) {
          break missingId;
        }

        id = R.id.tv_pro_name;
        TextView tvProName = ViewBindings.findChildViewById(rootView, id);
        if (tvProName == null) {
          break missingId;
        }

        id = R.id.tv_recently;
        TextView tvRecently = ViewBindings.findChildViewById(rootView, id);
        if (tvRecently == null) {
          break missingId;
        }

        id = R.id.tv_recently_more;
        TextView tvRecentlyMore = ViewBindings.findChildViewById(rootView, id);
        if (tvRecentlyMore == null) {
          break missingId;
        }

        id = R.id.tv_recently_view;
        TextView tvRecentlyView = ViewBindings.findChildViewById(rootView, id);
        if (tvRecentlyView == null) {
          break missingId;
        }

        id = R.id.v_red_cnt;
        View vRedCnt = ViewBindings.findChildViewById(rootView, id);
        if (vRedCnt == null) {
          break missingId;
        }

        // Ids named view, view1 and view2 are looked up like any other required id; a missing one
        // fails bind just as any other does.
        id = R.id.view;
        View view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
          break missingId;
        }

        id = R.id.view1;
        View view1 = ViewBindings.findChildViewById(rootView, id);
        if (view1 == null) {
          break missingId;
        }

        id = R.id.view2;
        View view2 = ViewBindings.findChildViewById(rootView, id);
        if (view2 == null) {
          break missingId;
        }

        id = R.id.vp_pager;
        ViewPager vpPager = ViewBindings.findChildViewById(rootView, id);
        if (vpPager == null) {
          break missingId;
        }

        // Reached only when every lookup above returned non-null; the argument order must match
        // the constructor's parameter list exactly.
        return new FragmentMainBinding((SwipeRefreshLayout) rootView, appbar, clContainer,
            clRecentlyCollect, clRecentlyDetail, clScroll, clTaskProgress, collapsing,
            flMainContainer, flRecently, hrvRecently, binding_inMain, ivCollectValue,
            ivRecentlyIndicator, ivSearch, ivTask, ivTaskGo, ivTop, pbProgress, pbProgressIn,
            rlCollectValue, swipeRefreshLayout, tbScroll, tlTab, toolbar, tvAppNo, tvBenefits,
            tvCollect, tvCollectTitle, tvCollectValue, tvMoreBox, tvNoBenefits, tvOpenApp, tvPerNum,
            tvPerU, tvProName, tvRecently, tvRecentlyMore, tvRecentlyView, vRedCnt, view, view1,
            view2, vpPager);
      }
      // getResourceName yields a name of the form package:type/entry, so a missing tl_tab would be
      // reported as "Missing required view with ID: pro.xworld.app:id/tl_tab".
      String missingId = rootView.getResources().getResourceName(id);
      // Throwing here rather than returning null means callers never receive a partly filled
      // binding.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
