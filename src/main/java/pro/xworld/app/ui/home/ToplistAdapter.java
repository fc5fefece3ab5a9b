/*
 * Adapter for the ranked list that mixes data rows with an optional header and an optional loading
 * footer. The item list is held by reference, so its owner can change it and then notify the
 * adapter. The header sits at mHeaderPosition, data rows fill the other slots, the footer follows
 * them all, and feedDataPos turns an adapter position into a list index. Null list entries become
 * placeholder rows and other entries are bound by ToplistViewHolder. Header and footer views are
 * moved into FrameLayout containers on each bind.
 */
package pro.xworld.app.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import pro.xworld.app.R;
import pro.xworld.app.net.bean.RcmdList;

/**
 * 主页推荐榜单列表适配器。
 */
public class ToplistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative view types cannot clash with the 0 used for ordinary rows.
     */
    public static final int VIEWTYPE_FOOTER = -2;
    public static final int VIEWTYPE_HEADER = -3;
    public static final int VIEWTYPE_PLACEHOLDER = -4;

    private int mHeaderPosition = -1;
    private List<RcmdList> mItems;
    private View mHeaderView;
    protected View mLoadingView;
    private FrameLayout mHeaderContainer;
    private FrameLayout mFooterContainer;

    public ToplistAdapter(List<RcmdList> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        // The header and the footer each add one slot; e.g. 5 items with both set gives 7.
        if (mLoadingView != null) count++;
        if (mHeaderView != null) count++;
        return mItems.size() + count;
    }

    @Override
    public int getItemViewType(int position) {
        int pos = viewPosForHeader();
        if (position == pos) return VIEWTYPE_HEADER;

        pos = viewPosForLoading();
        if (position == pos) return VIEWTYPE_FOOTER;

        pos = feedDataPos(position);
        // Positions that map to no list entry fall back to the ordinary type 0.
        if (pos < 0 || pos >= mItems.size()) return 0;
        if (mItems.get(pos) == null) {
            return VIEWTYPE_PLACEHOLDER;
        }
        // The base adapter returns 0 here, so all filled entries share the ToplistViewHolder type.
        return super.getItemViewType(position);
    }

    /**
     * 返回头部的索引位置
     */
    public int viewPosForHeader() {
        if (mHeaderView != null) {
            // A header position past the end is clamped to the end; with 3 items and position 10
            // it shows at 3.
            if(mHeaderPosition <= mItems.size()) {
                return mHeaderPosition;
            } else {
                return mItems.size();
            }
        }
        return -1;
    }

    /**
     * 返回底部加载更多UI的索引位置
     */
    public int viewPosForLoading() {
        // The footer comes after the header and all items; with a header and 5 items it sits at
        // position 6.
        return (mHeaderView != null? 1 : 0) + mItems.size();
    }

    /**
     * 返回数据项position位置所对应的索引位置
     */
    public int feedDataPos(int position) {
        // Positions after the header shift back by one: with the header at 0, position 3 reads
        // item 2; the header's own position has no item and yields -1.
        if (mHeaderView == null) return position;
        if (position < mHeaderPosition) return position;
        if (position > mHeaderPosition) return position - 1;
        return -1;
    }

    /**
     * 返回position位置所对应的数据项
     */
    public RcmdList feedData(int position) {
        int pos = feedDataPos(position);
        if (pos >= 0 && pos < mItems.size()) return mItems.get(pos);
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_HEADER) {
            if(mHeaderView != null) {
                // The container is kept in a field because onBindViewHolder fills
                // mHeaderContainer, not the holder's own view.
                mHeaderContainer = new FrameLayout(parent.getContext());
                mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new RecyclerView.ViewHolder(mHeaderContainer) {};
        }
        if (viewType == VIEWTYPE_FOOTER) {
            // Each footer holder gets its own container.
            mFooterContainer = new FrameLayout(parent.getContext());
            mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mFooterContainer) {};
        }
        if (viewType == VIEWTYPE_PLACEHOLDER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_toplist_placeholder, parent, false);
            View p1 = itemView.findViewById(R.id.placeholder1);
            View p2 = itemView.findViewById(R.id.placeholder2);
            // 占位宽度为屏幕宽度的3/4
            int width = parent.getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4;
            // Each placeholder bar is three quarters of the screen width, e.g. 810 px on a 1080 px
            // wide screen.
            p1.getLayoutParams().width = width;
            p2.getLayoutParams().width = width;
            return new RecyclerView.ViewHolder(itemView) {};
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_toplist, parent, false);
        ToplistViewHolder viewHolder = new ToplistViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEWTYPE_HEADER) {
            // A view can have only one parent, so the header is taken out of wherever it was
            // attached before being added here; otherwise addView would throw.
            mHeaderContainer.removeAllViews();
            ViewParent parent = mHeaderView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mHeaderView);
            }

            mHeaderContainer.addView(mHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }
        if (holder.getItemViewType() == VIEWTYPE_FOOTER) {
            // The field is pointed at the holder being bound, so the loading view moves into
            // whichever footer holder is shown.
            mFooterContainer = (FrameLayout) holder.itemView;
            mFooterContainer.removeAllViews();
            ViewParent parent = mLoadingView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mLoadingView);
            }
            mFooterContainer.addView(mLoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }

        if (holder.getItemViewType() == VIEWTYPE_PLACEHOLDER) {
            // 占位图不需要做任何处理
            return;
        }

        // Data rows translate their position past the header before indexing and skip binding when
        // it falls outside the list.
        int pos = feedDataPos(position);
        if (pos < 0 || pos >= mItems.size()) return;
        RcmdList item = mItems.get(pos);
        if (holder instanceof ToplistViewHolder) {
            ((ToplistViewHolder) holder).show(item);
        }
    }

    public void setFooterView(View footerView) {
        mLoadingView = footerView;
    }

    public View getFooterView() {
        return mLoadingView;
    }

    /**
     * Setting a header resets its position to 0 and clearing it resets it to -1, so
     * setHeaderPosition must be called after this to place the header elsewhere.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        if (mHeaderView != null) {
            mHeaderPosition = 0;
        }else {
            mHeaderPosition = -1;
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setHeaderPosition(int headerPosition) {
        mHeaderPosition = headerPosition;
    }

    public int getHeaderPosition() {
        return mHeaderPosition;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an id names a slot rather than a particular entry.
        return position;
    }
}
