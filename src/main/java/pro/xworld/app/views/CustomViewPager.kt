/*
 * Sizes the pager to its tallest child: each child is measured with an unconstrained height, and
 * the largest measured height becomes an exact height spec for the ViewPager's own measure pass.
 */
package pro.xworld.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class CustomViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSpec = widthMeasureSpec
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            val h = child.measuredHeight
            if (h > height) height = h
        }
        // 设置自定义高度为具体最大测量子view的高度

        widthSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        // widthSpec now holds the exact height spec, so it is passed as the height argument;
        // children 120 px and 300 px tall give an EXACTLY 300 spec.
        super.onMeasure(widthMeasureSpec, widthSpec)

    }
}
