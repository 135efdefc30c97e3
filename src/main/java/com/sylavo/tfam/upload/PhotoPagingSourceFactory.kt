/*
 * Builds a new PhotoPagingSource with the same context, filter dates, duplicate flag and folder
 * each time paging asks for a fresh source, such as after invalidation.
 */
package com.sylavo.tfam.upload

import android.content.Context
import androidx.paging.DataSource
import app.gallery.KeyDataHolder
import app.gallery.UploadKeyData

class PhotoPagingSourceFactory(
    private val context: Context,
    private val filterDate: PhotoPagingSource.FilterDate,
    private val includeDuplicates: Boolean,
    private val folder: String?
) : DataSource.Factory<UploadKeyData, KeyDataHolder>() {
    override fun create(): PhotoPagingSource {
        return PhotoPagingSource(context, filterDate, includeDuplicates, folder)
    }
}
