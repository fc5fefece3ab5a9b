/*
 * Animates a seven-point line chart. After startDraw, a main-looper handler invalidates every 20
 * ms while onDraw grows the line one eighth of a segment per pass, adding a marker at each point
 * it reaches and a dashed crosshair at points[4]. When the sixth segment finishes, isLastPoint
 * stops the handler and onDraw switches to drawAll, which paints the whole chart with a gradient
 * fill beneath the line. Every drawing method reads the vertices that setPoints derives from the
 * measured size, and clear stops the loop and rewinds progress.
 */
package pro.xworld.app.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View

/**
 * handle 标志
 */
const val MSG_DRAW = 1234

class FirstGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    //画笔
    private var paint: Paint? = null
    private var paintDotted: Paint? = null
    private var paintShadow: Paint? = null

    /**
     * Accumulates the animated line across frames: drawPath appends one lineTo per pass and
     * redraws the whole path. startDraw replaces it, and clear and drawPathAll reset it.
     */
    private var path: Path? = null
    private var pathShadow: Path? = null
    /**
     * Scratch reference that each method sets before reading; it carries nothing between calls.
     */
    private var point: Point? = null
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Endpoints of the segment being animated; drawPath advances them to points[drawCount] and
     * points[drawCount + 1].
     */
    private var pointDrawStart: Point? = null
    private var pointDrawEnd: Point? = null

    private var startDraw = false

    private var isClear = false
    /**
     * Set once the last segment completes; from then on onDraw paints the static chart and the
     * handler stops.
     */
    private var isLastPoint = false


    /**
     * Vertices in drawing order, filled by setPoints; index 0 is on the left edge and index 6 is
     * at the top-right corner.
     */
    private val points: Array<Point?> = arrayOfNulls(7)

    //使用次数
    private var drawCount = 0

    //绘制次数
    private var subDrawCount = 0

    /**
     * Progress advances in onDraw, not here, so it moves once per draw pass; a redraw triggered
     * elsewhere advances it too.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_DRAW) {
                if (!isLastPoint) {
                    invalidate() //重复执行这个方法
                    sendEmptyMessageDelayed(MSG_DRAW, 20)
                } else {
                    // Reached on the first tick after the last segment, ending the loop.
                    removeMsg()
                }
            }
        }
    }

    init {
        init()
    }

    private fun init() {
        initPaint()
        initPaintDotted()
        initPaintShadow()
        path = Path()
        pathShadow = Path()
    }

    /**
     * The stroke paint is also reused in fill mode for the markers, so initPaintAndPath restores
     * style and shader before each line draw.
     */
    private fun initPaint() {
        paint = Paint().apply {
            color = Color.parseColor("#38E3BD")
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            style = Paint.Style.STROKE
            strokeWidth = dp2px(2f).toFloat()
        }
    }


    private fun initPaintDotted() {
        paintDotted = Paint().apply {
            color = Color.parseColor("#FFFFFF")
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            val intervals = floatArrayOf(8f, 4f)
            pathEffect = DashPathEffect(intervals, 0F)//第二个参数为偏移量
            style = Paint.Style.STROKE
            strokeWidth = dp2px(1f).toFloat()
        }
    }

    private fun initPaintShadow() {
        paintShadow = Paint().apply {
            color = Color.parseColor("#38E3BD")
            flags = Paint.ANTI_ALIAS_FLAG
            isAntiAlias = true
            style = Paint.Style.FILL
            // The gradient spans y 0 to viewHeight at build time. The constructor builds it before
            // any measure, and startDraw calls init again to rebuild it with the current height.
            shader = LinearGradient(
                0f,
                0f,
                0f,
                viewHeight.toFloat(),
                intArrayOf(Color.parseColor("#4D38E3BD"), Color.parseColor("#0D38E3BD")),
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
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, so wrap_content fills the
        // space offered; only UNSPECIFIED falls back to the suggested minimum.
        viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec)
        viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec)
        // setPoints also resets drawCount and the current segment to the first one.
        setPoints()

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isClear) {
            isClear = false
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)
        }
        if (!startDraw) {
            return
        }
        if (isLastPoint) {
            drawAll(canvas)
            return
        }
        drawPath(canvas)
        if (isLastPoint) {
            // The last segment has just ended; the next frame draws the whole chart once.
            invalidate()
            return
        }
        // drawCount counts completed segments, so each marker appears once the line reaches its
        // point. points[4] gets the crosshair and highlighted circle, while points[0] and
        // points[6] get none. Markers follow drawPath so they sit above the line.
        if (drawCount >= 1) {
            drawCircle(canvas, 1)
        }
        if (drawCount >= 2) {
            drawCircle(canvas, 2)
        }
        if (drawCount >= 3) {
            drawCircle(canvas, 3)
        }
        if (drawCount >= 4) {
            drawDotted(canvas)
            drawHighlightedCircle(canvas)
        }
        if (drawCount >= 5) {
            drawCircle(canvas, 5)
        }
    }

    /**
     * Uses the same layer order as the animation, with the translucent shadow fill painted last,
     * over the line and markers.
     */
    private fun drawAll(canvas: Canvas) {
        if (!isLastPoint) {
            return
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER)

        drawPathAll(canvas)
        drawCircle(canvas, 1)
        drawCircle(canvas, 2)
        drawCircle(canvas, 3)
        drawDotted(canvas)
        drawHighlightedCircle(canvas)
        drawCircle(canvas, 5)

        drawShadow(canvas)
    }


    /**
     * Each vertex is x = width * a / 375 and y = height - height * b / 271, truncated. For a 375
     * by 271 view, points[0] is (0, 252), points[1] is (72, 243) and points[4] is (269, 111).
     * pointDrawStart and pointDrawEnd get separate copies of the first two points.
     */
    private fun setPoints() {
        val height = viewHeight
        val width = viewWidth

        point = Point().apply {
            x = 0
            y = height - (height * 19f / 271f).toInt()
        }
        points[0] = point

        pointDrawStart = Point().apply {
            x = 0
            y = height - (height * 19f / 271f).toInt()
        }

        point = Point().apply {
            x = (width * 72f / 375f).toInt()
            y = height - (height * 28f / 271f).toInt()
        }
        points[1] = point

        pointDrawEnd = Point().apply {
            x = (width * 72f / 375f).toInt()
            y = height - (height * 28f / 271f).toInt()
        }

        point = Point().apply {
            x = (width * 131f / 375f).toInt()
            y = height - (height * 106f / 271f).toInt()
        }
        points[2] = point

        point = Point().apply {
            x = (width * 193f / 375f).toInt()
            y = height - (height * 72f / 271f).toInt()
        }
        points[3] = point

        point = Point().apply {
            x = (width * 269f / 375f).toInt()
            y = height - (height * 160f / 271f).toInt()
        }
        points[4] = point

        point = Point().apply {
            x = (width * 314f / 375f).toInt()
            y = height - (height * 178f / 271f).toInt()
        }
        points[5] = point

        point = Point().apply {
            x = width
            y = 0
        }
        points[6] = point
        drawCount = 0
    }


    /**
     * Closes the polyline through the vertices down to the bottom-right and bottom-left corners
     * and fills it with the vertical gradient. Missing paint, path or points are rebuilt first.
     */
    private fun drawShadow(canvas: Canvas) {
        if (pathShadow == null) {
            pathShadow = Path()
        }
        if (paintShadow == null) {
            initPaintShadow()
        }
        if (points[0] == null) {
            setPoints()
        }
        val path = pathShadow!!
        path.reset()
        point = points[0]
        path.moveTo(point!!.x.toFloat(), point!!.y.toFloat())

        for (i in 1 until points.size) {
            point = points[i]
            path.lineTo(point!!.x.toFloat(), point!!.y.toFloat())
        }

        path.lineTo(viewWidth.toFloat(), viewHeight.toFloat())

        path.lineTo(0f, viewHeight.toFloat())

        paintShadow?.also {
            canvas.drawPath(path, it)
        }

    }

    /**
     * Undoes drawCircle's fill settings on the shared paint: stroke style, no xfermode, and a
     * gradient along the diagonal from points[0] to points[6], strongest at the midpoint. The path
     * is created only when missing, so a partial line survives.
     */
    private fun initPaintAndPath() {
        if (points[0] == null) {
            setPoints()
        }
        //给path设置渐变效果

        var startX = 0f
        var startY = 0f

        var endX = 0f
        var endY = 0f

        paint!!.apply {
            color = Color.parseColor("#38E3BD")
            style = Paint.Style.STROKE

            xfermode = null

            points[0]?.let {
                startX = it.x.toFloat()
                startY = it.y.toFloat()
            }
            points[6]?.let {
                endX = it.x.toFloat()
                endY = it.y.toFloat()
            }

            val lg = LinearGradient(
                startX,
                startY,
                endX,
                endY,
                intArrayOf(
                    Color.parseColor("#3B38E3BD"),
                    Color.parseColor("#FF38E3BD"),
                    Color.parseColor("#3B38E3BD")
                ),
                floatArrayOf(0f, 0.5f, 1f),
                Shader.TileMode.CLAMP
            )
            shader = lg
        }
        if (path == null) {
            path = Path().apply {
                if (pointDrawStart != null) {
                    moveTo(pointDrawStart!!.x.toFloat(), pointDrawStart!!.y.toFloat())
                }
            }
        }
    }

    /**
     * Each call adds one eighth of the current segment, so a segment takes eight passes and the
     * whole chart takes 48. The y offset is scaled from the truncated x offset: for (0, 252) to
     * (72, 243), step 3 gives iSubX 27 and iSubY 9 * 27 / 72 = 3, so lineTo(27, 249).
     */
    private fun drawPath(canvas: Canvas) {
        initPaintAndPath()

        val path = path!!

        if (subDrawCount == 0) {
            path.moveTo(pointDrawStart!!.x.toFloat(), pointDrawStart!!.y.toFloat())
        }
        ++subDrawCount
        val subX = pointDrawEnd!!.x - pointDrawStart!!.x
        val subY = pointDrawStart!!.y - pointDrawEnd!!.y
        val iSubX = (subX * subDrawCount / 8f).toInt()
        val iSubY = (subY * iSubX.toFloat() / subX).toInt()

        path.lineTo((pointDrawStart!!.x + iSubX).toFloat(), (pointDrawStart!!.y - iSubY).toFloat())
        canvas.drawPath(path, paint!!)

        // After step eight the exact end point is appended and drawCount grows. Values 1 to 5
        // select the next segment, while 6 (points.lastIndex) means all six are done, so it
        // returns to 0 and isLastPoint is set.
        if (subDrawCount == 8) {
            path.lineTo(pointDrawEnd!!.x.toFloat(), pointDrawEnd!!.y.toFloat())
            subDrawCount = 0
            ++drawCount
            if (drawCount < points.lastIndex) {
                pointDrawStart = points[drawCount]
                pointDrawEnd = points[drawCount + 1]
            } else {
                drawCount = 0
                isLastPoint = true
            }
        }
    }

    private fun drawPathAll(canvas: Canvas) {

        initPaintAndPath()

        point = points[0]
        val path = path!!
        path.reset()

        path.moveTo(point!!.x.toFloat(), point!!.y.toFloat())

        for (i in 1 until points.size) {
            point = points[i]
            path.lineTo(point!!.x.toFloat(), point!!.y.toFloat())
        }
        canvas.drawPath(path, paint!!)
    }


    /**
     * Draws a 6 dp dark disc with a 4 dp accent disc on top, leaving a 2 dp dark ring. It leaves
     * the paint in fill mode without a shader.
     */
    private fun drawCircle(canvas: Canvas, i: Int) {
        if (paint == null) {
            initPaint()
        }
        if (points[0] == null) {
            setPoints()
        }
        point = points[i]
        paint!!.let {
            it.color = Color.parseColor("#FF0A0D12")
            it.shader = null
            it.style = Paint.Style.FILL
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawCircle(
                point!!.x.toFloat(),
                point!!.y.toFloat(),
                dp2px(6.0f).toFloat(),
                it
            )

            it.color = Color.parseColor("#38E3BD")
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawCircle(
                point!!.x.toFloat(),
                point!!.y.toFloat(),
                dp2px(4.0f).toFloat(),
                it
            )
        }
    }

    /**
     * Three discs on points[4], drawn largest first so each smaller one stays visible: a faint 15
     * dp halo, a 7 dp white disc and a 4 dp accent center.
     */
    private fun drawHighlightedCircle(canvas: Canvas) {
        if (paint == null) {
            initPaint()
        }
        if (points[0] == null) {
            setPoints()
        }
        point = points[4]
        paint!!.let {
            it.style = Paint.Style.FILL
            it.color = Color.parseColor("#2138E3BD")
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawCircle(
                point!!.x.toFloat(),
                point!!.y.toFloat(),
                dp2px(15f).toFloat(),
                it
            )

            it.color = Color.parseColor("#FFFFFF")
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawCircle(
                point!!.x.toFloat(),
                point!!.y.toFloat(),
                dp2px(7f).toFloat(),
                it
            )

            it.color = Color.parseColor("#38E3BD")
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
            canvas.drawCircle(
                point!!.x.toFloat(), point!!.y.toFloat(),
                dp2px(4f).toFloat(), it
            )
        }
    }

    /**
     * Dashed lines run from points[4] to each of the four edges. Each gradient starts at the point
     * and ends at that edge, fading from translucent white to transparent.
     */
    private fun drawDotted(canvas: Canvas) {
        if (paintDotted == null) {
            initPaintDotted()
        }
        if (points[0] == null) {
            setPoints()
        }
        point = points[4]

        var shader: Shader


        val shaderColors = intArrayOf(
            Color.parseColor("#85FFFFFF"),
            Color.parseColor("#00FFFFFF")
        )


        val pointX = point!!.x.toFloat()
        val pointY = point!!.y.toFloat()

        shader = LinearGradient(
            pointX,
            pointY,
            0f,
            pointY,
            shaderColors,
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )

        // 画左边虚线
        paintDotted!!.let {
            it.shader = shader
            canvas.drawLine(
                pointX,
                pointY,
                0f,
                pointY,
                it
            )
        }



        shader = LinearGradient(
            pointX,
            pointY,
            viewWidth.toFloat(),
            pointY,
            shaderColors,
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        // 画右边虚线
        paintDotted!!.let {
            it.shader = shader
            canvas.drawLine(
                pointX,
                pointY,
                viewWidth.toFloat(),
                pointY,
                it
            )
        }


        shader = LinearGradient(
            pointX,
            pointY,
            pointX,
            0f,
            shaderColors,
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        // 画上边虚线
        paintDotted!!.let {
            it.shader = shader
            canvas.drawLine(
                pointX,
                pointY,
                pointX,
                0f,
                it
            )
        }

        shader = LinearGradient(
            pointX,
            pointY,
            pointX,
            viewHeight.toFloat(),
            shaderColors,
            floatArrayOf(0f, 1f),
            Shader.TileMode.CLAMP
        )
        // 画下边虚线
        paintDotted!!.let {
            it.shader = shader
            canvas.drawLine(
                pointX,
                pointY,
                pointX,
                viewHeight.toFloat(),
                it
            )
        }
    }

    private fun removeMsg() {
        handler.removeMessages(MSG_DRAW)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Because init replaces the paints and the path, a restart begins from an empty line with
     * freshly built paints.
     */
    fun startDraw() {
        startDraw = true
        handler.sendEmptyMessageDelayed(MSG_DRAW, 20)
        init()
    }

    /**
     * Rewinds the counters, path and points, then invalidates; with startDraw false, the next draw
     * shows nothing further. The paint is reset to transparent until startDraw rebuilds it.
     */
    fun clear() {
        removeMsg()
        isClear = true
        startDraw = false
        isLastPoint = false
        drawCount = 0
        subDrawCount = 0
        paint?.reset()
        paint?.color = Color.TRANSPARENT
        path?.reset()
        setPoints()
        invalidate()
    }

    companion object {
        /**
         * Rounds to the nearest pixel using the system density: 6 dp at density 2.75 gives 16.5 +
         * 0.5 = 17 px.
         */
        fun dp2px(dpValue: Float): Int {
            val density = Resources.getSystem().displayMetrics.density
            return (dpValue * density + 0.5f).toInt()
        }
    }
}
