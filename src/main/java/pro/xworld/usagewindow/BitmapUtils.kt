package pro.xworld.usagewindow

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BitmapUtils {

    /**
     * Gaussian blur through RenderScript; radius is clamped to 1..25. A width or height of 0 or
     * less keeps the source size. Returns null when there is no source or the blur fails.
     */
    fun rsBlur(context: Context, source: Bitmap?, radius: Int, width: Int, height: Int): Bitmap? {
        source ?: return null
        var rs: RenderScript? = null
        return try {
            val w = if (width > 0) width else source.width
            val h = if (height > 0) height else source.height
            val input = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true)
            rs = RenderScript.create(context)
            val inAlloc = Allocation.createFromBitmap(rs, input)
            val outAlloc = Allocation.createTyped(rs, inAlloc.type)
            val blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
            blur.setRadius(radius.coerceIn(1, 25).toFloat())
            blur.setInput(inAlloc)
            blur.forEach(outAlloc)
            outAlloc.copyTo(input)
            input
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        } finally {
            rs?.destroy()
        }
    }

    fun scale(src: Bitmap, newWidth: Int, newHeight: Int, recycle: Boolean): Bitmap {
        val ret = Bitmap.createScaledBitmap(src, newWidth, newHeight, true)
        if (recycle && !src.isRecycled && ret != src) src.recycle()
        return ret
    }

    /**
     * radii holds x/y pairs for the four corners, as Path.addRoundRect takes them. A border wider
     * than 0 is drawn inside the edge in borderColor.
     */
    fun toRoundCorner(src: Bitmap, radii: FloatArray, borderSize: Float, borderColor: Int, recycle: Boolean): Bitmap {
        val width = src.width
        val height = src.height
        val ret = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(ret)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        rect.inset(borderSize / 2f, borderSize / 2f)
        val path = Path()
        path.addRoundRect(rect, radii, Path.Direction.CW)
        canvas.drawPath(path, paint)
        if (borderSize > 0) {
            paint.shader = null
            paint.color = borderColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = borderSize
            canvas.drawPath(path, paint)
        }
        if (recycle && !src.isRecycled) src.recycle()
        return ret
    }

    fun bitmap2Drawable(bitmap: Bitmap): Drawable {
        return BitmapDrawable(Resources.getSystem(), bitmap)
    }

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size (1x1
     * when it has none).
     */
    fun drawable2Bitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val w = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val h = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
