/*
 * Builds the cart-add request fields for a birthday board from the saved board preferences: a
 * fixed product id, the session hash, the photo URL, the name, the formatted birthday and the body
 * measurements.
 */
package com.sylavo.tfam.api.fieldmap

import app.source.BirthdayBoardPreferences
import java.text.SimpleDateFormat
import java.util.Locale

class BirthdayBoardCartAddMap : HashMap<String, Any>() {

    companion object {
        private const val BIRTHDAY_BOARD_PRODUCT_ID = "113"

        fun from(
            sessionHash: String,
            store: BirthdayBoardPreferences
        ): PastPhotoAlbumCartAddMap {
            // The birthday is formatted as a zero-padded year-month-day, in ASCII digits and the
            // Gregorian calendar whatever the device's locale.
            val birthday: String = SimpleDateFormat(
                "yyyy-MM-dd",
                Locale.US
            ).format(store.infoBirthday)

            val params = PastPhotoAlbumCartAddMap()
            params.put("product_id", BIRTHDAY_BOARD_PRODUCT_ID)
            params.put("session_hash", sessionHash)
            // The string template stores the text form of photoUri, not the object itself.
            params.put("image_url", "${store.photoUri}")
            // Each nullable preference falls back to an empty string, so all ten keys are always
            // present even when a value was never set.
            params.put("name", store.infoName ?: "")
            params.put("birthday", birthday)
            params.put("weight", store.weight ?: "")
            params.put("weight_unit", store.weightUnit ?: "")
            params.put("height", store.height ?: "")
            params.put("height_unit", store.heightUnit ?: "")
            params.put("teeth_number", store.teethCount ?: "")

            return params
        }
    }
}
