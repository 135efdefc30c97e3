/*
 * Lets JavaScript in a WebView send analytics events. logEvent takes an event name and a JSON
 * object string, and jsonToBundle turns that object's fields into a Bundle. Both are then passed
 * to the FirebaseAnalytics instance fetched from the application when the logger is built.
 */
package app.firebase

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import app.network.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import com.sylavo.tfam.FammApplication
import org.json.JSONException
import org.json.JSONObject

class AnalyticsLogger(
    context: Context,
) {
    private val analytics: FirebaseAnalytics = FammApplication.getAnalytics(context)

    private fun jsonToBundle(
        json: String?,
    ): Bundle {
        val extras = Bundle()

        // A null or empty string gives an empty Bundle, so the event is still logged, only without
        // parameters.
        if (json == null || json.length == 0) {
            return extras
        }

        try {
            val jsonObject = JSONObject(json)
            val keyIterator = jsonObject.keys()

            while (keyIterator.hasNext()) {
                val key = keyIterator.next()
                val value = jsonObject[key]

                // Only String, Int and Double values are copied, so booleans, nested objects and
                // arrays are silently dropped.
                if (value is String) {
                    extras.putString(key, value)
                } else if (value is Int) {
                    extras.putInt(key, value)
                } else if (value is Double) {
                    extras.putDouble(key, value)
                }
            }
        } catch (e: JSONException) {
            // On malformed JSON the error is reported and the event is still logged with the empty
            // Bundle.
            Logger.reportError("Failed to parse json", e)
        }

        return extras
    }

    /**
     * Exposed to WebView JavaScript; a null event name is ignored, so nothing is logged.
     */
    @JavascriptInterface
    fun logEvent(
        event: String?,
        params: String?,
    ) {
        if (event != null) {
            analytics.logEvent(event, jsonToBundle(params))
        }
    }

    companion object {
        val tag: String
            get() = TAG

        private val TAG = AnalyticsLogger::class.java.simpleName
    }
}
