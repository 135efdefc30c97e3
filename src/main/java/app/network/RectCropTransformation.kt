package app.network

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import kotlin.math.max

/**
 * A centre crop to the requested size that records where it cut: originalRect is the source's
 * bounds and croppedRect the part of it kept, both in source pixels, readable once the load is done.
 */
class RectCropTransformation(context: Context) : BitmapTransformation() {
    var originalRect = RectF()
        private set
    var croppedRect = RectF()
        private set

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width.toFloat()
        val height = toTransform.height.toFloat()
        val scale = max(outWidth / width, outHeight / height)
        val keptWidth = outWidth / scale
        val keptHeight = outHeight / scale
        val left = (width - keptWidth) / 2f
        val top = (height - keptHeight) / 2f
        originalRect = RectF(0f, 0f, width, height)
        croppedRect = RectF(left, top, left + keptWidth, top + keptHeight)
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
    }

    /** Each instance keys its own results (equals stays identity), so every load runs transform. */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID${System.identityHashCode(this)}".toByteArray(CHARSET))
    }

    private companion object {
        const val ID = "app.network.RectCropTransformation"
    }
}
