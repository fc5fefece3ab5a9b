/*
 * A Glide transformation that draws the image's centred square into a circle through a shader,
 * then strokes a border just inside its edge; border width and colour also key the cache and
 * equality.
 */
package pro.xworld.app.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops the image to a circle and rings it with a border borderWidth dp wide.
 */
class GlideCircleWithBorder(context: Context, borderWidth: Int, private val borderColor: Int) :
    BitmapTransformation() {

    /**
     * Converts dp to pixels: width 2 at density 3 gives 6 px.
     */
    private val borderWidth = context.resources.displayMetrics.density * borderWidth

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val size = minOf(toTransform.width, toTransform.height)
        // The output is a square as wide as the shorter source edge; outWidth and outHeight are
        // not used.
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Centres the square crop on the source.
        shader.setLocalMatrix(Matrix().apply {
            // Example: a 200x100 source gives size 100 and a shift of -50 in x, so the middle 100
            // columns are drawn.
            setTranslate(-(toTransform.width - size) / 2f, -(toTransform.height - size) / 2f)
        })
        val canvas = Canvas(result)
        val r = size / 2f
        canvas.drawCircle(r, r, r, Paint(Paint.ANTI_ALIAS_FLAG).apply { this.shader = shader })
        // A stroke is centred on its path, so a radius of r minus half the width keeps the whole
        // border inside the bitmap.
        canvas.drawCircle(r, r, r - borderWidth / 2f, Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth
            color = borderColor
        })
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key must change with anything that changes the output, or Glide would serve a cached
        // image drawn with other values.
        messageDigest.update("GlideCircleWithBorder$borderWidth$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideCircleWithBorder && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = "GlideCircleWithBorder$borderWidth$borderColor".hashCode()
}
