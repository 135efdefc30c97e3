/*
 * Gives media contracts the provider's content URI together with the standard BaseColumns names.
 */
package com.sylavo.tfam.providers

import android.net.Uri
import android.provider.BaseColumns

interface MediaContract : BaseColumns {

    companion object MediaContentUriHolder {
        val contentUri: Uri = MediaProvider.contentUri
    }
}
