/*
 * Shows the ranked lists in a RecyclerView built in code and loads them from the server. The list
 * mRecommends is shared with the adapter: it starts with two null entries shown as placeholder
 * rows, and each successful request replaces its contents and notifies the adapter. Scroll state
 * is reported to the parent MainFragment, which can in turn ask this fragment to scroll to the top
 * or reload, requests it only honours while resumed.
 */
package pro.xworld.app.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pro.xworld.app.net.api.API;
import pro.xworld.app.net.base.RequestCallback;
import pro.xworld.app.net.bean.RcmdList;
import pro.xworld.app.ui.main.ICallBackListener;
import pro.xworld.app.ui.main.MainFragment;
import pro.xworld.app.utils.ScrollListener;
import pro.xworld.app.utils.ScrollTopHelper;

/**
 * 主页榜单Fragment，展示推荐榜单列表。
 */
public class ToplistFragment extends Fragment {

    private RecyclerView.LayoutManager mLayoutManager;
    private ToplistAdapter mAdapter;

    private final List<RcmdList> mRecommends = new ArrayList<>();
    private boolean mDestroyed = false;
    private RecyclerView mRecyclerView;
    private boolean isOnResume;
    private ScrollTopHelper scrollTopHelper;
    private MainFragment parentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made once per fragment and outlives view recreation, so rows kept in
        // mRecommends reappear without new placeholders.
        mAdapter = new ToplistAdapter(mRecommends);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mDestroyed = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRecyclerView = new RecyclerView(getContext());

        return mRecyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset here because onDestroyView sets it and the same fragment instance can get a new
        // view.
        mDestroyed = false;

        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // 初始化先放两个占位项，再请求真正的数据
        if (mRecommends.isEmpty()) {
            // Placeholders are added only when nothing is loaded yet; the request below is sent
            // either way.
            mRecommends.add(null);
            mRecommends.add(null);
            mAdapter.notifyDataSetChanged();
        }
        refresh();

        parentFragment = (MainFragment) getParentFragment();
        // The same 6 appears in onResume, where a last visible position above 6 passes true as the
        // first changeView flag.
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
            // The parent's signals are ignored while this fragment is paused, so only a resumed
            // fragment scrolls or reloads.
            parentFragment.addCallBackListener(new ICallBackListener() {
                @Override
                public void onItemClick(View view) {
                    if (!isOnResume) return;
                    scrollTopHelper.scrollToTop();
                }

                @Override
                public void onRefresh() {
                    if (!isOnResume) return;
                    refresh();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isOnResume = true;

        if (scrollTopHelper != null && parentFragment != null) {
            // Restores the parent's view state from the current scroll position on return; last
            // visible row 7 gives true, row 6 gives false.
            parentFragment.changeView(scrollTopHelper.getLastVisiblePosition() > 6, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnResume = false;
    }

    private void refresh() {
        API.rcmdByList(1, new RequestCallback<RcmdList[]>() {
            @Override
            public void onSuccessed(RcmdList[] list) {
                // Results that arrive after the view was destroyed are dropped, so the adapter is
                // not touched without a view.
                if (mDestroyed) return;
                mRecommends.clear();
                // Clearing first removes the two placeholders as well as any older rows.
                mRecommends.addAll(Arrays.asList(list));
                mAdapter.notifyDataSetChanged();
            }

            // On error or failure the list keeps what it held, placeholders included.
            @Override
            public void onError() {}

            @Override
            public void onFailed(int status, String msg, String detail) {}
        });
    }

}
