package pro.xworld.app.views.skeleton

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Placeholder screens shown while data loads: bind(list) fills a list with copies of a layout,
 * bind(view) puts a layout in a view's place. Both shimmer and are removed with hide().
 */
object Skeleton {

    @JvmStatic
    fun bind(recyclerView: RecyclerView): SkeletonScreenRecyclerView.Builder =
        SkeletonScreenRecyclerView.Builder(recyclerView)

    @JvmStatic
    fun bind(view: View): SkeletonScreenView.Builder = SkeletonScreenView.Builder(view)
}
