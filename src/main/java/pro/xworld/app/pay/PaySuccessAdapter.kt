/*
 * Shows one row per paid currency, each with a circle-cropped icon, an amount and a name. It uses
 * ListAdapter, so submitList diffs the new list against the old one with DiffCallback. All rows
 * use one holder type, and vPay is hidden on the last row.
 */
package pro.xworld.app.pay

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import pro.xworld.app.databinding.ItemPaySuccessBinding
import pro.xworld.app.net.bean.PaySuccessInfo
import pro.xworld.app.utils.Utils

/**
 *支付成功(多币种合并支付)
 *应用内部支付币种状态展示适配器
 */
class PaySuccessAdapter(
    val glide: RequestManager
) : ListAdapter<PaySuccessInfo, RecyclerView.ViewHolder>(DiffCallback()) {
    class DiffCallback : DiffUtil.ItemCallback<PaySuccessInfo>() {
        override fun areItemsTheSame(oldItem: PaySuccessInfo, newItem: PaySuccessInfo): Boolean {
            // Rows are matched by name only, so two entries with the same name count as the same
            // item.
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: PaySuccessInfo, newItem: PaySuccessInfo): Boolean {
            // When any of icon, count or name changes, the matched row is bound again.
            return oldItem.icon == newItem.icon
                    && oldItem.count == newItem.count
                    && oldItem.name == newItem.name
        }
    }

    /**
     * The constructor is private, so holders are made only through from.
     */
    class PayViewHolder private constructor(
        val binding: ItemPaySuccessBinding,
        val glide: RequestManager
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: PaySuccessInfo
        ) {
            // With no icon, the pending Glide request and the image are both cleared. Otherwise a
            // recycled holder would still show the previous row's icon.
            item.icon?.let {
                glide.load(it)
                    .transform(CircleCrop())
                    .into(binding.ivPayLogo)
            } ?: run {
                glide.clear(binding.ivPayLogo)
                binding.ivPayLogo.setImageDrawable(null)
            }
            // A null count is shown as zero.
            binding.tvPayValue.text = Utils.humanWalletNum(item.count ?: 0.0, 2)
            binding.tvPayName.text = item.name
        }

        fun setViewStatus(isShow: Boolean) {
            binding.vPay.visibility = if (isShow) View.VISIBLE else View.GONE
        }

        companion object {
            fun from(parent: ViewGroup, glide: RequestManager): RecyclerView.ViewHolder {
                val binding = ItemPaySuccessBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return PayViewHolder(binding,glide)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PayViewHolder.from(parent, this.glide)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only PayViewHolder is ever created, so no other branch is needed.
        when (holder) {
            is PayViewHolder -> {
                val item = getItem(position)
                holder.bind(item)
                // With three items, positions 0 and 1 show vPay and position 2 hides it.
                holder.setViewStatus(position < itemCount - 1)
            }
        }
    }
}
