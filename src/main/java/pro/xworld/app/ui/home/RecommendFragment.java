/*
 * Builds the recommendation tab: a RecyclerView whose adapter shows an inflated header with two
 * card strips and a section title, followed by a paged list of tasks backed by mRecommends.
 * refresh starts three independent rcmdByStrategy requests; two fill the header strips, the third
 * replaces the list and restarts paging, and onLoadMore, triggered through LoadListViewProxy,
 * appends later pages of that same strategy. Until each request succeeds, placeholder cards and
 * titles stay visible. mDestroyed keeps late success callbacks away from released views, and
 * isOnResume limits parent-fragment events to the resumed state.
 */
package pro.xworld.app.ui.home;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pro.xworld.app.ConfigHelp;
import pro.xworld.app.R;
import pro.xworld.app.WorldApplication;
import pro.xworld.app.net.api.API;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.net.bean.CPLTask;
import pro.xworld.app.net.bean.RcmdList;
import pro.xworld.app.ui.login.LoginActivity;
import pro.xworld.app.ui.main.ICallBackListener;
import pro.xworld.app.ui.main.MainFragment;
import pro.xworld.app.utils.ClickHandler;
import pro.xworld.app.utils.InfoHelper;
import pro.xworld.app.utils.PreferenceUtils;
import pro.xworld.app.utils.ScrollListener;
import pro.xworld.app.utils.ScrollTopHelper;
import pro.xworld.app.utils.Utils;
import pro.xworld.app.views.LoadListViewProxy;

