package pro.xworld.app.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import pro.xworld.app.R

/**
 * A guide page: dims the screen except for a hole over the crop view (novice_shape_id), shaped
 * by novice_shape (0 rectangle with novice_radius corners, 1 oval). setMaskRect pins the crop
 * view to the layout's top left and moves and sizes it onto a rectangle given in window
 * coordinates, so views placed against the crop view follow it.
 */
class NoviceGuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val cropId: Int
    private val imageId: Int
    private val shape: Int
    private val radius: Float
    private val dimPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#B3000000") }
    private val path = Path()
    private val hole = RectF()

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.NoviceGuideLayout)
        cropId = ta.getResourceId(R.styleable.NoviceGuideLayout_novice_shape_id, View.NO_ID)
        imageId = ta.getResourceId(R.styleable.NoviceGuideLayout_novice_img_id, View.NO_ID)
        shape = ta.getInt(R.styleable.NoviceGuideLayout_novice_shape, 0)
        radius = ta.getDimension(R.styleable.NoviceGuideLayout_novice_radius, 0f)
        ta.recycle()
    }

    fun getCropView(): View? = findViewById(cropId)

    fun getImageView(): View? = findViewById(imageId)

    /**
     * rect is left, top, right, bottom in window coordinates. It is applied once this layout has
     * been laid out, before it is drawn.
     */
    fun setMaskRect(rect: IntArray) {
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                val crop = getCropView() ?: return true
                val location = IntArray(2)
                getLocationInWindow(location)
                (crop.layoutParams as LayoutParams).apply {
                    width = rect[2] - rect[0]
                    height = rect[3] - rect[1]
                    leftToLeft = LayoutParams.PARENT_ID
                    topToTop = LayoutParams.PARENT_ID
                    leftMargin = rect[0] - location[0]
                    topMargin = rect[1] - location[1]
                    crop.layoutParams = this
                }
                // This frame is skipped; the next one is laid out with the crop view in place.
                return false
            }
        })
    }

    override fun dispatchDraw(canvas: Canvas) {
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        getCropView()?.let {
            hole.set(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat())
            if (shape == 1) path.addOval(hole, Path.Direction.CW)
            else path.addRoundRect(hole, radius, radius, Path.Direction.CW)
        }
        canvas.drawPath(path, dimPaint)
        super.dispatchDraw(canvas)
    }
}
