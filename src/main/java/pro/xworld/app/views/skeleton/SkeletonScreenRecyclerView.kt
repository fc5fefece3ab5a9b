/*
 * Swaps a list's adapter. show installs an adapter that inflates the placeholder layout inside a
 * ShimmerLayout for each of count rows, and hide puts back the adapter given to the Builder.
 * replaceWith takes one view out of its parent and puts another into the same slot.
 */
package pro.xworld.app.views.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import pro.xworld.app.R

/**
 * Shows count copies of a placeholder layout in a list until hide() gives the list its own
 * adapter back.
 */
class SkeletonScreenRecyclerView private constructor(private val builder: Builder) {

    fun show(): SkeletonScreenRecyclerView {
        builder.recyclerView.adapter = SkeletonAdapter(builder.layoutRes, builder.count)
        return this
    }

    fun hide() {
        // If no adapter was passed to the Builder, this leaves the list with no adapter.
        builder.recyclerView.adapter = builder.actualAdapter
    }

    class Builder(internal val recyclerView: RecyclerView) {
        internal var actualAdapter: RecyclerView.Adapter<*>? = null
        internal var layoutRes = 0
        internal var count = 10

        fun adapter(adapter: RecyclerView.Adapter<*>?): Builder {
            actualAdapter = adapter
            return this
        }

        fun load(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        /**
         * Building also shows the screen at once: the skeleton adapter replaces the list's current
         * adapter in the same call.
         */
        fun show(): SkeletonScreenRecyclerView = SkeletonScreenRecyclerView(this).show()
    }

    private class SkeletonAdapter(@LayoutRes private val layoutRes: Int, private val count: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val shimmer = inflater.inflate(R.layout.layout_shimmer, parent, false) as ShimmerLayout
            // Inflating against the parent without attaching it gives the item layout params,
            // which the shimmer wrapper then takes over.
            val item = inflater.inflate(layoutRes, parent, false)
            // The placeholder's own size and margins decide the row's.
            shimmer.layoutParams = item.layoutParams
            shimmer.addView(item, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
            return object : RecyclerView.ViewHolder(shimmer) {}
        }

        /**
         * Starts each row's shimmer when it is bound; for a recycled row that is already
         * shimmering, the guard in startShimmerAnimation ignores the call.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as ShimmerLayout).startShimmerAnimation()
        }

        override fun getItemCount(): Int = count
    }
}

internal fun View.replaceWith(other: View) {
    val parent = parent as? ViewGroup ?: return
    val index = parent.indexOfChild(this)
    parent.removeView(this)
    // The stand-in takes the view's id too, so siblings placed against it stay in place.
    other.id = id
    // The new view goes in at the old index with the old view's layout params; if the view has no
    // parent, nothing happens.
    parent.addView(other, index, layoutParams)
}
