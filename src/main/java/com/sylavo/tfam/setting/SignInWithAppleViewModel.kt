/*
 * Drives Sign in with Apple through a single LoginState LiveData. handleRedirect turns the browser
 * redirect into a state using AppleRedirectParser. loginWithAppleToken exchanges an ID token with
 * the server, stores the returned credentials and enqueues push registration before posting
 * LoggedIn. cancelLogin resets the state to Idle.
 */
package com.sylavo.tfam.setting

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import auth.AppleRedirectParser
import app.cloud.AppSession
import app.remote.AppleSignInApi
import com.sylavo.tfam.api.structure.SignInWithAppleJson
import com.sylavo.tfam.fcm.FcmRegistrationIntentService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInWithAppleViewModel(application: Application) : AndroidViewModel(application) {

    sealed class LoginState {
        object Idle : LoginState()
        object Loading : LoginState()
        data class Success(val idToken: String) : LoginState()
        data class Failure(val error: Throwable) : LoginState()
        object LoggedIn : LoginState()
    }

    private val loginState = MutableLiveData<LoginState>()
    private val signInApi = AppleSignInApi.getInstance()
    private val redirectParser = AppleRedirectParser()

    fun getState() = loginState

    private fun saveSession(context: Context, signInWithAppleJson: SignInWithAppleJson) {
        val userId = signInWithAppleJson.userId
        val token = signInWithAppleJson.userToken
        AppSession.instance.saveCredentials(context, userId, token)
        FcmRegistrationIntentService.enqueue(context)
    }

    fun loginWithAppleToken(context: Context, idToken: String) {
        // Only the application context is captured, so the coroutine keeps no Activity alive.
        val appContext = context.applicationContext
        viewModelScope.launch(Dispatchers.Default) {
            loginState.postValue(LoginState.Loading)

            val signInWithAppleJson = signInApi.signInWithApple(appContext, idToken)
            // A null response is the only failure signal checked here, and it becomes Failure with
            // a generic exception.
            if (signInWithAppleJson != null) {
                // Credentials are saved before FCM registration is enqueued and before LoggedIn is
                // posted, so observers that see LoggedIn find a stored session.
                saveSession(appContext, signInWithAppleJson)
                loginState.postValue(LoginState.LoggedIn)
            } else {
                loginState.postValue(LoginState.Failure(Exception("login Failed")))
            }
        }
    }

    fun cancelLogin() {
        loginState.postValue(LoginState.Idle)
    }

    /**
     * The expected state value is passed to the parser along with the parsed parameters, and the
     * parser decides the resulting LoginState.
     */
    fun handleRedirect(state: String, url: Uri) {
        val parameters = redirectParser.parse(url)
        loginState.postValue(redirectParser.resultFor(state, parameters))
    }


}
