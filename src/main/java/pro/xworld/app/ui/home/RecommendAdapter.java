/*
 * Lays out a RecyclerView over a shared list of CPLTask with two optional extra rows: a header
 * view that can sit at a chosen position among the data rows, and a loading view placed after the
 * data. viewPosForHeader, viewPosForLoading and feedDataPos map rows to data, and getItemViewType,
 * onBindViewHolder and feedData all rely on them, so the three must agree. Header and footer rows
 * each get a FrameLayout holder, and the single header or loading View is moved into whichever
 * holder is being bound. setHeaderView resets the header position, so setHeaderPosition must be
 * called after it.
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
import pro.xworld.app.net.bean.CPLTask;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected View mLoadingView;
    private View mHeaderView;
    /**
     * The caller's list object is kept as is, not copied, so its owner must call a notify method
     * after changing it.
     */
    private List<CPLTask> mItems;

    /**
     * Negative so they cannot clash with the 0 that getItemViewType returns for every data row.
     */
    public static final int VIEWTYPE_FOOTER = -2;
    public static final int VIEWTYPE_HEADER = -3;
    private FrameLayout mFooterContainer, mHeaderContainer;
    //头部默认放在最顶部，但可以通过此值放到列表中间
    private int mHeaderPosition = -1;

    public RecommendAdapter(List<CPLTask> items) {
        mItems = items;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, a loading view and 3 items this gives 5 rows: header, three
        // tasks, loading row.
        int iCount = 0;
        if (mLoadingView != null) {
            iCount ++;
        }

        if (mHeaderView != null) {
            iCount ++;
        }

        return iCount + mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no header viewPosForHeader returns -1, which no position equals.
        if (position == viewPosForHeader()) {
            return VIEWTYPE_HEADER;
        }

        if (position == viewPosForLoading()) {
            return VIEWTYPE_FOOTER;
        }

        final int dataPos = feedDataPos(position);
        if (dataPos >= 0 && dataPos < mItems.size()) {
            // The base class returns 0 here, the same value as the fallback below, so all data
            // rows share one view type.
            return super.getItemViewType(position);
        }
        return 0;
    }


    public int viewPosForHeader() {
        if (mHeaderView != null) {
            // A position past the data is clamped to just after the last item, e.g. position 9
            // with 3 items puts the header at row 3.
            if (mHeaderPosition <= mItems.size()) {
                return mHeaderPosition;
            }
            return mItems.size();
        }
        return -1;
    }

    public int viewPosForLoading() {
        // With a header and 3 items this is row 4; without a header it is row 3.
        return (mHeaderView != null ? 1 : 0) + mItems.size();
    }


    //headerView也算是viewPos中的header，只是header在view中的位置
    public int feedDataPos(int viewPos) {
        if (mHeaderView == null) {
            return viewPos;
        }
        int headerPos = mHeaderPosition;
        // Rows before the header map one to one, rows after it shift back by one, and the header
        // row itself gives -1. Example: header at 2 with 3 items: rows 0 and 1 map to items 0 and
        // 1, row 3 to item 2, and row 4 to 3, which callers reject as out of range.
        if (viewPos < mHeaderPosition) {
            return viewPos;
        } else if (viewPos > headerPos) {
            return viewPos - 1;
        }
        return -1;
    }

    public CPLTask feedData(int pos) {
        CPLTask data = null;
        int dp = feedDataPos(pos);
        // Gives null for the header row, the loading row or any position outside the list.
        if (dp >= 0 && dp < mItems.size()) {
            data = mItems.get(dp);
        }

        return data;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEWTYPE_HEADER) {
            // A new container is made only while a header view is set; otherwise the holder wraps
            // whatever container was made last.
            if (mHeaderView != null) {
                mHeaderContainer = new FrameLayout(parent.getContext());
                mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(mHeaderContainer) {
            };

        }

        if (viewType == VIEWTYPE_FOOTER) {
            // A new container is made per footer holder.
            mFooterContainer = new FrameLayout(parent.getContext());
            mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(mFooterContainer) {
            };
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_recommend, parent, false);
        return new RecommendViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEWTYPE_HEADER) {
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            // A View can have only one parent, so the shared header is detached from any earlier
            // container before addView, which would otherwise throw.
            ViewParent parent = mHeaderView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(mHeaderView);
            }
            container.addView(mHeaderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return;
        }

        if (holder.getItemViewType() == VIEWTYPE_FOOTER) {
            FrameLayout container = (FrameLayout) holder.itemView;
            container.removeAllViews();
            // Same one-parent rule as for the header; the loading view may still sit in another
            // footer container.
            ViewParent parent = mLoadingView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(mLoadingView);
            }
            container.addView(mLoadingView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return;
        }

        final int dp = feedDataPos(position);
        if (dp < 0 || dp >= mItems.size()) {
            return;
        }

        final CPLTask task = mItems.get(dp);
        if (holder instanceof RecommendViewHolder) {
            ((RecommendViewHolder)holder).show(task);
        }

    }

    public void setFooterView(View footerView) {
        mLoadingView = footerView;
    }

    public View getFooterView() {
        return mLoadingView;
    }

    public void setHeaderView(View headView) {
        mHeaderView = headView;
        // Setting a header puts it back at row 0, dropping any earlier setHeaderPosition; clearing
        // it sets -1.
        if (headView != null) {
            mHeaderPosition = 0;
        } else {
            mHeaderPosition = -1;
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * No range check here; viewPosForHeader clamps values above the item count when reading.
     */
    public void setHeaderPosition(int position) {
        mHeaderPosition = position;
    }

    public int getHeaderPosition() {
        return mHeaderPosition;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself, so it changes whenever rows shift.
        return position;
    }

}
