/*
 * Builds the cart-add fields for a past photo album item: a fixed product id, the session hash,
 * the item date, and a numbered photo_id and clipped_image_url pair for each photo.
 */
package com.sylavo.tfam.api.fieldmap

import com.sylavo.tfam.api.structure.PrintItemPhotos

class PastPhotoAlbumCartAddMap : HashMap<String, Any>() {
    companion object {
        private const val PAST_PHOTO_PRODUCT_ID = "110"
        fun from(sessionHash: String, printItemPhoto: PrintItemPhotos.PrintItemPhoto): PastPhotoAlbumCartAddMap {
            val m = PastPhotoAlbumCartAddMap()

            m["product_id"] = PAST_PHOTO_PRODUCT_ID
            m["session_hash"] = sessionHash
            m["item_date"] = printItemPhoto.itemDate
            for ((i, photoItem) in printItemPhoto.photos.withIndex()) {
                // Field numbers start at 1, so the first photo fills photo_id1 and
                // clipped_image_url1.
                m["photo_id${i + 1}"] = photoItem.photo.photoId
                // Without a clipped image, the original photo's image is sent
                if (photoItem.clippedImageUrl.isEmpty()) {
                    m["clipped_image_url${i + 1}"] = photoItem.photo.imageUrl
                } else {
                    m["clipped_image_url${i + 1}"] = photoItem.clippedImageUrl
                }
            }

            return m
        }
    }
}
