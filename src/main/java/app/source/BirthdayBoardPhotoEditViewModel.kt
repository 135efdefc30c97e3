/*
 * Loads a photo as a bitmap on a background coroutine, cuts the region chosen in a CropImageView
 * into a circle, writes it as a PNG into the app cache and publishes the file through croppedFile.
 * cutBitmapRound drives the whole path, while cropCircle does the drawing with the two shared
 * paints. A failure, or a file that could not be saved, is reported by posting null rather than by
 * throwing.
 */
package app.source

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.network.StoragePaths
import com.bumptech.glide.Glide
import com.sylavo.tfam.view.CropImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger
import java.io.File
import kotlin.math.abs

class BirthdayBoardPhotoEditViewModel(app: Application) : AndroidViewModel(app) {
    val croppedFile: MutableLiveData<File> get() = _croppedFile
    private val _croppedFile = MutableLiveData<File>()

    fun cutBitmapRound(uri: Uri, ci: CropImageView.CroppedInfo) {
        viewModelScope.launch(Dispatchers.Default) {
            val app = getApplication<Application>()

            try {
                val bitmap = Glide.with(app)
                    .asBitmap()
                    .load(PhotoRequests.createRequest(app, hashUri(uri)))
                    .submit()
                    .get()

                val croppedBitmap = cropCircle(bitmap, ci)

                // The name carries the current time in milliseconds, so each call writes a new
                // file instead of overwriting an earlier crop.
                var file: File? = File(app.cacheDir, newCroppedFileName())
                val success = StoragePaths.saveBitmap(croppedBitmap, file, Bitmap.CompressFormat.PNG)
                if (success.not()) {
                    file = null
                }

                croppedFile.postValue(file)

            } catch (t: Throwable) {
                // Any failure is logged here and observers receive null, including a null from
                // toLargeUrl, which trips the !! in hashUri.
                Logger.log(t)
                croppedFile.postValue(null)
            }
        }
    }

    private val maskPaint = Paint().apply {
        isAntiAlias = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    private val circlePaint = Paint().apply {
        isAntiAlias = true
        color = Color.WHITE
    }

    /**
     * The crop edges are fractions of the bitmap size: for a 1000x800 bitmap with left 0.1, right
     * 0.5, top 0.2 and bottom 0.7, the cut is 400x400 starting at (100, 160).
     */
    private fun cropCircle(bitmap: Bitmap, ci: CropImageView.CroppedInfo): Bitmap  {
        val x = (bitmap.width * ci.left).toInt()
        val y = (bitmap.height * ci.top).toInt()
        val ex = (bitmap.width * ci.right).toInt()
        val ey = (bitmap.height * ci.bottom).toInt()
        val w = abs(x - ex)
        val h = abs(y - ey)

        val cropped: Bitmap = Bitmap.createBitmap(bitmap, x, y, w, h)
        val mask = Paint()
        mask.isAntiAlias = true
        mask.color = Color.WHITE

        val target = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(target)
        // The white circle is drawn first so that the SRC_IN mode in maskPaint keeps the cropped
        // pixels only where the circle is opaque, leaving the corners transparent.
        canvas.drawCircle(w / 2f, h / 2f, w / 2f, circlePaint)
        mask.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        val rect = Rect(0, 0, w, h)
        canvas.drawBitmap(cropped, rect, rect, maskPaint)
        return target
    }

    private fun hashUri(uri: Uri): String {
        return ImageUtils.toLargeUrl(uri.toString())!!
    }

    private fun newCroppedFileName(): String = "bb_cropped_${System.currentTimeMillis()}.png"

}
