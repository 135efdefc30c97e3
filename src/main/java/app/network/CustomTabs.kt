package app.network

import android.content.Context
import com.sylavo.tfam.OpenExternalBrowserActivity

/**
 * Opens a page in a Custom Tab. OpenExternalBrowserActivity picks the browser that supports it, or
 * falls back to a plain view intent.
 */
class CustomTabs private constructor() {

    fun openUrl(context: Context, url: String) {
        context.startActivity(OpenExternalBrowserActivity.createIntent(context, url))
    }

    companion object {
        @JvmField
        val helper = CustomTabs()
    }
}
