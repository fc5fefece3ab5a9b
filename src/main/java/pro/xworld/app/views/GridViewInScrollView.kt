package pro.xworld.app.views

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * A GridView inside a scrolling parent: it is as tall as all its rows and does not scroll itself.
 */
class GridViewInScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }
}
