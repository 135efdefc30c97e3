/*
 * Builds the month album URI by appending medias_month to the provider's base URI.
 */
package com.sylavo.tfam.providers

import android.net.Uri

object MonthMediaContract : MediaContract {

    val monthContentUri: Uri = MediaProvider
        .contentUri
        .buildUpon()
        .appendPath("medias_month")
        .build()
}
