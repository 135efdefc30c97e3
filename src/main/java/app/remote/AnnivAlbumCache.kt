/*
 * Stores each kid's anniversary album as a JSON list of photo entities, in a file under the app's
 * external files directory, with one file per kid id and age. Callers can check for, read,
 * overwrite or delete that file. Only writeAlbum creates the directory; the other operations just
 * look at paths. Moshi turns the list to and from JSON, and nothing is held in memory between
 * calls.
 */
package app.remote

import android.content.Context
import app.network.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sylavo.tfam.annivalbum.AnnivAlbumKidAlbumEntity
import com.sylavo.tfam.annivalbum.AnnivAlbumPhotoEntity
import java.io.BufferedReader
import java.io.File

class AnnivAlbumCache {
    companion object {
        @Volatile
        private var instance: AnnivAlbumCache? = null

        fun getInstance(): AnnivAlbumCache {
            if (AnnivAlbumCache.instance == null) {
                synchronized(this) {
                    if (AnnivAlbumCache.instance == null) {
                        AnnivAlbumCache.instance = AnnivAlbumCache()
                    }
                }
            }
            return AnnivAlbumCache.instance!!
        }
    }

    /**
     * The leading slash in the child name is still resolved beneath the external files directory,
     * and the path is logged on every call.
     */
    private fun getAlbumDir(context: Context): File {
        val albumDir =
            File(context.getExternalFilesDir(null), "/anniv_album")
        Logger.log(albumDir.path)
        return albumDir
    }

    /**
     * Names the file from kid id and age, so kidId 12 with kidAge 3 maps to 12_3.json, and a later
     * write for the same pair replaces it.
     */
    private fun getAlbumFile(
        albumDir: File, kidAlbum: AnnivAlbumKidAlbumEntity
    ): File {
        return File(
            albumDir, "${kidAlbum.kidId}_${kidAlbum.kidAge}.json"
        )
    }

    /**
     * Builds a fresh Moshi adapter on each call, for a list whose entries may be null.
     */
    private fun getAnnivAlbumPhotoListAdapter(): JsonAdapter<List<AnnivAlbumPhotoEntity?>> {
        return Moshi.Builder().build().adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                AnnivAlbumPhotoEntity::class.java
            )
        )
    }

    private fun ensureAlbumDir(context: Context) {
        val albumDir = getAlbumDir(context)
        if (!albumDir.exists()) {
            albumDir.mkdirs()
        }
    }

    fun hasAlbum(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity): Boolean {
        val albumDir = getAlbumDir(context)
        if (!albumDir.exists()) return false
        return getAlbumFile(albumDir, kidAlbum).exists()
    }

    /**
     * Returns null when no file exists for the album. Malformed JSON or a read error is not caught
     * here and reaches the caller.
     */
    fun readAlbum(
        context: Context,
        kidAlbum: AnnivAlbumKidAlbumEntity
    ): List<AnnivAlbumPhotoEntity?>? {
        var foundAlbum: List<AnnivAlbumPhotoEntity?>? = null
        val albumDir = getAlbumDir(context)
        val foundAlbumFile: File = getAlbumFile(albumDir, kidAlbum)
        if (foundAlbumFile.exists()) {
            val jsonString = foundAlbumFile.absoluteFile
                .bufferedReader().use(BufferedReader::readText)
            foundAlbum = getAnnivAlbumPhotoListAdapter().fromJson(jsonString)
        }
        return foundAlbum
    }

    private fun serializePhotoList(anniversaryPhotos: List<AnnivAlbumPhotoEntity?>): String {
        return getAnnivAlbumPhotoListAdapter().toJson(anniversaryPhotos)
    }

    fun writeAlbum(
        context: Context, kidAlbum: AnnivAlbumKidAlbumEntity, photos: List<AnnivAlbumPhotoEntity?>
    ) {
        ensureAlbumDir(context)
        val dst: File = getAlbumFile(getAlbumDir(context), kidAlbum)
        // The file is truncated on open, before serializing. Any failure is only printed, and the
        // file is then removed so no empty or partly written album remains.
        try {
            dst.outputStream().use {
                val aPersistedPhotos: String = serializePhotoList(photos)
                it.write(aPersistedPhotos.toByteArray())
                it.flush()
                it.close()
                Logger.log(aPersistedPhotos)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            dst.delete()
        }
    }

    /**
     * Removes only this album's file and does nothing when it is absent; the directory stays.
     */
    fun deleteAlbum(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity) {
        val albumFile: File = getAlbumFile(getAlbumDir(context), kidAlbum)
        if (albumFile.exists()) {
            albumFile.delete()
        }
    }
}
