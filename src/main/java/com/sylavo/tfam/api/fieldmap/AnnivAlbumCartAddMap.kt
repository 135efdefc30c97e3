/*
 * Builds the request fields for adding an anniversary album to the cart: a fixed product id, the
 * session hash, and, for each selected photo with a clipped bound, its id plus that bound as JSON.
 * Keys are numbered by the photo's position in the list.
 */
package com.sylavo.tfam.api.fieldmap

import com.squareup.moshi.Moshi
import com.sylavo.tfam.annivalbum.AnnivAlbumPhotoEntity
import com.sylavo.tfam.api.structure.PhotoClippedBound

class AnnivAlbumCartAddMap : HashMap<String, Any>() {

    companion object {
        private const val ANNIV_ALBUM_PRODUCT_ID = "19"

        fun from(
            sessionHash: String,
            selectedPhotos: List<AnnivAlbumPhotoEntity>,
        ): AnnivAlbumCartAddMap {
            val params = AnnivAlbumCartAddMap()
            params.put("product_id", ANNIV_ALBUM_PRODUCT_ID)
            params.put("session_hash", sessionHash)

            // Numbering follows list position, not the count of photos sent. If only the first and
            // third photos have bounds, the keys are photo_id1 and photo_id3, with no photo_id2.
            for (i in selectedPhotos.indices) {
                val number = i + 1
                val photo = selectedPhotos[i]

                val validClippedBound = photo.clippedBound

                // Only photos with a clipped bound are sent
                if (validClippedBound != null) {
                    val photoId = photo.photoId
                    params.put("photo_id${number}", photoId)
                    params.put(
                        "photo_id${number}_clipped_bound",
                        createClippedBoundJson(validClippedBound)
                    )
                }
            }

            return params
        }

        /**
         * A new Moshi instance and adapter are built on every call, so once for each photo that is
         * sent.
         */
        private fun createClippedBoundJson(clippedBound: PhotoClippedBound): String {
            val moshi = Moshi.Builder()
                .build()

            val adapter = moshi.adapter(PhotoClippedBound::class.java)
            return adapter.toJson(clippedBound)
        }
    }
}
