/*
 * Glide bitmap transformation that cuts the centre of the source to the target's aspect ratio and
 * draws it with rounded corners, leaving any corner turned off by setNeedCorner square.
 * transform() picks the crop size, scales the radius to that crop, draws through a shader shifted
 * onto the centred region, and returns a bitmap from the Glide pool. The radius and corner flags
 * feed equals, hashCode and the disk cache key together, so instances with the same settings share
 * cached results. The flags are read both when drawing and when building keys.
 */
package pro.xworld.app.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 主页游戏图片需要圆角处理。
 */
public class RoundedCornersTransform implements Transformation<Bitmap> {

    /**
     * Radius in pixels at the target size; transform() rescales it to the crop it draws.
     */
    private float radius;
    private BitmapPool mBitmapPool;
    private boolean isLeftTop;
    private boolean isRightTop;
    private boolean isLeftBottom;
    private boolean isRightBotoom;
    private final String ID = "com.bumptech.glide.transformations.FillSpace";
    private final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public RoundedCornersTransform(Context context, float radius) {
        // The pool comes from the app-wide Glide instance and supplies the output bitmap in
        // transform().
        mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    public void setNeedCorner(boolean isLeftTop, boolean isRightTop, boolean isLeftBottom, boolean isRightBotoom) {
        this.isLeftTop = isLeftTop;
        this.isRightTop = isRightTop;
        this.isLeftBottom = isLeftBottom;
        this.isRightBotoom = isRightBotoom;
    }

    @Override
    public Resource<Bitmap> transform(@NonNull Context context, @NonNull Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // 目标图片要以短边为准，以中心点裁剪，另一边等比例延伸消除空白
        int width = 0, height = 0;
        // Crop example: a 1000x800 source for a 300x200 target keeps the full width and takes
        // height 1000*200/300 = 666, which fits within 800, so no fallback is needed.
        if (outWidth > outHeight) {
            // 目标图片宽边比高边大
            width = source.getWidth();
            height = (int) (source.getWidth() * (outHeight / (float) outWidth));
            // If the full-width crop would be taller than the source, the height is pinned to the
            // source and the width is derived from it, so the crop stays inside the source.
            if (height > source.getHeight()) {
                height = source.getHeight();
                width = (int) (source.getHeight() * (outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // 目标图片宽边比高边小
            width = (int) (source.getHeight() * (outWidth / (float) outHeight));
            height = source.getHeight();
            if (width > source.getWidth()) {
                width = source.getWidth();
                height = (int) (source.getWidth() * (outHeight / (float)outWidth));
            }
        } else {
            // 目标图片是1:1的图片
            width = Math.min(source.getWidth(), source.getHeight());
            height = width;
        }

        // 图片缩小了多少倍
        float scaleFactor = (float) height / outHeight;
        // The radius is given for the target size, so it is multiplied by crop height over target
        // height; in the example 666/200 = 3.33, and a 22 px radius becomes about 73 px on the
        // crop.
        float radius = this.radius * scaleFactor;

        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Offsets that centre the crop in the source; in the example dx = 0 and dy = (800-666)/2 =
        // 67.
        int dx = (source.getWidth() - width) / 2;
        int dy = (source.getHeight() - height) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            // Shifting the shader by the negative offsets makes canvas point (0,0) sample source
            // point (dx,dy), so only the centred region is drawn.
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // Each corner left unrounded gets a radius-sized square drawn with the same shader,
        // filling the cut-away curve back out to a square corner.
        if (!isLeftTop) {
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (!isRightTop) {
            canvas.drawRect(canvas.getWidth() - radius, 0, canvas.getWidth(), radius, paint);
        }
        if (!isLeftBottom) {
            canvas.drawRect(0, canvas.getHeight() - radius, radius, canvas.getHeight(), paint);
        }
        if (!isRightBotoom) {
            canvas.drawRect(canvas.getWidth() - radius, canvas.getHeight() - radius, canvas.getWidth(), canvas.getHeight(), paint);
        }

        // Wrapping the result with the pool lets Glide hand the bitmap back to the pool when the
        // resource is released.
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The disk cache key holds the fixed ID, the integer part of the radius and the corner flags.
        messageDigest.update(ID_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt((int) radius).array());
        messageDigest.update(ByteBuffer.allocate(4).putInt(cornerBits()).array());
    }

    @Override
    public boolean equals(Object o) {
        // Equality looks at the radius and the corner flags. It has to agree with hashCode and the
        // cache key, which use the same fields.
        return o instanceof RoundedCornersTransform && radius == ((RoundedCornersTransform) o).radius
                && cornerBits() == ((RoundedCornersTransform) o).cornerBits();
    }

    @Override
    public int hashCode() {
        // Combines the corner bits, a fixed constant and the radius, the same fields equals
        // compares.
        return Util.hashCode(cornerBits(), Util.hashCode(722809441, Util.hashCode(radius)));
    }

    private int cornerBits() {
        // Packs the four flags into bits 1, 2, 4 and 8; top-left plus top-right gives 3.
        return (isLeftTop ? 1 : 0) | (isRightTop ? 2 : 0) | (isLeftBottom ? 4 : 0) | (isRightBotoom ? 8 : 0);
    }


}
