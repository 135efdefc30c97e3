/*
 * Chooses the H.264 output format for the transcoder library: the short side aims at 480 pixels,
 * the long side aims at a size picked from the aspect ratio, and both are kept even.
 * createVideoOutputFormat relies on computeScaleSpec, which uses pickLongSide and makeEven; audio
 * gets no output format.
 */
package app.media

import android.media.MediaCodecInfo
import android.media.MediaFormat
import app.extensions.roundToDecimals
import kotlin.math.min
import net.ypresto.androidtranscoder.format.MediaFormatStrategy

class ScaledAvcFormatStrategy : MediaFormatStrategy {

    override fun createVideoOutputFormat(inputFormat: MediaFormat?): MediaFormat? {
        inputFormat ?: return null

        val spec = computeScaleSpec(inputFormat)

        val mime = "video/avc"

        val format = MediaFormat.createVideoFormat(mime, spec.width, spec.height).apply {
            // Fixed 3 Mbit/s at 30 fps with a key frame every 3 seconds, whatever the input.
            setInteger(MediaFormat.KEY_BIT_RATE, 3_000_000)
            setInteger(MediaFormat.KEY_FRAME_RATE, 30)
            setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3)
            // Encoder input comes from a Surface
            setInteger(
                MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
            )
        }

        return format
    }

    override fun createAudioOutputFormat(inputFormat: MediaFormat?): MediaFormat? {
        return null
    }

    companion object {
        /**
         * Truncates [x] to an even size; an odd size one below [targetLong] becomes [targetLong].
         */
        private fun makeEven(x: Float, targetLong: Int): Int {
            // Example: 853.33 with target 854 truncates to 853, which is odd and one below 854, so
            // the result is 854; 851.7 gives 851 and falls to 850. The target case also absorbs
            // float error just below a target such as 480.
            val truncated = x.toInt()
            return when {
                truncated % 2 == 0 -> truncated
                truncated + 1 == targetLong -> targetLong
                else -> truncated - 1
            }
        }
    }

    /**
     * Compute the desired scale/target dimensions for the incoming input format.
     */
    fun computeScaleSpec(inputFormat: MediaFormat): ScaleSpec {
        val width = inputFormat.getInteger(MediaFormat.KEY_WIDTH).toFloat()
        val height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT).toFloat()

        val longerSide: Int = pickLongSide(width, height)

        // Target size of the shorter side
        val targetShort = 480

        // The smaller ratio keeps both sides within their targets and can exceed 1, so 320x240 is
        // upscaled to 640x480. For 1920x1080 the long side is 854 and scale = min(480/1080,
        // 854/1920) = 0.4444, giving 853.33x480, which makeEven turns into 854x480.
        val scale = min(
            targetShort / minOf(width, height),
            longerSide / maxOf(width, height)
        )

        val (outWidth, outHeight) = if (width <= height) {
            makeEven(width * scale, targetShort) to makeEven(height * scale, longerSide)
        } else {
            makeEven(width * scale, longerSide) to makeEven(height * scale, targetShort)
        }

        return ScaleSpec(width = outWidth, height = outHeight)
    }

    /**
     * Picks the target size of the longer side from the aspect ratio, rounded to two decimals.
     */
    private fun pickLongSide(width: Float, height: Float): Int {
        val ratio16_9: Float = 16f / 9f
        val ratio4_3: Float = 4f / 3f
        val ratio2_1: Float = 2f / 1f
        val ratio1_1: Float = 1f / 1f

        // Rounding both values lets 1920x1080 (1.777…) match 16/9 as 1.78 instead of failing exact
        // float equality; unmatched ratios fall back to 854.
        val actualRatio = (maxOf(width, height) / minOf(width, height)).roundToDecimals(2)

        val rounded16_9 = ratio16_9.roundToDecimals(2)
        val rounded4_3 = ratio4_3.roundToDecimals(2)
        val rounded2_1 = ratio2_1.roundToDecimals(2)
        val rounded1_1 = ratio1_1.roundToDecimals(2)

        return when {
            actualRatio == rounded16_9 -> 854
            actualRatio == rounded4_3 -> 640
            actualRatio == rounded2_1 -> 854
            actualRatio == rounded1_1 -> 480
            else -> 854
        }
    }

    data class ScaleSpec(
        val width: Int,
        val height: Int,
    )
}
