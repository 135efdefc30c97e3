/*
 * Builds a single-entry map that sends the media view history permission as "1" when allowed and
 * "0" otherwise.
 */
package com.sylavo.tfam.api.fieldmap

class KindredSettingsUpdateMap : HashMap<String, String>() {

    companion object {
        fun from(isAllow: Boolean): KindredSettingsUpdateMap {
            val params = KindredSettingsUpdateMap()
            params["attributes[send_media_view_history]"] = if (isAllow) "1" else "0"
            return params
        }
    }
}
