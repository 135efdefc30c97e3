/*
 * Gives the device's Ad Services SDK extension version, or 0 on devices below API 30.
 */
package adservices

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

object AdServicesVersion {

    fun extensionVersion(): Int {
        // SdkExtensions only exists from API 30 (R), so older devices always get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return ExtensionVersionReader.extensionVersion()
        }
        return 0
    }

    /**
     * The SdkExtensions call sits in its own object, which is reached only after the version check
     * passes.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    private object ExtensionVersionReader {
        fun extensionVersion(): Int = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }

}
