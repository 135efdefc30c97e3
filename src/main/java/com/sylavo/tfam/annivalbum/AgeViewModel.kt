package com.sylavo.tfam.annivalbum

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import app.remote.AnnivAlbumCache
import app.remote.KidAlbumPhotoStore
import com.sylavo.tfam.api.structure.Kid
import provider.PhotoContract
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The age periods of a kid for the anniversary album: one period per year of age, from one
 * birthday to the day before the next, with the number of photos taken in it.
 */
class AgeViewModel(application: Application) : AndroidViewModel(application) {

    private fun parseBirthday(kid: Kid): Date? = kid.birthday?.takeIf { it.isNotEmpty() }
        ?.let { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(it) }

    /** Whole years since the kid's birthday; -1 without a birthday. */
    fun getCurrentAge(kid: Kid): Int {
        val birthday = parseBirthday(kid) ?: return -1
        val now = Calendar.getInstance()
        val born = Calendar.getInstance().apply { time = birthday }
        var age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        // Not yet this year's birthday: one year less.
        if (born.apply { add(Calendar.YEAR, age) }.after(now)) age--
        return age
    }

    /** The period of the given age, or null when the kid has no birthday. */
    fun getKidAlbum(kid: Kid, age: Int): AnnivAlbumKidAlbumEntity? {
        val birthday = parseBirthday(kid) ?: return null
        val start = Calendar.getInstance().apply { time = birthday; add(Calendar.YEAR, age) }.time
        val end = Calendar.getInstance().apply { time = birthday; add(Calendar.YEAR, age + 1) }
            .time.time - 1
        return AnnivAlbumKidAlbumEntity(
            kid.kidId, kid.nickname ?: "", age, birthday, start, Date(end), countPhotos(start.time, end)
        )
    }

    private fun countPhotos(startMillis: Long, endMillis: Long): Int {
        val args = arrayOf(
            TimeUnit.MILLISECONDS.toSeconds(startMillis).toString(),
            TimeUnit.MILLISECONDS.toSeconds(endMillis).toString()
        )
        return getApplication<Application>().contentResolver.query(
            PhotoContract.contentUri, arrayOf("photo_id"), "(photo_date >=? AND photo_date <=?)", args, null
        )?.use { it.count } ?: 0
    }

    fun hasExistingAlbum(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity): Boolean =
        AnnivAlbumCache.getInstance().hasAlbum(context, kidAlbum)

    /** Drops the saved album and its photos, so the confirm screen starts it anew. */
    fun renewAlbum(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity) {
        AnnivAlbumCache.getInstance().deleteAlbum(context, kidAlbum)
        KidAlbumPhotoStore.getInstance().deleteKidAlbum(context, kidAlbum)
    }
}
