/*
 * Draws a line chart of a series of doubles, scaled to fill the view, with a gradient-filled area
 * beneath it. drawLine stores the data, picks the up or down palette, converts the values to pixel
 * points and invalidates; onDraw then strokes the line and fills the shadow, and does nothing
 * until drawLine has run. The last data and direction are kept so onSizeChanged can recompute the
 * points for a new size, and clear drops them and hides the chart, which onDetachedFromWindow
 * calls.
 */
package pro.xworld.app.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import java.util.Arrays

class BrokenLineView @JvmOverloads constructor(ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(ctx, attrs, defStyleAttr) {
    // 按自己app给定值， 默认6
    private var size = 6
    private var width: Int = 0
    private var height: Int = 0
    private var intervalW: Int = 0
    private var points = arrayOf<Point>()
    private var paint: Paint? = null
    private var paintShadow: Paint? = null
    private var path: Path? = null
    private var pathShadow: Path? = null
    private var point: Point? = null
    private var pointLastY: Float? = 0f

    private var startDraw: Boolean = false
    private var paintColor = "#FF2DCE6D"
    private var paintStartColor = "#452DCE6D"
    private var paintEndColor = "#002DCE6D"

    /**
     * Remembered input; drawLine skips all work when it is called again with equal contents and
     * the same direction.
     */
    private var lastPointData: Array<Double>? = null
    private var lastUp: Boolean? = null

    init {
        init()
    }

    private fun init() {
        initPaint()
        initPaintShadow()
        path = Path()
        pathShadow = Path()
    }

    private fun initPaint() {
        paint = Paint()
        paint?.color = Color.parseColor(paintColor)
        paint?.flags = Paint.ANTI_ALIAS_FLAG
        paint?.isAntiAlias = true
        paint?.style = Paint.Style.STROKE

        paint?.strokeWidth = dp2px(1.4f).toFloat()
    }

    private fun initPaintShadow() {
        paintShadow = Paint()
        paintShadow?.color = Color.parseColor(paintColor)
        paintShadow?.flags = Paint.ANTI_ALIAS_FLAG
        paintShadow?.isAntiAlias = true
        paintShadow?.style = Paint.Style.FILL
        // The gradient runs from the top to the current height; at construction the height is
        // still 0, so drawShadow rebuilds this paint on every draw so that it spans the measured
        // height.
        paintShadow?.shader = LinearGradient(
                0f, 0f, 0f, height.toFloat(),
                intArrayOf(Color.parseColor(paintStartColor), Color.parseColor(paintEndColor)),
                floatArrayOf(0f, 1f), Shader.TileMode.CLAMP)

    }

    fun drawLine(pointData: Array<Double>?, isUp: Boolean) {
        if (pointData == null || pointData.isEmpty()) return
        // Arrays.equals compares contents, so a new array holding the same values still counts as
        // unchanged.
        if (Arrays.equals(pointData, lastPointData) && lastUp == isUp) return

        lastUp = isUp
        lastPointData = pointData

        startDraw = true

        if (isUp) {
            paintColor = "#FF2DCE6D"
            paintStartColor = "#592DCE6D"
            paintEndColor = "#002DCE6D"
        } else {
            paintColor = "#FFFF5C52"
            paintStartColor = "#59FF5C52"
            paintEndColor = "#00FF5C52"
        }

        size = pointData.size

        // Coordinates use the current width and height and are recomputed in onSizeChanged on
        // resize. The step is truncated. Example: width 1000, 7 points gives 166, so x = 0, 166
        // ... 996.
        intervalW = (width.toFloat() / (size - 1)).toInt()

        // 获取最大值和最小值
        var max = pointData[0]
        var min = max
        for (i in 1 until size) {
            if (pointData[i] > max) {
                max = pointData[i]
            }
            if (pointData[i] < min) {
                min = pointData[i]
            }
        }

        val interval = Math.abs(max - min)

        points = Array(size) { element ->
            // 计算点的坐标
            val difHeight = pointData[element] - min
            // 如果是最后一个点，x坐标=图表宽度
            val x: Int = if (element < size - 1) {
                element * intervalW
            } else {
                // Using the width here absorbs the truncation remainder, so the line reaches the
                // right edge at 1000 rather than 996.
                width.toInt()
            }
            // 把整个图表高度划分为interval份（max-min/interval y->height），共有points.size个点
            val y = if (interval == 0.0) height / 2 else (height - height * difHeight / interval).toInt()
            point = Point(x, y)
            point!!
        }

        invalidate()
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w
        height = h
        val data = lastPointData ?: return
        val up = lastUp ?: return
        // Cleared so that drawLine's duplicate check does not skip recomputing the points for the
        // new size.
        lastPointData = null
        drawLine(data, up)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // getDefaultSize takes the spec's size for AT_MOST and EXACTLY and the suggested minimum
        // for UNSPECIFIED; width and height are also updated again in onSizeChanged.
        width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!startDraw) {
            return
        }

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)
        drawPathAll(canvas)
        drawShadow(canvas)
    }

    private fun drawPathAll(canvas: Canvas) {
        // Rebuilt on each draw to pick up the current paintColor and to restore the paint after
        // clear has reset it.
        initPaint()
        path = Path()
        point = points[0]
        pointLastY = point!!.y.toFloat()
        path!!.moveTo(point!!.x.toFloat(), pointLastY!!)
        for (i in 1 until points.size) {
            point = points[i]
            val y = point!!.y.toFloat()
            //绘制曲线
            path!!.lineTo(point!!.x.toFloat(), y)
        }
        canvas.drawPath(path!!, paint!!)
    }


    private fun drawShadow(canvas: Canvas) {
        initPaintShadow()
        // The outline follows the line, then drops to the bottom-right and bottom-left corners; a
        // filled path is closed back to the first point when drawn.
        pathShadow = Path()
        point = points[0]
        pathShadow!!.moveTo(point!!.x.toFloat(), point!!.y.toFloat())
        for (i in 1 until points.size) {
            point = points[i]
            pathShadow!!.lineTo(point!!.x.toFloat(), point!!.y.toFloat())
        }
        pathShadow!!.lineTo(width.toFloat(), height.toFloat())
        pathShadow!!.lineTo(0f, height.toFloat())

        canvas.drawPath(pathShadow!!, paintShadow!!)
    }

    fun clear() {
        paint?.reset()
        paint?.color = Color.TRANSPARENT
        path?.reset()
        startDraw = false
        lastPointData = null
        lastUp = null
        invalidate()
    }

    companion object {

        /**
         * Rounds to the nearest pixel: 1.4 dp at density 3.0 gives 4.2 + 0.5 = 4.7, truncated to
         * 4.
         */
        fun dp2px(dpValue: Float): Int {
            val scale = Resources.getSystem().displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
