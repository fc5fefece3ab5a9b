/*
 * Shows a list of CPLTask items as app tiles, loading logos through the supplied Glide
 * RequestManager as centre-cropped images with rounded corners. Items with neither a title nor an
 * xbOfferId become a fixed "more tasks" tile. Installed apps show their title, others show an
 * uninstall marker in its place, and repeat tasks also show a status icon or a circular progress
 * ring. DiffCallback decides which rows rebind when a new list is submitted, and the adapter's
 * click listener is passed to each holder on bind.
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
import pro.xworld.app.R
import pro.xworld.app.databinding.ItemAppBinding
import pro.xworld.app.net.bean.CPLTask

class HomeAppAdapter(
    val glide: RequestManager
) : ListAdapter<CPLTask, RecyclerView.ViewHolder>(DiffCallback()) {

    var itemClickListener: ((CPLTask) -> Unit)? = null
    /**
     * Corner radius in px, computed once from 12 dp and passed to each holder when it is created;
     * changing it later only affects holders created afterwards.
     */
    var radius = AppViewHolder.dp2px(12F)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder.from(parent, glide, radius)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AppViewHolder) {
            holder.bind(getItem(position), itemClickListener)
            // True for every row except the last, and for the last row too when it has an
            // xbOfferId; setViewStatus(true) hides vApp. Example: in a three-item list, row 2 with
            // no xbOfferId gives false, so vApp is shown.
            val isLast = (position < itemCount - 1 || !getItem(position).xbOfferId.isNullOrEmpty())
            holder.setViewStatus(isLast)
        }
    }

    class AppViewHolder private constructor(
        val binding: ItemAppBinding,
        val glide: RequestManager,
        var radius: Int
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            fun from(parent: ViewGroup, glide: RequestManager, radius: Int): RecyclerView.ViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = ItemAppBinding.inflate(inflater, parent, false)
                return AppViewHolder(binding, glide, radius)
            }

            /**
             *  dp转px
             */
            fun dp2px(dpValue: Float): Int {
                // Uses the system density, not the activity's, and adding 0.5 rounds to the
                // nearest pixel. Example: 12 dp at density 2.75 gives 33.5, stored as 33.
                val scale = Resources.getSystem().displayMetrics.density
                return (dpValue * scale + 0.5f).toInt()
            }
        }

        fun bind(item: CPLTask, itemClickListener: ((CPLTask) -> Unit)?) {
            binding.clAppContent.setOnClickListener {
                itemClickListener?.invoke(item)
            }
            // Holders are recycled, so each branch sets every view it touches. glide.clear cancels
            // any earlier load that could otherwise replace the placeholder icon, and the early
            // return skips logo and progress handling.
            if (item.title.isNullOrEmpty() && item.xbOfferId.isNullOrEmpty()) {
                binding.flStatus.visibility = View.GONE
                binding.tvAppName.text = binding.tvAppName.context.resources.getString(R.string.recommend_mission_more)
                binding.tvAppName.visibility = View.VISIBLE
                binding.ivAppUninstall.visibility = View.GONE
                glide.clear(binding.ivAppLogo)
                binding.ivAppLogo.setImageDrawable(
                    binding.ivAppLogo.context.resources.getDrawable(
                        R.mipmap.ic_more_task,
                        null
                    )
                )
                return
            } else {

                if (item.isInstalled) {
                    binding.tvAppName.text = item.title
                    binding.tvAppName.visibility = View.VISIBLE
                    binding.ivAppUninstall.visibility = View.GONE
                } else {
                    // INVISIBLE keeps the name's space in the layout while the uninstall marker is
                    // shown.
                    binding.tvAppName.visibility = View.INVISIBLE
                    binding.tvAppName.text = ""
                    binding.ivAppUninstall.visibility = View.VISIBLE
                }
            }

            // A null logo clears the image so that a recycled row does not keep the previous app's
            // logo.
            item.logo?.let {
                glide.load(it)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(radius))
                    )
                    .into(binding.ivAppLogo)
            } ?: run {
                glide.clear(binding.ivAppLogo)
                binding.ivAppLogo.setImageDrawable(null)
            }

            // Status shows only when repeatTask is above 0; null counts as 0.
            if ((item.repeatTask ?: 0) > 0) {

                // A progress of exactly 1 shows the success icon. A value of 0 or below (null
                // counts as 0) shows the not-started icon. Anything in between is drawn as a
                // percentage; for example, 0.35 becomes 35.
                if ((item.progress ?: 0F) == 1F) {
                    binding.ivAppComplete.setImageDrawable(
                        binding.ivAppComplete.context.resources.getDrawable(
                            R.mipmap.ic_load_success1,
                            null
                        )
                    )
                    binding.ivAppComplete.visibility = View.VISIBLE
                    binding.cpvAppProgress.visibility = View.GONE
                } else {
                    binding.cpvAppProgress.setType(1)
                    if ((item.progress ?: 0F) <= 0) {
                        binding.ivAppComplete.setImageDrawable(
                            binding.ivAppComplete.context.resources.getDrawable(
                                R.mipmap.ic_load_un,
                                null
                            )
                        )
                        binding.ivAppComplete.visibility = View.VISIBLE
                        binding.cpvAppProgress.visibility = View.GONE
                    } else {
                        binding.ivAppComplete.visibility = View.GONE
                        binding.cpvAppProgress.setProgress((item.progress ?: 0F) * 100, false)
                        binding.cpvAppProgress.visibility = View.VISIBLE
                    }
                }
                binding.flStatus.visibility = View.VISIBLE
            } else {
                binding.flStatus.visibility = View.GONE
            }
        }

        fun setViewStatus(boolean: Boolean) {
            if (boolean) {
                binding.vApp.visibility = View.GONE
            } else {
                binding.vApp.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Items match by xbOfferId, so all null ids count as one item. Contents compare progress,
     * title, logo, isInstalled and repeatTask.
     */
    class DiffCallback : DiffUtil.ItemCallback<CPLTask>() {
        override fun areItemsTheSame(oldItem: CPLTask, newItem: CPLTask): Boolean {
            return oldItem.xbOfferId == newItem.xbOfferId
        }

        /**
         * A change in any CPLTask field outside this list does not make the row rebind.
         */
        override fun areContentsTheSame(oldItem: CPLTask, newItem: CPLTask): Boolean {
            return oldItem.xbOfferId == newItem.xbOfferId
                    && oldItem.progress == newItem.progress
                    && oldItem.title == newItem.title
                    && oldItem.logo == newItem.logo
                    && oldItem.isInstalled == newItem.isInstalled
                    && oldItem.repeatTask == newItem.repeatTask
        }
    }
}
