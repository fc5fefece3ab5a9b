package pro.xworld.app.views.skeleton

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.LayoutRes
import pro.xworld.app.R
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Puts a shimmering placeholder layout in a view's place until hide() puts the view back.
 */
class SkeletonScreenView private constructor(private val view: View, @LayoutRes private val layoutRes: Int) {

    private var skeleton: ShimmerLayout? = null

    fun show(): SkeletonScreenView {
        // A view that is already standing aside gets back first, so its old placeholder goes.
        showing[view]?.get()?.hide()
        val inflater = LayoutInflater.from(view.context)
        val shimmer = inflater.inflate(R.layout.layout_shimmer, null, false) as ShimmerLayout
        inflater.inflate(layoutRes, shimmer, true)
        view.replaceWith(shimmer)
        shimmer.startShimmerAnimation()
        skeleton = shimmer
        showing[view] = WeakReference(this)
        return this
    }

    fun hide() {
        val shimmer = skeleton ?: return
        skeleton = null
        showing.remove(view)
        shimmer.replaceWith(view)
    }

    class Builder(private val view: View) {
        private var layoutRes = 0

        fun load(@LayoutRes layoutRes: Int): Builder {
            this.layoutRes = layoutRes
            return this
        }

        fun show(): SkeletonScreenView = SkeletonScreenView(view, layoutRes).show()
    }

    private companion object {
        val showing = WeakHashMap<View, WeakReference<SkeletonScreenView>>()
    }
}
