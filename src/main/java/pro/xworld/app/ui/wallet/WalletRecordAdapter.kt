/*
 * Adapts a list of transfer-history records to a RecyclerView, optionally followed by one footer
 * row holding a loading view. The footer exists only once setFooterView has supplied a view:
 * getItemCount then adds one, and getItemViewType gives position items.size the footer type.
 * Record rows are bound through WalletRecordViewHolder. The footer row reuses one FrameLayout, and
 * the loading view is moved into it on each bind.
 */
package pro.xworld.app.ui.wallet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import pro.xworld.app.databinding.ListitemWalletRecordBinding
import pro.xworld.app.net.bean.TransferHistory

class WalletRecordAdapter(
    private val items: List<TransferHistory>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mFooterContainer: FrameLayout? = null

    private var mLoadingView: View? = null

    private val VIEWTYPE_FOOTER = -2

    /**
     * The footer sits right after the last record. For example, 10 records put it at position 10
     * with an item count of 11.
     */
    fun viewPosForLoading() = items.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEWTYPE_FOOTER) {
            // A footer container is reused only while it is not attached to a list.
            if (null == mFooterContainer || mFooterContainer!!.parent != null){
                mFooterContainer = FrameLayout(parent.context)
                mFooterContainer!!.layoutParams = RecyclerView.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT)
            }

            return object : RecyclerView.ViewHolder(mFooterContainer!!) {

            }
        }

        return WalletRecordViewHolder(ListitemWalletRecordBinding.inflate(LayoutInflater.from(parent.context),parent,false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder.itemViewType == VIEWTYPE_FOOTER){

            // A View can have only one parent, so the loading view is detached from any earlier
            // container before it is added; otherwise addView throws.
            mFooterContainer!!.removeAllViews()

            (mLoadingView!!.parent as? ViewGroup)?.removeView(mLoadingView)

            mFooterContainer!!.addView(mLoadingView,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT))

            return
        }

        (holder as? WalletRecordViewHolder)?.run {
            show(items[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        if ( position == viewPosForLoading()){
            return VIEWTYPE_FOOTER
        }

        // Record rows get the default type 0, which differs from the footer's -2.
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        val footer = if (mLoadingView != null) 1 else 0
        return items.size + footer
    }


    fun setFooterView(view: View){
        mLoadingView = view
    }

    fun getFooterView(): View? {
        return mLoadingView
    }
}
