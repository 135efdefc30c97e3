/*
 * Sends timeline-sync requests through FirebaseApi for users whose account still has a dummy
 * email, spaced out by a timestamp kept in AppPreferences. createEmailRegistrationIfNeed checks on
 * a background coroutine and sends the first request once the current date is past the
 * registration day, and later ones only more than 30 days after the stored time. Each request
 * carries the device language's English name in lower case. A successful send through
 * uploadTimelineSync stores the current time, while trySendTimelineSync only reports success.
 */
package app.firebase

import app.network.Logger
import android.content.Context
import app.cloud.FamilyManager
import app.network.AppPreferences
import com.sylavo.tfam.api.FirebaseApi
import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TimelineMaker {
    /**
     * The call blocks on execute(). Only a successful response updates the stored time, so a
     * failed attempt is repeated on a later check.
     */
    private fun uploadTimelineSync(context: Context) {
        try {
            val service = FirebaseApi.getService()
            // With a German default locale the language argument is "german".
            val resp = service.addTimelineSync("1",
                Locale.getDefault().getDisplayLanguage(
                    Locale.ENGLISH).lowercase(Locale.ENGLISH)).execute()
            if (resp.isSuccessful){
                AppPreferences.setTimelineEmailCreated(
                    context,
                    System.currentTimeMillis())
            }
        } catch (e: IOException) {
            Logger.d(e)
        }
    }

    /**
     * Returns false both for an unsuccessful response and for an IOException, and never touches
     * the stored timestamp.
     */
    fun trySendTimelineSync(): Boolean {
        return try {
            val service = FirebaseApi.getService()
            val resp = service.addTimelineSync("3",
                Locale.getDefault().getDisplayLanguage(
                    Locale.ENGLISH).lowercase(Locale.ENGLISH)).execute()
            resp.isSuccessful
        } catch (e : IOException){
            Logger.d(e)
            app.network.Logger.v("Failed to create notification message", e)
            false
        }
    }

    fun createEmailRegistrationIfNeed(context: Context) {
        GlobalScope.launch(Dispatchers.Default) {
            val info = FamilyManager.getInstance().info
            if (info == null || !info.user.isDummyEmail ) return@launch
            val date = LocalDate.now()
            val emailCreated = AppPreferences.getTimelineEmailCreated(context)
            // Zero means no request has succeeded yet, so the registration date is the reference.
            if (emailCreated == 0L) {
                // regDate is taken as seconds and scaled to milliseconds; the comparison is by
                // calendar date, so a user registered on the 10th qualifies from the 11th.
                if (date.isAfter(Instant.ofEpochMilli(info.user.regDate.toLong() * 1000)
                        .atZone(ZoneId.systemDefault()).toLocalDate())) {
                    uploadTimelineSync(context) // reg date + 1 day
                }
            } else {
                val instant = Instant.ofEpochMilli(emailCreated)
                val zonedDateTime = instant.atZone(ZoneId.systemDefault())
                val localDate = zonedDateTime.toLocalDate()
                // The check is strict, so with a time stored on day 1, plusDays(30) gives day 31
                // and sending resumes on day 32.
                if (date.isAfter(localDate.plusDays(30))) {
                    uploadTimelineSync(context) // 30 days later
                }
            }
        }
    }
}
