package auth

import android.net.Uri
import com.sylavo.tfam.setting.SignInWithAppleViewModel.LoginState

/**
 * Reads the redirect of Sign in with Apple (response_mode=fragment): the parameters come in the
 * URL's fragment, as in a query string.
 */
class AppleRedirectParser {

    fun parse(url: Uri): Map<String, String> {
        val fragment = url.encodedFragment ?: url.encodedQuery ?: return emptyMap()
        return fragment.split('&').filter { it.isNotEmpty() }.associate { pair ->
            val key = pair.substringBefore('=')
            Uri.decode(key) to Uri.decode(pair.substringAfter('=', ""))
        }
    }

    /**
     * The redirect is ours only when it carries back the state the request sent; then its
     * id_token signs the user in, and an error or a missing token fails the login.
     */
    fun resultFor(state: String, parameters: Map<String, String>): LoginState {
        if (parameters["state"] != state) {
            return LoginState.Failure(IllegalStateException("state does not match"))
        }
        val idToken = parameters["id_token"]
        return if (parameters["error"] == null && !idToken.isNullOrEmpty()) {
            LoginState.Success(idToken)
        } else {
            LoginState.Failure(IllegalStateException(parameters["error"] ?: "no id_token"))
        }
    }
}
