/*
 * Animates a polyline through seven points scaled to the measured size, with a gradient-filled
 * shadow beneath, then draws it whole. startDraw starts a main-looper handler that invalidates
 * every 20 ms. Each onDraw extends the current segment by one eighth until all six segments are
 * done. isLastPoint then stops the handler, and one more frame draws the full line and shadow
 * through drawAll. onMeasure recomputes the points, and clear stops the messages and resets
 * progress so startDraw can run again.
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
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View

class HomeGuideView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Scratch reference reused by setPoints and the full-draw loops.
     */
    private var point: Point? = null
    private var paint: Paint? = null
    private var paintShadow: Paint? = null
    private var path: Path? = null
    private var pathShadow: Path? = null
    private var width = 0
    private var height = 0
    private var startDraw = false
    /**
     * Index in points of the current segment's start.
     */
    private var drawCount = 0
    /**
     * Eighths drawn of the current segment, from 0 to 8.
     */
    private var subDrawCount = 0
    private var pointDrawStart: Point? = null
    private var pointDrawEnd: Point? = null

    /**
     * Set once the last segment is animated; stops the handler loop and switches onDraw to
     * drawAll.
     */
    private var isLastPoint = false

    private val points: Array<Point?> = arrayOfNulls(7)

    private var isClear = false

    init {
        init()
    }

    /**
     * Each MSG_DRAW invalidates and reposts itself after 20 ms until isLastPoint, then drops every
     * pending message.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_DRAW) {
                if (!isLastPoint) {
                    invalidate()
                    sendEmptyMessageDelayed(MSG_DRAW, 20)
                } else {
                    removeMsg()
                }
            }
        }
    }

    private fun init() {
        initPaint()
        initPaintShadow()
        path = Path()
        pathShadow = Path()
    }

    private fun initPaint() {
        paint = Paint().apply {
            color = Color.parseColor("#FF01050E")
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = dp2px(1.5f).toFloat()
        }
    }

    // Coefficients of the shadow's lower edge, y = height - (a * x + b)
    var a: Float = 0f
    var b = 0f

    private fun initPaintShadow() {
        paintShadow = Paint().apply {
            color = Color.parseColor("#FF01050E")
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            style = Paint.Style.FILL
            // The gradient runs vertically from 0 to whatever height holds when this is called.
            shader = LinearGradient(0f, 0f, 0f, height.toFloat(), intArrayOf(
                    Color.parseColor("#FF239E66"), Color.parseColor("#00239E66")
            ),
                    floatArrayOf(0f, 1f),
                    Shader.TileMode.CLAMP
            )
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clear()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // Points depend on the measured size, so they are rebuilt on every measure.
        setPoints()
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isClear) {
            isClear = false
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)
        }
        if (!startDraw) return
        if (!isLastPoint) {
            drawPath(canvas)
            // The last segment has just ended; the next frame draws the whole chart once.
            if (isLastPoint) invalidate()
            return
        }
        drawAll(canvas)
    }

    /**
     * Interior points scale from a 113 by 110 grid: width 226 and height 220 give points[1] = (10,
     * 42). The first point is fixed at (3, 0) and the last x at width - 5.
     */
    private fun setPoints() {
        point = Point(3, 0)
        points[0] = point
        pointDrawStart = Point(3, 0)

        point = Point((width * 5f / 113).toInt(), (height * 21f / 110).toInt())
        points[1] = point
        pointDrawEnd = Point((width * 5f / 113).toInt(), (height * 21f / 110).toInt())

        point = Point((width * 26f / 113).toInt(), (height * 3f / 110).toInt())
        points[2] = point

        point = Point((width * 43f / 113).toInt(), (height * 31f / 110).toInt())
        points[3] = point

        point = Point((width * 54f / 113).toInt(), (height * 24f / 110).toInt())
        points[4] = point

        point = Point((width * 71f / 113).toInt(), (height * 39f / 110).toInt())
        points[5] = point

        point = Point(width - 5, (height * 14f / 110).toInt())
        points[6] = point

        // Zeroing a and b makes drawShadow recompute them for the new size; the animation restarts
        // from segment 0.
        a = 0f
        b = 0f
        drawCount = 0
    }

    private fun drawPath(canvas: Canvas) {
        initPaintAndPath()

        if (pathShadow == null) {
            pathShadow = Path()
        }
        if (paintShadow == null) {
            initPaintShadow()
        }
        // At a segment's first eighth, both paths start a new contour at the segment start, which
        // is where the previous contour ended.
        if (subDrawCount == 0) {
            path!!.moveTo(
                    pointDrawStart!!.x.toFloat(),
                    pointDrawStart!!.y.toFloat()
            )
            pathShadow!!.moveTo(
                    pointDrawStart!!.x.toFloat(),
                    pointDrawStart!!.y.toFloat()
            )
        }
        subDrawCount++

        val lx = pointDrawEnd!!.x - pointDrawStart!!.x
        val ly = pointDrawStart!!.y - pointDrawEnd!!.y
        // With lx = 40, ly = 20 and subDrawCount = 3: wx = 15 and hy = (15 * 20 / 40).toInt() = 7,
        // giving a line to (start.x + 15, start.y - 7).
        val wx = (subDrawCount * lx / 8f).toInt()
        val hy = ((wx * ly).toFloat() / lx).toInt()
        path!!.lineTo(
                (pointDrawStart!!.x + wx).toFloat(),
                (pointDrawStart!!.y - hy).toFloat()
        )
        canvas.drawPath(path!!, paint!!)

        drawShadow(canvas, lx, ly, wx, hy)

        // After the eighth step, both paths snap exactly to the end point, absorbing truncation
        // from the integer steps.
        if (subDrawCount == 8) {
            path!!.lineTo(
                    pointDrawEnd!!.x.toFloat(),
                    pointDrawEnd!!.y.toFloat()
            )
            pathShadow!!.lineTo(
                    pointDrawEnd!!.x.toFloat(),
                    pointDrawEnd!!.y.toFloat()
            )
            subDrawCount = 0
            // Pre-increment: leaving points[5]→[6] makes drawCount 6, which is not below 6, so the
            // animation ends.
            if ((++drawCount) < points.size - 1) {
                pointDrawStart = points[drawCount]
                pointDrawEnd = points[drawCount + 1]
            } else {
                drawCount = 0
                isLastPoint = true
            }
        }
    }

    private fun drawShadow(canvas: Canvas, lx: Int, ly: Int, wx: Int, hy: Int) {
        if (pathShadow == null) {
            pathShadow = Path()
        }
        if (paintShadow == null) {
            initPaintShadow()
        }
        // a and b make the edge pass through (3, height * 48 / 110) and (width - 5, height - 1).
        // With height 110, y is 48 at x = 3 and 109 at x = width - 5, the same corners
        // drawShadowAll uses.
        if (a == 0f) {
            a = (1f - height + height * 48f / 110) / (width - 8)
        }
        if (b == 0f) {
            b = height - height * 48f / 110 - 3 * a
        }
        // Each frame appends a quad: down from the new curve point to the edge, along the edge
        // back to the previous step's x, then up to the curve. Filling it covers the strip under
        // the newest eighth.
        val x1 = (pointDrawStart!!.x + wx).toFloat()
        // 画射射线
        pathShadow!!.lineTo(x1, (pointDrawStart!!.y - hy).toFloat())
        // 当前点
        pathShadow!!.lineTo(x1, height - (a * x1 + b))

        // 上个点
        val x2: Int = ((subDrawCount - 1) * lx / 8f).toInt()
        val x = (pointDrawStart!!.x + x2).toFloat()
        pathShadow!!.lineTo(x, height - (a * x + b))
        pathShadow!!.lineTo(
                x,
                (pointDrawStart!!.y - ((ly * x2).toFloat() / lx).toInt()).toFloat()
        )

        canvas.drawPath(pathShadow!!, paintShadow!!)
    }

    private fun drawAll(canvas: Canvas) {
        // drawAll is reached only once isLastPoint is set.
        if (!isLastPoint) return
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)
        drawShadowAll(canvas)
        drawPathAll(canvas)
    }

    private fun drawShadowAll(canvas: Canvas) {
        // A fresh path discards the accumulated animation strips and builds one polygon.
        pathShadow = Path()
        if (paintShadow == null) {
            initPaintShadow()
        }
        if (points[0] == null) {
            setPoints()
        }

        pathShadow!!.moveTo(
                points[0]!!.also { point = it }.x.toFloat(),
                point!!.y.toFloat()
        )
        for (i in 1 until points.size) {
            pathShadow!!.lineTo(
                    points[i]!!.also { point = it }.x.toFloat(),
                    point!!.y.toFloat()
            )
        }
        // Closes the shadow along its lower edge; the FILL style closes the contour back to
        // points[0].
        pathShadow!!.lineTo(width.toFloat() - 5, height.toFloat() - 1)
        pathShadow!!.lineTo(3f, height * 48f / 110)
        canvas.drawPath(pathShadow!!, paintShadow!!)
    }

    private fun drawPathAll(canvas: Canvas) {
        initPaintAndPath()
        // Reset so the full polyline replaces the animated contours.
        path!!.reset()
        path!!.moveTo(
                points[0].also { point = it }!!.x.toFloat(),
                point!!.y.toFloat()
        )
        for (i in 1 until points.size) {
            path!!.lineTo(
                    points[i].also { point = it }!!.x.toFloat(),
                    point!!.y.toFloat()
            )
        }
        canvas.drawPath(path!!, paint!!)
    }

    private fun initPaintAndPath() {
        if (points[0] == null) {
            setPoints()
        }
        // Restores the color, style and shader that clear() wipes with paint.reset(). The gradient
        // spans points[0] to points[6], and all three stops use the same color.
        paint!!.apply {
            color = Color.parseColor("#FF01050E")
            style = Paint.Style.STROKE
            xfermode = null
            shader = LinearGradient(
                    points[0]!!.x.toFloat(), points[0]!!.y.toFloat(),
                    points[6]!!.x.toFloat(), points[6]!!.y.toFloat(),
                    intArrayOf(
                            Color.parseColor("#FF01050E"),
                            Color.parseColor("#FF01050E"),
                            Color.parseColor("#FF01050E")
                    ),
                    floatArrayOf(0f, 0.5f, 1f),
                    Shader.TileMode.CLAMP
            )
        }

        if (path == null) {
            path = Path().apply {
                pointDrawStart?.let {
                    moveTo(it.x.toFloat(), it.y.toFloat())
                }
            }
        }
    }

    private fun removeMsg() {
        // removeCallbacksAndMessages(null) removes everything pending on the handler, ending the
        // 20 ms loop.
        handler.removeMessages(MSG_DRAW)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 开始绘制
     */
    fun startDraw() {
        // The first frame comes 20 ms later. init() supplies new paints and empty paths for this
        // run.
        startDraw = true
        handler.sendEmptyMessageDelayed(MSG_DRAW, 20)
        init()
    }

    /**
     * 清空画布
     */
    fun clear() {
        removeMsg()
        // isClear is consumed by the next onDraw. With startDraw false, that frame draws nothing
        // else.
        isClear = true
        startDraw = false
        isLastPoint = false
        drawCount = 0
        subDrawCount = 0
        paint?.reset()
        paint?.color = 0
        path?.reset()
        setPoints()
        invalidate()
    }

    companion object {
        /**
         * Uses the system display density and rounds half up: 1.5 dp at density 2.0 gives (3.0 +
         * 0.5).toInt() = 3.
         */
        fun dp2px(dpValue: Float) = (dpValue * Resources.getSystem()
                .displayMetrics.density + 0.5f).toInt()
    }
}
