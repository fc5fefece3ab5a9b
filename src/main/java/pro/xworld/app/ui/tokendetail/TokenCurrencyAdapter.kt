/*
 * Displays a fixed list of WalletToken entries, optionally followed by one footer row that holds a
 * view supplied by the caller. The list is taken at construction and is not replaced here. Once
 * setFooterView is called, a row at position items.size is rendered inside a lazily created
 * FrameLayout. Every other position gets a TokenCurrencyViewHolder filled through show.
 */
package pro.xworld.app.ui.tokendetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import pro.xworld.app.databinding.ListitemTokenCurrencyBinding
import pro.xworld.app.net.bean.WalletToken

class TokenCurrencyAdapter (private val items: List<WalletToken>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copied into each holder only when it is created, so changes made after rows exist do not
     * reach those holders.
     */
    var itemClickListener: View.OnClickListener? = null

    private val VIEWTYPE_FOOTER = -2
    private var mFooterContainer: FrameLayout? = null

    private var mLoadingView: View? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == VIEWTYPE_FOOTER) {
            if (mFooterContainer == null) {
                mFooterContainer = FrameLayout(parent.context)
                mFooterContainer!!.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            return object : RecyclerView.ViewHolder(mFooterContainer!!) {}
        }

        val binding =
            ListitemTokenCurrencyBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

        val viewHolder = TokenCurrencyViewHolder(binding)
        viewHolder.itemClickListener = itemClickListener
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (VIEWTYPE_FOOTER == holder.itemViewType) {
            // These assertions hold because the footer type occurs only at items.size, which
            // getItemCount includes only once mLoadingView is set, and onCreateViewHolder has
            // built the container by then.
            mFooterContainer!!.removeAllViews()
            // Detached first, since addView throws if the view still has a parent.
            val parent = mLoadingView!!.parent
            if (parent is ViewGroup) {
                parent.removeView(mLoadingView)
            }
            mFooterContainer!!.addView(mLoadingView, FrameLayout.LayoutParams(-1, -2))
            return
        }

        (holder as? TokenCurrencyViewHolder)?.show(items[position])
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == viewPosForLoading()) {
            VIEWTYPE_FOOTER
        } else {
            super.getItemViewType(position)
        }
    }

    fun viewPosForLoading(): Int {
        return items.size
    }

    override fun getItemCount(): Int {
        // 3 tokens plus a footer view give 4 rows.
        return items.size + if(mLoadingView == null) 0 else 1
    }

    fun setFooterView(view: View) {
        mLoadingView = view
    }

    fun getFooterView(): View? {
        return mLoadingView
    }
}
