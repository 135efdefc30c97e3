package resources

import android.content.Context
import com.sylavo.tfam.R

/** Texts a view model shows, read from the app's resources. */
class ResourceProvider(private val context: Context) {

    /** The message for content that could not be loaded. */
    fun getString(): String = context.getString(R.string.common_load_error_msg)
}
