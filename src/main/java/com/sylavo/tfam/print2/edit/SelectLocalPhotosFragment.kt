/*
 * Lists images from the device's MediaStore external images table, newest first by DATE_TAKEN, and
 * reports a tapped image to the hosting activity. It gives the base SelectPhotosFragment a
 * CursorLoader and an adapter, whose rows mediaCursorMapper turns into PhotoItems. For each row,
 * the mapper builds a content URI from the image id. It also computes a hash with
 * ImageUtils.createPhotoHash from the user id, the taken date in seconds and the image file. The
 * hosting context must implement OnLocalPhotoSelectedListener.
 */
package com.sylavo.tfam.print2.edit

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.content.CursorLoader
import com.sylavo.tfam.apiservice.CursorMapper
import app.network.ImageUtils
import com.sylavo.tfam.apiservice.UserPreferences
import java.io.File
import java.util.concurrent.TimeUnit

class SelectLocalPhotosFragment : SelectPhotosFragment() {
    /**
     * Read lazily because context is null before the fragment is attached. It is computed once and
     * reused for every row's hash.
     */
    private val userIdString by lazy { UserPreferences.getUserId(context).toString()}

    private var listener: OnLocalPhotoSelectedListener? = null
    private val mediaCursorMapper = object: CursorMapper() {
        private var idColumn = 0
        private var pathColumn = 0
        private var dateColumn = 0

        override fun convertRow(c: Cursor?): Any? {
            return readPhoto(c)
        }

        override fun bindColumns(c: Cursor?) {
            c?.let {
                idColumn = it.getColumnIndexOrThrow(PROJECTION[0])
                pathColumn = it.getColumnIndexOrThrow(PROJECTION[1])
                dateColumn = it.getColumnIndexOrThrow(PROJECTION[2])
            }
        }

        protected fun readPhoto(cursor: Cursor?): SelectPhotosAdapter.PhotoItem? {
            return cursor?.let {
                val id = it.getLong(idColumn)
                // DATE_TAKEN holds milliseconds; it is truncated to whole seconds before hashing,
                // so 1500000001999 becomes 1500000001.
                val takenDate: Long = TimeUnit.MILLISECONDS.toSeconds(it.getLong(dateColumn))
                val path = it.getString(pathColumn)
                val file = File(path)
                // The hash depends on the user id, the seconds value and the file at the DATA
                // path. Changing any of them gives a different hash for the same image.
                val hash = ImageUtils.createPhotoHash(userIdString, takenDate, file)
                // Appending the row id to EXTERNAL_CONTENT_URI gives this image's own content URI.
                val uri =  ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                )
                // Only hash and uri are set; the id is left to the PhotoItem default.
                SelectPhotosAdapter.PhotoItem(hash = hash, uri = uri)
            }
        }

    }

    companion object {
        fun createFragment():SelectLocalPhotosFragment {
            return SelectLocalPhotosFragment()
        }

        /**
         * The order matters: bindColumns looks up id, path and date through PROJECTION indexes 0,
         * 1 and 2.
         */
        val PROJECTION = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN)
    }

    override fun createAdapter(): SelectPhotosAdapter {
        return SelectPhotosAdapter { mediaCursorMapper.map(it) as SelectPhotosAdapter.PhotoItem? }
    }

    override fun createLoader(): CursorLoader {
        return CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectLocalPhotosFragment.PROJECTION, null, null, MediaStore.Images.Media.DATE_TAKEN +" DESC")
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Attaching to a host that does not implement OnLocalPhotoSelectedListener throws
        // IllegalArgumentException.
        if(context is OnLocalPhotoSelectedListener) {
            listener = context
        } else {
            throw IllegalArgumentException("context must implement OnLocalPhotoSelectedListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onPhotoSelected(photo: SelectPhotosAdapter.PhotoItem) {
        // Passes the tapped image's content URI and computed hash to the host.
        listener?.onLocalPhotoSelected(photo.uri, photo.hash)
    }

    interface OnLocalPhotoSelectedListener {
        fun onLocalPhotoSelected(uri:Uri, hash:String)
    }
}
