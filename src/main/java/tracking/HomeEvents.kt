/*
 * Logs each home screen event by its name string through Analytics. @JvmStatic lets Java callers
 * call these as static methods.
 */
package tracking

import android.content.Context
import app.network.Analytics

/** The home screen's analytics events. */
object HomeEvents {

    @JvmStatic
    fun onHomeStart(context: Context) = Analytics.logEventByName(context, "home_start")

    @JvmStatic
    fun onFabTutorialShown(context: Context) = Analytics.logEventByName(context, "t_show_upload_tutorial")
}
