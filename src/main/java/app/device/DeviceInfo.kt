package app.device

import android.content.Context
import app.push.FcmTokenStore
import app.user.FamilyService

/**
 * This device as FcmRegistrationIntentService names it to the server: its unique id (the device id
 * FamilyService reads) and the push token stored for it.
 */
class DeviceInfo(private val context: Context) {

    fun deviceUniqId(): String = FamilyService(context).getFamilyName()

    val storedToken: String?
        get() = FcmTokenStore(context).getToken()
}
