/*
 * Shows ProductData items in a RecyclerView, each as a rounded logo with a checked overlay, a
 * count badge and a progress bar. DiffCallback compares the old and new lists. When an item's
 * contents differ, getChangePayload records which fields changed, and the payload form of
 * onBindViewHolder refreshes only those parts of the AppViewHolder. With no payload, the holder
 * gets a full bind. Glide and the corner radius are handed to each holder when it is created, and
 * each partial refresh re-attaches the click listener so clicks report the newest item.
 */
package pro.xworld.app.ui.main

import android.content.res.Resources
import android.os.Bundle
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
import pro.xworld.app.databinding.ItemAppRecentlyBinding
import pro.xworld.app.net.bean.ProductData

// Payload keys telling which part of an item changed
private const val KEY_CHECKED = "KEY_CHECKED"
private const val KEY_PIC = "KEY_PIC"
private const val KEY_PROGRESS = "KEY_PROGRESS"
private const val KEY_COUNT = "KEY_COUNT"

class MainAppAdapter(val glide: RequestManager) : ListAdapter<ProductData, RecyclerView.ViewHolder>(DiffCallback()) {

    /**
     * Receives the clicked item and its logo ImageView; while null, clicks do nothing. Holders
     * capture it when they bind, so it should be set before binding starts.
     */
    var itemClickListener:((ProductData,View) -> Unit)? = null
    var radius = 14

