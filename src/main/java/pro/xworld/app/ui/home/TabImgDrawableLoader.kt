/*
 * Downloads an image from a URL with Glide and turns it into a small rounded-corner Drawable,
 * returning null if any step throws. load() waits on a bitmap future and scales the bitmap using
 * fragment.getDimen(22F) for width and height. It then rounds the corners with the same
 * getDimen(4F) radius in all eight entries. The Glide target is cleared in finally whether or not
 * loading worked.
 */
package pro.xworld.app.ui.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.FutureTarget
import pro.xworld.usagewindow.BitmapUtils

internal class TabImgDrawableLoader(
    private val fragment: HomeFragment1,
    private val url: String?
) {
    suspend fun load(): Drawable? {
        var requestManager: RequestManager? = null
        var future: FutureTarget<Bitmap>? = null
        try {
            requestManager = Glide.with(fragment.requireContext())
            future = requestManager
                .asBitmap()
                .load(url)
                .submit()
            // get() waits until Glide delivers the bitmap or throws, and a throw lands in the
            // catch.
            val originalBitmap = future.get()
            val scaled = BitmapUtils.scale(
                originalBitmap,
                fragment.getDimen(22F),
                fragment.getDimen(22F),
                false
            )
            val radius = fragment.getDimen(4F).toFloat()
            return BitmapUtils.bitmap2Drawable(
                BitmapUtils.toRoundCorner(
                    scaled,
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius),
                    0F,
                    0,
                    false
                )
            )
        } catch (e: Exception) {
            return null
        } finally {
            // Runs on success and on failure. The future null check skips clearing when Glide.with
            // threw before any request was made.
            if (future != null) requestManager?.clear(future)
        }
    }
}
