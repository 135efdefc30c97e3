package app.user

import android.content.Context
import android.provider.Settings
import java.security.MessageDigest

/**
 * The device a family is created from: getFamilyName() gives the device id and getNickname() its
 * SHA-256 checksum, the two values FamilyApi.createFamily sends.
 */
class FamilyService(private val context: Context) {

    fun getFamilyName(): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getNickname(): String =
        MessageDigest.getInstance("SHA-256").digest(getFamilyName().toByteArray())
            .joinToString("") { "%02x".format(it) }
}
