/*
 * Lists photos from the app's PhotoProviderContract content provider, newest first by photo_date,
 * and reports a tapped photo to the hosting activity. The base SelectPhotosFragment drives loading
 * through createLoader and fills its adapter through createAdapter. The adapter maps each cursor
 * row to a PhotoItem via cursorMapper, which reads the three PROJECTION columns by stored index. A
 * selection reaches the activity through OnFammPhotoSelectedListener, which onAttach requires.
 */
package com.sylavo.tfam.print2.edit

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.support.v4.content.CursorLoader
import com.sylavo.tfam.apiservice.CursorMapper
import com.sylavo.tfam.providers.PhotoProviderContract

class SelectFammPhotosFragment : SelectPhotosFragment() {

    private var listener: OnFammPhotoSelectedListener? = null
    /**
     * bindColumns stores the column indexes that readPhoto uses for every row; until it runs, all
     * three are 0.
     */
    private val cursorMapper = object : CursorMapper() {
        private var idColumn = 0
        private var hashColumn = 0
        private var uriColumn = 0

        override fun convertRow(c: Cursor?): Any? {
            return readPhoto(c)
        }

        override fun bindColumns(c: Cursor?) {
            c?.let {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of
                // the PROJECTION columns.
                idColumn = it.getColumnIndexOrThrow(PROJECTION[0])
                hashColumn = it.getColumnIndexOrThrow(PROJECTION[1])
                uriColumn = it.getColumnIndexOrThrow(PROJECTION[2])
            }
        }

        protected fun readPhoto(cursor: Cursor?): SelectPhotosAdapter.PhotoItem? {
            return cursor?.let {
                val id = it.getInt(idColumn)
                val hash = it.getString(hashColumn)
                val uri = Uri.parse(it.getString(uriColumn))
                SelectPhotosAdapter.PhotoItem(id, hash, uri)
            }
        }

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Attaching to a host that does not implement the listener throws, so every host of this
        // fragment must implement OnFammPhotoSelectedListener.
        if (context is OnFammPhotoSelectedListener) {
            listener = context
        } else {
            throw IllegalArgumentException("context must implement OnFammPhotoSelectedListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun createLoader(): CursorLoader {
        return CursorLoader(context, PhotoProviderContract.CONTENT_URI, PROJECTION, null, null, "photo_date DESC")
    }

    override fun createAdapter(): SelectPhotosAdapter {
        return SelectPhotosAdapter { cursorMapper.map(it) as SelectPhotosAdapter.PhotoItem? }
    }

    override fun onPhotoSelected(photo: SelectPhotosAdapter.PhotoItem) {
        // A photo without an id is ignored; otherwise the listener receives its uri, hash and id.
        photo.id?.let {
            listener?.onFammPhotoSelected(photo.uri, photo.hash, it)
        }
    }

    interface OnFammPhotoSelectedListener {
        fun onFammPhotoSelected(uri: Uri, hash: String, photoId: Int)
    }

    companion object {
        fun createFragment(): SelectFammPhotosFragment {
            return SelectFammPhotosFragment()
        }

        /**
         * The order matters: bindColumns looks up id, hash and uri through PROJECTION indexes 0, 1
         * and 2.
         */
        val PROJECTION = arrayOf("photo_id", "photo_hash", "photo_uri")
    }
}
