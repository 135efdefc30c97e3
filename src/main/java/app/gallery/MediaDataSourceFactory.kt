package app.gallery

import android.content.Context
import androidx.paging.DataSource

/**
 * Implementation of a [DataSource.Factory] for obtaining paging sources for photos and videos.
 */
class MediaDataSourceFactory(
    private val context: Context,
    private val bucketId: String?
) : DataSource.Factory<UploadKeyData, KeyDataHolder>() {

    /**
     * A new source is created each time, since an invalidated DataSource cannot be reused.
     */
    override fun create(): MediaDataSource {
        return MediaDataSource(
            context = context,
            bucketId = bucketId
        )
    }
}