public class RecommendFragment extends Fragment {
    /**
     * Strategy keys sent to rcmdByStrategy and also placed in the strategy query parameter of the
     * matching "all" link.
     */
    private static final String STRATEGY_FOR_YOU = "rcmd_strategy_foryou_v2";
    private static final String STRATEGY_RECOMMEND = "rcmd_strategy_recommend";
    private static final String STRATEGY_GAME_TOP_LIST = "rcmd_game_top_list";
    private RecommendAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LoadListViewProxy mLoadListViewProxy;
    /**
     * Shared by reference with the adapter; refresh and onLoadMore change it in place and then
     * notify, and it is never reassigned.
     */
    private final List<CPLTask> mRecommends = new ArrayList<>();
    /**
     * Last page of STRATEGY_GAME_TOP_LIST merged into mRecommends; refresh sets it back to 1 and
     * each non-null load-more result adds one.
     */
    private int page = 1;
    private View headerView;
    private LinearLayout mPopularContainerView, mToplistContainerView;
    private TextView tvPopularTitle, tvToplistTitle, tvRecommendTitle;
    private MainFragment parentFragment;
    private ScrollTopHelper scrollTopHelper;
    /**
     * True between onResume and onPause; the parent-fragment callbacks do nothing outside that
     * window.
     */
    private boolean isOnResume;
    /**
     * Set in onDestroyView and cleared in onViewCreated; every onSuccessed handler checks it first
     * so a response that lands after the view is gone does not touch header views.
     */
    private boolean mDestroyed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance and reused across view recreation; each onViewCreated
        // hands it a fresh header and footer.
        mAdapter = new RecommendAdapter(mRecommends);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDestroyed = true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The whole view is a RecyclerView built in code; no layout is inflated for it.
        mRecyclerView = new RecyclerView(getContext());
        return mRecyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDestroyed = false;
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mLoadListViewProxy = new LoadListViewProxy(mRecyclerView, mLayoutManager);
        mLoadListViewProxy.setLoadMoreLeftCount(2);
        // The proxy's load callback is routed to onLoadMore, and its footer view becomes the
        // adapter's loading row.
        mLoadListViewProxy.setOnLoadListener(new LoadListViewProxy.OnLoadListener() {
            @Override
            public void onLoad() {
                onLoadMore();
            }
        });
        mAdapter.setFooterView(mLoadListViewProxy.getFooterView());
        // Inflated without a parent so the adapter can place it in its header container when
        // binding.
        headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.layout_recommend_header, null, false);
        tvPopularTitle = headerView.findViewById(R.id.tv_popular);
        tvToplistTitle = headerView.findViewById(R.id.tv_toplist);
        tvRecommendTitle = headerView.findViewById(R.id.tv_recommend);
        mPopularContainerView = headerView.findViewById(R.id.popular_container);
        mToplistContainerView = headerView.findViewById(R.id.high_container);

        // Done before setAdapter, so the first layout already counts the header row at position 0.
        mAdapter.setHeaderView(headerView);
        headerView.findViewById(R.id.popular_all).setOnClickListener(v -> {
            // The section title is URL-encoded so spaces or ampersands in it stay inside the title
            // parameter.
            String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/strategyV2?strategy=%s&title=%s", STRATEGY_FOR_YOU, Uri.encode(tvPopularTitle.getText().toString()));
            ClickHandler.showWebView(view.getContext(), url);
        });
        headerView.findViewById(R.id.toplist_all).setOnClickListener(v -> {
            String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/strategyV2?strategy=%s&title=%s", STRATEGY_RECOMMEND, Uri.encode(tvToplistTitle.getText().toString()));

            ClickHandler.showWebView(view.getContext(), url);
        });
        // With the "review" preference true, or unset since the default is true, this "all" link
        // is hidden; the other two links get the same check once their data arrives.
        if (PreferenceUtils.getBoolean(WorldApplication.Companion.getInstance(), "review", true)) {
            headerView.findViewById(R.id.recommend_all).setVisibility(View.GONE);
        } else {
            headerView.findViewById(R.id.recommend_all).setVisibility(View.VISIBLE);
        }
        headerView.findViewById(R.id.recommend_all).setOnClickListener(v -> {
            String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/strategyV2?strategy=%s&title=%s", STRATEGY_GAME_TOP_LIST, Uri.encode(tvRecommendTitle.getText().toString()));
            ClickHandler.showWebView(view.getContext(), url);
        });
        mRecyclerView.setAdapter(mAdapter);


        // show placeholders until the data arrives
        tvPopularTitle.setVisibility(View.GONE);
        headerView.findViewById(R.id.popular_all).setVisibility(View.GONE);
        headerView.findViewById(R.id.popular_title_placeholder).setVisibility(View.VISIBLE);
        // Two null entries make showPopular draw two placeholder cards, and showToplist below
        // draws six; real data replaces them because both methods clear their container first.
        showPopular(Arrays.asList(null, null));

        tvToplistTitle.setVisibility(View.GONE);
        headerView.findViewById(R.id.toplist_all).setVisibility(View.GONE);
        headerView.findViewById(R.id.toplist_title_placeholder).setVisibility(View.VISIBLE);
        showToplist(Arrays.asList(null, null, null, null, null, null));

        headerView.findViewById(R.id.recommend).setVisibility(View.GONE);
        headerView.findViewById(R.id.recommend_placeholder).setVisibility(View.VISIBLE);

        // Started only after the placeholders are in place, so any response simply replaces them.
        refresh();

        // Null when this fragment has no parent; the cast throws ClassCastException if the parent
        // is a different Fragment type.
        parentFragment = ((MainFragment) RecommendFragment.this.getParentFragment());
        // The 6 passed here is the same row threshold onResume compares against
        // getLastVisiblePosition.
        scrollTopHelper = new ScrollTopHelper(mRecyclerView, new ScrollListener() {
            @Override
            public void onClickScrollTop() {
                if (parentFragment != null) {
                    parentFragment.changeView(false, true);
                }
            }

            @Override
            public void onScrollTop() {
                if (parentFragment != null) {
                    parentFragment.changeView(false, false);
                }
            }

            @Override
            public void onScrollBottom() {
                if (parentFragment != null) {
                    parentFragment.changeView(true, false);
                }
            }
        }, 6);
        if (parentFragment != null) {
            // Registered on every onViewCreated, so the parent can ask this tab to scroll to the
            // top or reload.
            parentFragment.addCallBackListener(
                    new ICallBackListener() {
                        @Override
                        public void onItemClick(View view) {
                            if (!isOnResume) {
                                return;
                            }
                            scrollTopHelper.scrollToTop();
                        }

                        @Override
                        public void onRefresh() {
                            if (!isOnResume) {
                                return;
                            } else {
                                refresh();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;
        // Re-syncs the parent with the current scroll: the first argument is true once the last
        // visible row is beyond 6, e.g. row 7 or later.
        if (scrollTopHelper != null && parentFragment != null) {
            parentFragment.changeView(scrollTopHelper.getLastVisiblePosition() > 6, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    /**
     * The three requests finish independently and in any order; each handler touches only its own
     * section, and because onFailed and onError do nothing, a failed section keeps its
     * placeholders while the others still update.
     */
    private void refresh() {
        // load for you
        API.rcmdByStrategy(STRATEGY_FOR_YOU, 1, new RequestCallback<RcmdList>() {
            @Override
            public void onSuccessed(RcmdList rcmdList) {
                if (mDestroyed) {
                    return;
                }
                // Shows the real title in place of its placeholder; the "all" link follows the
                // same review preference rule as in onViewCreated.
                tvPopularTitle.setVisibility(View.VISIBLE);

                if (PreferenceUtils.getBoolean(WorldApplication.Companion.getInstance(), "review", true)) {
                    headerView.findViewById(R.id.popular_all).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.popular_all).setVisibility(View.VISIBLE);
                }
                headerView.findViewById(R.id.popular_title_placeholder).setVisibility(View.GONE);
                // An empty title keeps the text already set in the layout.
                if (!TextUtils.isEmpty(rcmdList.getTitle())) {
                    tvPopularTitle.setText(rcmdList.getTitle());
                }
                // Null items leave the two placeholder cards in place even though the title is now
                // shown.
                if (rcmdList.getItems() != null) {
                    showPopular(rcmdList.getItems());
                }
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {

            }

            @Override
            public void onError() {

            }
        });

        // load recommend
        API.rcmdByStrategy(STRATEGY_RECOMMEND, 1, new RequestCallback<RcmdList>() {
            @Override
            public void onSuccessed(RcmdList rcmdList) {
                if (mDestroyed) {
                    return;
                }
                // Same steps as the first request, but for the strip filled by showToplist; null
                // items leave its six placeholder cards.
                tvToplistTitle.setVisibility(View.VISIBLE);

                if (PreferenceUtils.getBoolean(WorldApplication.Companion.getInstance(), "review", true)) {
                    headerView.findViewById(R.id.toplist_all).setVisibility(View.GONE);
                } else {
                    headerView.findViewById(R.id.toplist_all).setVisibility(View.VISIBLE);
                }
                headerView.findViewById(R.id.toplist_title_placeholder).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(rcmdList.getTitle())) {
                    tvToplistTitle.setText(rcmdList.getTitle());
                }
                if (rcmdList.getItems() != null) {
                    showToplist(rcmdList.getItems());
                }
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {

            }

            @Override
            public void onError() {

            }
        });

        // load toplist
        API.rcmdByStrategy(STRATEGY_GAME_TOP_LIST, 1, new RequestCallback<RcmdList>() {
            @Override
            public void onSuccessed(RcmdList rcmdList) {
                if (mDestroyed) {
                    return;
                }
                // This response reveals the third section's title and supplies the main list below
                // the header.
                headerView.findViewById(R.id.recommend).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.recommend_placeholder).setVisibility(View.GONE);
                if (!TextUtils.isEmpty(rcmdList.getTitle())) {
                    tvRecommendTitle.setText(rcmdList.getTitle());
                }
                if (rcmdList.getItems() != null) {
                    // Starts over: page 1 replaces every page loaded before, and the proxy's load
                    // state is reset so loading more can start again. With null items the old list
                    // and page stay as they were.
                    page = 1;
                    mRecommends.clear();
                    mRecommends.addAll(rcmdList.getItems());
                    mAdapter.notifyDataSetChanged();
                    mLoadListViewProxy.resetLoad();
                }
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {

            }

            @Override
            public void onError() {

            }
        });
    }


    private void onLoadMore() {
        // Asks for the page after the last merged one: after a refresh page is 1, so this requests
        // 2, and on success page becomes 2 and the next call asks for 3.
        API.rcmdByStrategy(STRATEGY_GAME_TOP_LIST, page + 1, new RequestCallback<RcmdList>() {
            @Override
            public void onSuccessed(RcmdList rcmdList) {
                if (mDestroyed) {
                    return;
                }
                // page advances only when items arrive, so after a null result or a failure any
                // later call requests the same page again.
                if (rcmdList.getItems() != null) {
                    page = page + 1;
                    mRecommends.addAll(rcmdList.getItems());
                    // A full notify rebinds every row, header included, since appended rows also
                    // move the loading row.
                    mAdapter.notifyDataSetChanged();
                    mLoadListViewProxy.onLoadComplete();
                } else {
                    mLoadListViewProxy.onLoadReset();
                }
            }

            @Override
            public void onFailed(int code, String msg, String errorMsg) {
                mLoadListViewProxy.onLoadReset();
            }

            @Override
            public void onError() {
                mLoadListViewProxy.onLoadReset();
            }
        });
    }

    /**
     * Used by every real card; the task comes from the view tag set in showPopular and
     * showToplist, and placeholder cards get no tag or listener so they never reach it.
     */
    private final View.OnClickListener mCPLClickListener = view -> {
        if (view.getTag() instanceof CPLTask) {
            CPLTask task = (CPLTask) view.getTag();
            // A positive user id opens the product page with the encoded title; any other value
            // starts LoginActivity instead.
            if (ConfigHelp.getInstance(view.getContext()).getUserId() > 0) {
                String url = String.format(InfoHelper.Companion.getInstance().getH5Url() + "/task/product?from=recentPlay&productId=%s&gameName=%s", task.getProductId(), Uri.encode(task.getTitle()));
                ClickHandler.showWebView(view.getContext(), url);
            } else {
                startActivity(LoginActivity.Companion.createIntent(view.getContext()));
            }
        }
    };

    /**
     * Rebuilds the first strip from scratch, so earlier placeholders or results are dropped; a
     * null entry becomes a placeholder card of the same width.
     */
    private void showPopular(List<CPLTask> tasks) {
        mPopularContainerView.removeAllViews();
        Context context = getContext();
        // 8 dp converted to pixels for both the corner radius and the side margin, e.g. 24 px at a
        // density of 3.
        final int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        // Each card is half the screen width, e.g. 540 px on a 1080 px wide display.
        final int width = context.getResources().getDisplayMetrics().widthPixels * 1 / 2;
        for (CPLTask task : tasks) {
            if (task == null) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_popular_placeholder, mPopularContainerView, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                mPopularContainerView.addView(itemView, params);
                continue;
            }

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_popular, mPopularContainerView, false);
            ImageView imageView = itemView.findViewById(R.id.image);
            ImageView logoView = itemView.findViewById(R.id.logo);
            TextView titleView = itemView.findViewById(R.id.title);
            TextView scoreView = itemView.findViewById(R.id.score);
            TextView labelView = itemView.findViewById(R.id.label);
            // Only the first image is loaded, and only when the list is non-empty and that entry
            // is not null.
            if (task.getImgs() != null && task.getImgs().size() > 0) {
                if (task.getImgs().get(0) != null) {
                    // CenterCrop是填满相当于防止受到外部限制，CenterInside是缩小相当于受外部限制
                    Glide.with(context).asBitmap().load(Uri.parse(task.getImgs().get(0))).transform(new CenterCrop(), new RoundedCorners(cornerRadius)).into(imageView);
                }
            }
            if (task.getLogoImageUrl() != null) {
                Glide.with(context).asBitmap()
                        .placeholder(R.drawable.cpl_image_placeholder)
                        .load(Uri.parse(task.getLogoImageUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .into(logoView);
            }

            titleView.setText(task.getTitle());
            // The score shows only when present and above zero: 4.5 is shown, while 0 or null
            // hides it.
            if (task.getScore() != null && task.getScore() > 0f) {
                scoreView.setText(task.getScore() + "");
                scoreView.setVisibility(View.VISIBLE);
            } else {
                scoreView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(task.getCatTitle())) {
                labelView.setText(task.getCatTitle());
                labelView.setVisibility(View.VISIBLE);
                // The dot drawable before the label serves as a separator only when a score
                // precedes it, so this must stay after the score visibility is decided.
                if (scoreView.getVisibility() == View.VISIBLE) {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.splite_dot, 0, 0, 0);
                } else {
                    labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                labelView.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mPopularContainerView.addView(itemView, params);
            // The tag carries the task to mCPLClickListener.
            itemView.setTag(task);
            itemView.setOnClickListener(mCPLClickListener);
        }

    }

    /**
     * Same rebuild as showPopular for the second strip, but cards size to their content instead of
     * half the screen.
     */
    private void showToplist(List<CPLTask> tasks) {
        mToplistContainerView.removeAllViews();
        Context context = getContext();
        final int cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        for (CPLTask task : tasks) {
            if (task == null) {
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_toplist_placeholder, mToplistContainerView, false);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = margin;
                params.rightMargin = margin;
                mToplistContainerView.addView(itemView, params);
                continue;
            }

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_recommend_toplist, mToplistContainerView, false);
            ImageView logoView = itemView.findViewById(R.id.iv_logo);
            TextView titleView = itemView.findViewById(R.id.tv_title);
            TextView buildView = itemView.findViewById(R.id.tv_build);
            // Unlike showPopular, an empty logo URL is skipped as well as a null one.
            if (!TextUtils.isEmpty(task.getLogoImageUrl())) {
                Glide.with(context).asBitmap()
                        .placeholder(R.drawable.cpl_image_placeholder)
                        .load(Uri.parse(task.getLogoImageUrl()))
                        .transform(new CenterCrop(), new RoundedCorners(cornerRadius))
                        .into(logoView);
            }
            titleView.setText(task.getTitle());
            buildView.setText(Utils.simNumanWalletNum(task.getContributeValue()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mToplistContainerView.addView(itemView, params);
            itemView.setTag(task);
            itemView.setOnClickListener(mCPLClickListener);
        }
    }
}
