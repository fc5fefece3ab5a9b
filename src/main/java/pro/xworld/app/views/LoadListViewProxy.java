package pro.xworld.app.views;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pro.xworld.app.R;
import pro.xworld.app.databinding.LoadListviewFooterBinding;

/**
 * Paging for a list: when the user scrolls to within loadMoreLeftCount rows of the end, or taps
 * the footer, the listener is asked for the next page once. The footer row shows the state:
 * loading, tap to load more, or no more.
 */
public class LoadListViewProxy {

    public interface OnLoadListener {
        void onLoad();
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_FINISH = 2;

    private final LinearLayoutManager mLayoutManager;
    private final LoadListviewFooterBinding mFooter;
    private OnLoadListener mOnLoadListener;
    private int mLoadMoreLeftCount = 0;
    private int mState = STATE_IDLE;

    public LoadListViewProxy(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        mFooter = LoadListviewFooterBinding.inflate(LayoutInflater.from(recyclerView.getContext()),
                recyclerView, false);
        mFooter.getRoot().setOnClickListener(v -> load());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Only a scroll by the user counts; a layout pass reports 0, 0.
                if ((dx != 0 || dy != 0) && mLayoutManager.findLastVisibleItemPosition()
                        >= mLayoutManager.getItemCount() - 1 - mLoadMoreLeftCount) {
                    load();
                }
            }
        });
        setState(STATE_IDLE);
    }

    public int getLoadMoreLeftCount() {
        return mLoadMoreLeftCount;
    }

    public void setLoadMoreLeftCount(int loadMoreLeftCount) {
        mLoadMoreLeftCount = loadMoreLeftCount;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    public View getFooterView() {
        return mFooter.getRoot();
    }

    /**
     * Ready to load again, also after onLoadFinish, for example when the list was refreshed.
     */
    public void resetLoad() {
        setState(STATE_IDLE);
    }

    /**
     * The requested page arrived.
     */
    public void onLoadComplete() {
        setState(STATE_IDLE);
    }

    /**
     * The requested page failed; the next scroll or tap asks for it again.
     */
    public void onLoadReset() {
        setState(STATE_IDLE);
    }

    /**
     * There are no more pages.
     */
    public void onLoadFinish() {
        setState(STATE_FINISH);
    }

    private void load() {
        if (mState != STATE_IDLE || mOnLoadListener == null) return;
        setState(STATE_LOADING);
        mOnLoadListener.onLoad();
    }

    private void setState(int state) {
        mState = state;
        mFooter.ivProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        mFooter.pullToLoadText.setText(state == STATE_LOADING ? R.string.pull_to_refresh_end_refreshing_label
                : state == STATE_FINISH ? R.string.pull_to_refresh_end : R.string.pull_to_refresh_tap_label);
    }
}
