/*
 * Saves a kid's anniversary album photos as JPEG files under the app's external pictures
 * directory, with one folder per kid id and age pair. savePhoto creates the folder if needed and
 * then writes index.jpg, and deleteKidAlbum removes the folder along with every photo in it.
 */
package app.remote

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import app.network.Logger as DebugLogger
import com.sylavo.tfam.annivalbum.AnnivAlbumKidAlbumEntity
import java.io.File
import java.io.FileOutputStream

class KidAlbumPhotoStore {
    companion object {
        @Volatile
        private var instance: KidAlbumPhotoStore? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: KidAlbumPhotoStore().also { instance = it }
        }
        
    }

    private fun getKidAlbumDirectory(context: Context, entity: AnnivAlbumKidAlbumEntity): File {
        // For example, kidId 7 and kidAge 3 give the folder anniv_album/7_3 under the pictures
        // directory; the path is rebuilt on every call, and nothing is cached.
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "/anniv_album/" + entity.kidId + "_" + entity.kidAge)
        DebugLogger.log(file.path)
        return file
    }

    private fun getPhotoFile(dir: File, index: Int): File {
        return File(dir, "$index.jpg")
    }

    private fun ensureKidAlbumDirectory(context: Context, entity: AnnivAlbumKidAlbumEntity) {
        val dir = getKidAlbumDirectory(context, entity)
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders; its boolean result is ignored.
            dir.mkdirs()
        }
    }

    fun deleteKidAlbum(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity) {
        val kidAlbumDirectory = getKidAlbumDirectory(context, kidAlbum)
        if (kidAlbumDirectory.exists()) {
            kidAlbumDirectory.deleteRecursively()
        }
    }

    fun savePhoto(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity, index: Int, image: Bitmap) {
        ensureKidAlbumDirectory(context, kidAlbum)
        val photoFile = getPhotoFile(getKidAlbumDirectory(context, kidAlbum), index)
        val fos = FileOutputStream(photoFile)
        // Quality 100 keeps the JPEG at full quality; FileOutputStream truncates an existing file,
        // so saving the same index again overwrites the earlier photo.
        image.compress(Bitmap.CompressFormat.JPEG, 100, fos)
        fos.close()
    }
}
