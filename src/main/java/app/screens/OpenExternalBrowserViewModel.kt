/*
 * Fetches a tracker token into LiveData on the IO dispatcher. It also decides whether a URL should
 * open in an external browser, based on its host and path.
 */
package app.screens

import android.app.Application
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.remote.TrackerTokenApi
import com.sylavo.tfam.api.structure.TrackerToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OpenExternalBrowserViewModel(
    application: Application,
) : AndroidViewModel(application) {
    companion object {
    }

    /**
     * Resolved once when the view model is built, and reused by every fetch.
     */
    private val trackerService = TrackerTokenApi.getInstance()

    val trackerToken = MutableLiveData<TrackerToken?>()

    fun fetchTrackerToken() {
        viewModelScope.launch(Dispatchers.IO) {
            // Posts whatever the service returns, including null.
            trackerToken.postValue(trackerService.fetchTrackerToken(getApplication()))
        }
    }

   /**
    * A URL passes only when its host equals the allowed host, or ends with a dot followed by it,
    * ignoring case, and the text /external_browser/ appears somewhere in it. For example, a
    * subdomain of the allowed host with /external_browser/ in its path gives true. Null input or a
    * URL with no parsable host gives false.
    */
   fun isExternalBrowserUrl(urlString: String?): Boolean {
        if (urlString == null) {
            return false
        }
        val host = Uri.parse(urlString).host
        if (host == null) {
            return false
        } else {
            // The URL must contain the /external_browser/ path segment
            val externalBrowserPattern = "/external_browser/".toRegex()
            val allowedHost = "photos.example"
            val isAllowedHost = host.equals(allowedHost, ignoreCase = true) ||
                host.endsWith(".$allowedHost", ignoreCase = true)
            // The pattern is searched across the whole URL string, query and fragment included,
            // not only the path.
            return isAllowedHost && externalBrowserPattern.find(urlString) != null
        }
    }
}