    init {
        // The radius starts in dp and is converted once to pixels, so holders always receive
        // pixels; for example, 14 dp at density 3.0 gives 14*3+0.5 = 42.5, truncated to 42.
        radius = AppViewHolder.dp2px(radius.toFloat())
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AppViewHolder.from(parent,glide,radius)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if(holder is AppViewHolder){
            val getItem = getItem(position)
            if(payloads.isEmpty()){
                holder.bind(getItem,itemClickListener)
            }else{
                // Each Bundle comes from getChangePayload. Only the keys they hold matter, not their
                // values.
                val keys = payloads.flatMap { (it as Bundle).keySet() }.toSet()

                // Several payloads can queue up for one position before it rebinds; merging their
                // keys into a set runs each partial update only once.
                for (key in keys){
                    when(key){
                        KEY_CHECKED->holder.changeStatus(getItem,itemClickListener)
                        KEY_COUNT ->holder.changeCount(getItem,itemClickListener)
                        KEY_PROGRESS -> holder.changeProgress(getItem,itemClickListener)
                        // A changed logo triggers a full bind, which reloads the image and also
                        // refreshes the status, count and progress.
                        KEY_PIC -> holder.bind(getItem,itemClickListener)
                    }
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        if(holder is AppViewHolder){
            val getItem = getItem(position)
            holder.bind(getItem,itemClickListener)
        }
    }


    class AppViewHolder private constructor(val binding: ItemAppRecentlyBinding,val glide: RequestManager,var radius:Int):RecyclerView.ViewHolder(binding.root){


        /**
         * Sets the listener, loads the logo, then runs the three change methods without a
         * listener, so they keep the one set here.
         */
        fun bind(item:ProductData,itemClickListener: ((ProductData, View) -> Unit)? = null){
            binding.clRecentlyContent.setOnClickListener {
                itemClickListener?.invoke(item,binding.ivAppLogo)
            }

            item.logo?.let {
                glide.asBitmap()
                    .load(it)
                    .placeholder(R.mipmap.ic_task_default)
                    .error(R.mipmap.ic_task_default)
                    .apply(
                        RequestOptions().transform(
                            CenterCrop(),
                            RoundedCorners(radius)
                        )
                    )
                    .into(binding.ivAppLogo)
            } ?: run {
                // Clearing cancels any earlier Glide load on this recycled view, so an old image
                // cannot land after the placeholder is set.
                glide.clear(binding.ivAppLogo)
                binding.ivAppLogo.setImageResource(R.mipmap.ic_task_default)
            }
            changeStatus(item)
            changeCount(item)
            changeProgress(item)
        }

        fun changeStatus(item:ProductData,itemClickListener: ((ProductData, View) -> Unit)? = null){
            // The listener is replaced only when one is passed; otherwise the click handler from
            // the last bind stays.
            if(itemClickListener!=null){
                binding.clRecentlyContent.setOnClickListener {
                    itemClickListener?.invoke(item,binding.ivAppLogo)
                }
            }
            // The overlay is hidden for isChecked 0 or 1 and shown for any other value, such as 2.
            binding.ivLogoBg.visibility = if(item.isChecked==0||item.isChecked==1) View.GONE else View.VISIBLE
        }

        fun changeCount(item:ProductData,itemClickListener: ((ProductData, View) -> Unit)? = null){
            if(itemClickListener!=null){
                binding.clRecentlyContent.setOnClickListener {
                    itemClickListener?.invoke(item,binding.ivAppLogo)
                }
            }
            // A zero or negative count hides the badge and clears its text.
            if(item.durationCanReclaimCnt<=0){
                binding.tvStatus.text = ""
                binding.tvStatus.visibility  = View.GONE
            }else {
                binding.tvStatus.text = item.durationCanReclaimCnt.toString()
                binding.tvStatus.visibility  = View.VISIBLE
            }
        }

        fun changeProgress(item:ProductData,itemClickListener: ((ProductData, View) -> Unit)?= null){
            if(itemClickListener!=null){
                binding.clRecentlyContent.setOnClickListener {
                    itemClickListener?.invoke(item,binding.ivAppLogo)
                }
            }
            // Progress comes from the first task whose state is 0. A null or empty list, no such
            // task, or null durations all leave both values at 0.
            var duration = 0
            var curDuration = 0
            item.durationTaskList?.let {
                if (it.isNotEmpty()){
                    val first =it.firstOrNull {
                        it.state == 0
                    }
                    first?.let {
                        duration = it.duration ?: 0
                        curDuration = it.curDuration ?: 0
                    }
                }
            }
            // Integer percentage: curDuration 30 of duration 120 gives 3000/120 = 25. Anything
            // under 1% rounds down to 0; for example, 1 of 200 gives 0, which hides both the bar
            // and viewPro.
            val progress =  if(curDuration == 0||duration == 0) 0 else  curDuration*100/duration
            if(progress == 0){
                binding.pbProgress.visibility = View.GONE
                binding.viewPro.visibility =  View.GONE
            }else{
                binding.pbProgress.max = 100
                binding.pbProgress.progress = progress
                binding.pbProgress.visibility  = View.VISIBLE
                binding.viewPro.visibility =  View.VISIBLE
            }
        }

        companion object{
            fun from(parent: ViewGroup, glide: RequestManager, radius:Int): RecyclerView.ViewHolder {
                // The layout is inflated with attachToRoot false, because RecyclerView attaches
                // item views itself.
                return AppViewHolder (ItemAppRecentlyBinding.inflate(LayoutInflater.from(parent.context),parent,false),glide,radius)
            }

            fun dp2px(dpValue: Float): Int {
                // Uses the system display density, not that of the parent's context.
                val scale: Float = Resources.getSystem().getDisplayMetrics().density
                return (dpValue * scale + 0.5f).toInt()
            }
        }
    }


    class DiffCallback: DiffUtil.ItemCallback<ProductData>(){
        override fun areItemsTheSame(
            oldItem: ProductData,
            newItem: ProductData
        ): Boolean {

            return true
        }

        override fun areContentsTheSame(
            oldItem: ProductData,
            newItem: ProductData
        ): Boolean {
            // Items count as unchanged only when all five fields match; a false result makes
            // DiffUtil ask getChangePayload for the differences.
            return oldItem.productId == newItem.productId &&
                    oldItem.isChecked == newItem.isChecked&&oldItem.logo == newItem.logo
                    &&oldItem.durationTaskList == newItem.durationTaskList
                    &&oldItem.durationCanReclaimCnt == newItem.durationCanReclaimCnt
        }

        /**
         * Adds one key for each changed field that the holder can refresh on its own.
         */
        override fun getChangePayload(oldItem: ProductData, newItem: ProductData): Any? {
            val bundle = Bundle()
            if(oldItem.logo != newItem.logo){
                bundle.putString(KEY_PIC,newItem.logo)
            }
            if(oldItem.isChecked != newItem.isChecked){
                bundle.putBoolean(KEY_CHECKED,newItem.isChecked==0||newItem.isChecked==1)
            }
            if(oldItem.durationCanReclaimCnt!=newItem.durationCanReclaimCnt){
                bundle.putInt(KEY_COUNT,newItem.durationCanReclaimCnt)
            }
            if(oldItem.durationTaskList!=newItem.durationTaskList){
                bundle.putInt(KEY_PROGRESS,newItem.durationTaskList?.getOrNull(0)?.duration?:0)
            }
            // A null result, for example when only productId differs, makes RecyclerView rebind
            // with an empty payload list, which means a full bind.
            return  if(bundle.size() == 0) null else bundle
        }
    }


}
