/*
 * Shows a list of CPLTask rows in a RecyclerView. Each row has a title, a formatted contribution
 * value, an optional score and category label, and up to three Glide images with rounded corners.
 * The adapter works out a pixel radius once and hands it, with the shared RequestManager, to each
 * CplViewHolder it creates. On bind it passes the item and click callback, then tells the holder
 * whether the row is the last one. DiffCallback matches rows by xbOfferId, so list updates are
 * applied per task.
 */
package pro.xworld.app.ui.home

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import pro.xworld.app.databinding.ItemCplBinding
import pro.xworld.app.net.bean.CPLTask
import pro.xworld.app.utils.Utils

class HomeCplAdapter(val glide: RequestManager) :
    ListAdapter<CPLTask, RecyclerView.ViewHolder>(DiffCallback()) {

    var radius = 12

    init {
        // Replaces the starting 12 with 12dp converted to pixels, so the corner radius given to
        // holders scales with screen density.
        radius = CplViewHolder.dp2px(12.0f)
    }

    /**
     * Read at bind time, so a listener set after rows are bound only reaches rows bound from then
     * on.
     */
    var itemClickListener: ((CPLTask) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CplViewHolder.from(parent, glide, radius)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CplViewHolder) {
            val item = getItem(position)
            holder.bind(item, itemClickListener)
            // True for every row but the last. With itemCount 5, positions 0 to 3 pass true and
            // position 4 passes false.
            holder.setViewStatus(position < itemCount - 1)
        }
    }

    class CplViewHolder private constructor(
        val binding: ItemCplBinding,
        val glide: RequestManager,
        var radius: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: CPLTask, itemClickListener: ((CPLTask) -> Unit)?) {
            binding.apply {
                // Set again on each bind because holders are recycled. The lambda captures this
                // item, so a click reports the task currently shown.
                clCplContent.setOnClickListener {
                    itemClickListener?.invoke(item)
                }

                tvTitle.text = item.title
                tvValue.text = Utils.simNumanWalletNum(item.contributeValue)

                val score = item.score
                // A null, zero or negative score hides both the star text and viewCpl.
                if (score == null || score <= 0F) {
                    tvStar.visibility = View.GONE
                    viewCpl.visibility = View.GONE
                } else {
                    tvStar.text = score.toString()
                    tvStar.visibility = View.VISIBLE
                    viewCpl.visibility = View.VISIBLE
                }

                // An empty category hides viewCpl even when the score branch just showed it, so
                // viewCpl is visible only when the score is positive and catTitle is non-empty.
                if (item.catTitle.isNullOrEmpty()) {
                    tvLabel.visibility = View.GONE
                    viewCpl.visibility = View.GONE
                } else {
                    tvLabel.text = item.catTitle
                    tvLabel.visibility = View.VISIBLE
                }

                // Without the clear in the else branch, a recycled row could keep the previous
                // task's icon or receive its still-pending load.
                item.logo?.let {
                    glide.load(it)
                        .apply(
                            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                        .into(ivIcon)
                } ?: run {
                    glide.clear(ivIcon)
                    ivIcon.setImageDrawable(null)
                }

                // A null or empty list clears ivLogo.
                val imgs = item.imgs
                if (!imgs.isNullOrEmpty()) {
                    // Only the first image of the list is shown.
                    glide.load(imgs[0])
                        .apply(
                            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                        .into(ivLogo)
                } else {
                    glide.clear(ivLogo)
                    ivLogo.setImageDrawable(null)
                }

                // A null tokenLogo, or a null or empty xct, clears ivToken the same way as the
                // other images.
                val tokenImage = item.tokenLogo?.xct
                if (!tokenImage.isNullOrEmpty()) {
                    glide.load(tokenImage)
                        .apply(
                            RequestOptions().transform(CenterCrop(), RoundedCorners(radius))
                        )
                        .into(ivToken)
                } else {
                    glide.clear(ivToken)
                    ivToken.setImageDrawable(null)
                }
            }
        }

        // vCpl is only shown when status is false (the last item)
        fun setViewStatus(status: Boolean) {
            binding.vCpl.visibility = if (status) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        companion object {
            /**
             * Inflates with attachToRoot false because RecyclerView attaches the row view itself.
             */
            fun from(parent: ViewGroup, glide: RequestManager, radius: Int): RecyclerView.ViewHolder {
                val binding =
                    ItemCplBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return CplViewHolder(binding, glide, radius)
            }

            fun dp2px(dpValue: Float): Int {
                val scale = Resources.getSystem().displayMetrics.density
                // Rounds to the nearest pixel using the system density. At density 2.625, 12dp
                // gives 31.5 + 0.5 = 32.0, so 32 px; at density 3 it gives 36.5, truncated to 36.
                return (dpValue * scale + 0.5f).toInt()
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<CPLTask>() {
        override fun areItemsTheSame(oldItem: CPLTask, newItem: CPLTask): Boolean {
            // Identity is xbOfferId alone, so tasks with equal ids count as one row, which is
            // rebound only when its contents differ.
            return oldItem.xbOfferId == newItem.xbOfferId
        }

        override fun areContentsTheSame(oldItem: CPLTask, newItem: CPLTask): Boolean {
            // Only the fields that bind() shows are compared.
            return oldItem.xbOfferId == newItem.xbOfferId
                    && oldItem.score == newItem.score
                    && oldItem.title == newItem.title
                    && oldItem.contributeValue == newItem.contributeValue
                    && oldItem.logo == newItem.logo
                    && oldItem.imgs == newItem.imgs
                    && oldItem.catTitle == newItem.catTitle
                    && oldItem.tokenLogo?.xct == newItem.tokenLogo?.xct
        }
    }
}
