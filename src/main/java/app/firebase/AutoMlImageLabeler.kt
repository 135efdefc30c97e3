/*
 * Decides whether a photo shows kids or pets. On the IO dispatcher, Glide decodes the image at the
 * uri into a 500×500 center-cropped bitmap. The bitmap is wrapped as an ML Kit InputImage and
 * labeled by a custom model loaded from the app's assets. The first decisive label gives the
 * answer, and any decode, conversion or labeling failure yields false.
 */
package app.firebase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.network.Logger as AppLog
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.LocalModel
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.label.ImageLabeling
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions
import java.io.IOException
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AutoMlImageLabeler {
    /**
     * Built once per instance from the model options shared in the companion, so every labeler
     * uses the same bundled asset model.
     */
    private val labeler = ImageLabeling.getClient(
            CustomImageLabelerOptions.Builder(modelOptions)
                    .build())

    private fun createInputImage(
            bitmap: Bitmap,
    ): InputImage? {
        return try {
            // Rotation is passed as 0, so the bitmap is labeled exactly as it was decoded.
            InputImage.fromBitmap(bitmap, 0)
        } catch (e: IOException) {
            AppLog.error("$tag:$e")
            null
        }
    }

    private fun decodeBitmap(
            context: Context,
            uri: Uri,
    ): Bitmap? {
        return try {
            // submit().get() blocks until Glide finishes, which is why the caller runs on
            // Dispatchers.IO. The result is copied into a mutable ARGB_8888 bitmap.
            Glide.with(context)
                    .asBitmap()
                    .centerCrop()
                    .override(500, 500)
                    .load(uri)
                    .submit()
                    .get()
                    .copy(Bitmap.Config.ARGB_8888, true)
        } catch (e: ExecutionException) {
            AppLog.error("$tag:$e")
            null
        }
    }

    suspend fun detectKidsOrPet(
            context: Context,
            uri: Uri,
    ): Boolean {
        return withContext(Dispatchers.IO) {
            val bitmap = decodeBitmap(context, uri) ?: return@withContext false
            val image = createInputImage(bitmap) ?: return@withContext false

            try {
                // Locking on this serializes labeling calls made on the same instance; Tasks.await
                // blocks the IO thread until the result arrives.
                val labels = synchronized(this) {
                    Tasks.await(labeler.process(image))
                }
                // Labels are checked in the order returned, and the first one of the five known
                // names decides. For example ["adults", "dogs"] gives false. Unknown labels are
                // skipped, and if none match the result falls through to false.
                labels.forEach { label ->
                    when (label.text) {
                        "cats", "dogs",
                        "kids",
                        -> return@withContext true
                        "adults", "others",
                        -> return@withContext false
                    }
                }
            } catch (e: ExecutionException) {
                AppLog.error("$tag:$e")
            } catch (e: InterruptedException) {
                AppLog.error("$tag:$e")
            }

            false
        }
    }

    companion object {
        val tag: String
            get() = TAG

        private val TAG = AutoMlImageLabeler::class.java.simpleName

        private val modelOptions = LocalModel.Builder()
                .setAssetManifestFilePath("automl/manifest.json")
                .build()
    }
}
