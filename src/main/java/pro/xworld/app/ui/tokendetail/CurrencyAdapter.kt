/*
 * Shows TransferHistory records in a RecyclerView, optionally followed by one footer row. Records
 * arrive through ListAdapter's list and are diffed with DiffCallback. The footer is a separate
 * view given to setFooterView; once it is set, it adds a row at position currentList.size. That
 * row's type, VIEW_TYPE_FOOTER, sends creation and binding to a shared FrameLayout holder instead
 * of AppViewHolder. Each record row shows the reason, the time, a direction icon, a signed amount
 * with its token name, and a USD estimate.
 */
package pro.xworld.app.ui.tokendetail

import android.content.res.Resources
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pro.xworld.app.R
import pro.xworld.app.databinding.ItemTokenCurrencyBinding
import pro.xworld.app.net.bean.TransferHistory
import pro.xworld.app.utils.Utils

/**
 * Negative so it cannot clash with the default view type 0 returned by super.getItemViewType.
 */
const val VIEW_TYPE_FOOTER = -2

class CurrencyAdapter(val glide: RequestManager): ListAdapter<TransferHistory, RecyclerView.ViewHolder>(DiffCallback()){

    private var footerContainer: FrameLayout? = null
    private var loadingView: View? = null

    var itemClickListener:((TransferHistory)->Unit)? = null

    var radius = 12

    init {
        radius = AppViewHolder.dp2px(12f)
    }

    /**
     * The footer counts only once setFooterView has been called; 5 records plus a footer give 6
     * rows.
     */
    override fun getItemCount(): Int {
        return currentList.size + if(loadingView == null) 0 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Without a footer, position currentList.size is never asked for, because getItemCount
        // stops before it.
        return if (position == viewPosForLoading()) {
            VIEW_TYPE_FOOTER
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_FOOTER) {
            // A single container is created lazily and reused for every footer holder.
            if(footerContainer == null) {
                footerContainer = FrameLayout(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
            }
            return object : RecyclerView.ViewHolder(footerContainer!!) {}
        }
        return AppViewHolder.from(parent, glide, radius)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder.itemViewType == VIEW_TYPE_FOOTER) {
            // A view can have only one parent, and addView throws on an attached view, so the
            // loading view is detached from any earlier parent first.
            footerContainer?.removeAllViews()
            (loadingView?.parent as? ViewGroup)?.removeView(loadingView)
            footerContainer?.addView(loadingView, FrameLayout.LayoutParams(-1, -2))
        } else if(holder is AppViewHolder){
            // Only positions below currentList.size reach getItem, because the footer position
            // takes the branch above.
            holder.bind(getItem(position), itemClickListener)
        }
    }

    /**
     * Does not notify the adapter; the extra row appears the next time the RecyclerView reads
     * getItemCount.
     */
    fun setFooterView(view: View) {
        loadingView = view
    }

    private fun viewPosForLoading(): Int {
        return currentList.size
    }

    class AppViewHolder private constructor(
        val binding: ItemTokenCurrencyBinding,
        val glide: RequestManager,
        var radius: Int
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each holder has its own formatter, which uses the device's default locale and time zone.
         */
        private val dateFormat: DateFormat = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())

        fun bind(item: TransferHistory, itemClickListener: ((TransferHistory) -> Unit)?) {

            // The listener is passed in at every bind, so a replaced itemClickListener reaches
            // each row on its next bind.
            binding.clCurrency.setOnClickListener {
                itemClickListener?.invoke(item)
            }

            binding.tvName.text = item.reason
            if(item.utcSecond != null) {
                // utcSecond holds seconds, and multiplying by 1000 gives the milliseconds Date
                // expects. A null time clears the text so a recycled row shows no old value.
                binding.tvDes.text = dateFormat.format(Date(item.utcSecond * 1000L))
            } else {
                binding.tvDes.text = ""
            }

            if (item.direction == "in") {
                binding.ivLogo.setImageResource(R.mipmap.ic_wallet_record_transfer_in)
            } else if (item.direction == "out") {
                binding.ivLogo.setImageResource(R.mipmap.ic_wallet_record_transfer_out)
            } else {
                // Unknown directions clear the icon so a recycled row does not show the previous
                // item's arrow.
                binding.ivLogo.setImageDrawable(null)
            }

            // Codes other than 0, 1 and 2 leave the token name empty.
            val tokenType = when (item.tokenType) {
                0      -> "USDT"
                1      -> "WORLD"
                2      -> "BUILD"
                else   -> ""
            }

            // Sets both the sign and the amount colour. Incoming amounts are green with +,
            // outgoing ones dark with -, and other directions get no sign.
            val direction = when(item.direction) {
                "in" -> {
                    binding.tvValue.setTextColor(Color.parseColor("#239E66"))
                    "+"
                }
                "out" -> {
                    binding.tvValue.setTextColor(Color.parseColor("#121722"))
                    "-"
                }
                else -> ""
            }

            // For an incoming WORLD transfer the text is +, then the amount from
            // Utils.humanWalletNum with 2 as its second argument, then WORLD. A null value is
            // formatted as 0.0.
            binding.tvValue.text = "${direction}${Utils.humanWalletNum(item.ctokenValue ?: 0.0, 2)} $tokenType"
            binding.tvUsdt.text = "≈$${Utils.humanWalletNum(item.usdtValue ?: 0.0, 2)} USD"

        }

        companion object {
            fun from(parent: ViewGroup, glide: RequestManager, radius: Int): RecyclerView.ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ItemTokenCurrencyBinding.inflate(layoutInflater, parent, false)
                return AppViewHolder(binding, glide, radius)
            }

            /**
             * Adding 0.5 before truncating rounds to the nearest pixel. For example, 12 dp at
             * density 2.75 is 33.0, which gives 33, and at density 1.3 it is 15.6, which becomes
             * 16.1 and then 16.
             */
            fun dp2px(dpValue: Float): Int {
                val scale = Resources.getSystem().displayMetrics.density
                return (dpValue * scale + 0.5f).toInt()
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<TransferHistory>() {
        /**
         * Identity is full equality, so a record with any changed field is treated as a removal
         * plus an insertion. areContentsTheSame is consulted only for pairs that are already
         * equal.
         */
        override fun areItemsTheSame(oldItem: TransferHistory, newItem: TransferHistory): Boolean = oldItem == newItem
        override fun areContentsTheSame(oldItem: TransferHistory, newItem: TransferHistory): Boolean {
            return oldItem.fromUserId == newItem.fromUserId && oldItem.toUserId == newItem.toUserId && oldItem.tokenType == newItem.tokenType && oldItem.reason == newItem.reason && oldItem.direction == newItem.direction
        }
    }

}
