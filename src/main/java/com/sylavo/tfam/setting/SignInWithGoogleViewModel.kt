/*
 * Runs Google sign-in and then the app's own Google login or sign-up, reporting every step through
 * the one state LiveData. A screen launches getSignInIntent, passes the activity result to
 * getIdTokenFromIntent, and gets Loading followed by Success with the ID token, or Failure. It
 * then hands that token to loginWithGoogle or signUpWithGoogle, which call the repository on the
 * IO dispatcher and post Completed or Failure; only login also saves the session and enqueues FCM
 * registration. resetState puts the state back to Idle between attempts.
 */
package com.sylavo.tfam.setting

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.AppSession
import app.remote.GoogleSignInApi
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Error
import com.sylavo.tfam.fcm.FcmRegistrationIntentService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SignInWithGoogleViewModel(app: Application) : AndroidViewModel(app) {

    private val application = app

    val repository = GoogleSignInApi.getInstance()

    val state = MutableLiveData<SignInState>()

    /**
     * Requesting an ID token for the web client id is what lets account.idToken be non-null later;
     * without it getIdTokenFromIntent posts the null-token Failure.
     */
    private val signInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestIdToken(application.getString(R.string.default_web_client_id))
        .requestEmail()
        .build()

    private val signInClient = GoogleSignIn.getClient(app, signInOptions)

    sealed class SignInState {
        object Idle:SignInState()
        object Loading:SignInState()
        object Completed:SignInState()
        data class Success(val idToken:String):SignInState()
        data class Failure(val error:Error):SignInState()
    }

    // All Google sign-in failures are reported with this error code
    private fun buildError(message: String): Error {
        return Error(101003,message)
    }

    /**
     * Signs out before teardown, so the Google account chosen here does not stay signed in on the
     * client.
     */
    override fun onCleared() {
        signInClient.signOut()
        super.onCleared()
    }

    fun getSignInIntent():Intent{
        return signInClient.signInIntent
    }

    /**
     * Runs on the IO dispatcher, so it uses postValue; a missing or unsuccessful result posts
     * Failure with its status.
     */
    fun getIdTokenFromIntent(data: Intent) {
        viewModelScope.launch (Dispatchers.IO){
            state.postValue(SignInState.Loading)
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (result != null && result.isSuccess){
                try {
                    val account = result.signInAccount as GoogleSignInAccount
                    val idToken = account.idToken
                    if (idToken == null) {
                        state.postValue(SignInState.Failure(buildError("getIdTokenFromIntent::token must not be null")))
                        return@launch
                    }
                    state.postValue(SignInState.Success(idToken = idToken))
                } catch (e: ApiException) {
                    state.postValue(SignInState.Failure(buildError("ApiException$e")))
                }
            } else {
                state.postValue(SignInState.Failure(buildError("getIdTokenFromIntent::ApiException${result?.status}")))
            }
        }
    }

    /**
     * Uses setValue rather than postValue, so it must be called on the main thread.
     */
    fun resetState(){
        state.value = SignInState.Idle
    }

    fun loginWithGoogle(idToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.signInWithGoogle(application, idToken)
            // A null result is the only login failure signal; on success the session is stored,
            // then FCM registration is enqueued, then Completed is posted.
            if (result != null){
                val appSession = AppSession.getInstance()
                appSession.saveUserSession(application,result.userId,result.userToken)

                FcmRegistrationIntentService.enqueue(application)

                state.postValue(SignInState.Completed)
            } else {
                state.postValue(SignInState.Failure(buildError("loginWithGoogle::login Failed")))
            }
        }
    }

    fun signUpWithGoogle(idToken: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = repository.signUpWithGoogle(application, idToken)
            // The pair holds a result and an error; a non-null result wins even if an error is
            // present, and if both are null no state is posted.
            if (result != null){
                val r = result.first
                val e = result.second
                if (r != null){
                    state.postValue(SignInState.Completed)
                }else if(e != null) {
                    state.postValue(SignInState.Failure(e))
                }

            } else {
                state.postValue(SignInState.Failure(buildError("signUpWithGoogle::login Failed")))
            }
        }
    }
}
