/*
 * Starts the Google sign-in intent supplied by the view model and reports the outcome as an
 * activity result. The caller chooses sign-in or sign-up through an IntentType extra. That value
 * is only read when the view model reports Success with an id token, which then goes to
 * loginWithGoogle or signUpWithGoogle. The launcher's result feeds back into the view model
 * through resetState or getIdTokenFromIntent. The observed SignInState then drives the loading
 * dialog and the final setResult and finish.
 */
package com.sylavo.tfam.setting

import app.network.Logger
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import com.sylavo.tfam.setting.SignInWithGoogleViewModel as GoogleSignInViewModel

class SignInWithGoogleActivity : AppCompatActivity() {
    enum class IntentType {
        SIGN_IN,
        SIGN_UP
    }

    companion object {
        fun createSignInIntent(context: Context): Intent =
            Intent(context, SignInWithGoogleActivity::class.java).apply {
                putExtra("intentType", IntentType.SIGN_IN)
            }

        fun createSignUpIntent(context: Context): Intent =
            Intent(context, SignInWithGoogleActivity::class.java).apply {
                putExtra("intentType", IntentType.SIGN_UP)
            }
    }

    private val signInViewModel by lazy {
        ViewModelProvider(this).get(GoogleSignInViewModel::class.java)
    }

    /**
     * Because this is lazy, a missing or bad extra only fails when the first Success state
     * arrives, not when the activity starts.
     */
    private val intentType by lazy { this.readIntentType() }

    /**
     * Throws IllegalArgumentException when the extra is absent. The !! throws NullPointerException
     * if the extra is present but null or not an IntentType. API 33 and later use the typed
     * getSerializableExtra, while older versions cast the untyped result.
     */
    private fun Activity.readIntentType(): IntentType {
        if (!intent.hasExtra("intentType")) {
            throw IllegalArgumentException("intentType must not null")
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("intentType", IntentType::class.java)!!
        } else {
            (intent.getSerializableExtra("intentType") as? IntentType)!!
        }
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        signInViewModel.state.observe(this) {
            when {
                it == GoogleSignInViewModel.SignInState.Completed -> {
                    setResult(Activity.RESULT_OK)
                    loadingDialog.dismiss()
                    finish()
                }
                it is GoogleSignInViewModel.SignInState.Success -> when (intentType) {
                    IntentType.SIGN_IN -> signInViewModel.loginWithGoogle(it.idToken)
                    IntentType.SIGN_UP -> signInViewModel.signUpWithGoogle(it.idToken)
                }
                it is GoogleSignInViewModel.SignInState.Failure -> {
                    Logger.error("Received error from Google Sign In %s", it.error.message)
                    // The error's own code becomes the result code, so the caller sees the
                    // specific failure rather than a plain cancel.
                    setResult(it.error.code)
                    loadingDialog.dismiss()
                    finish()
                }
                it == GoogleSignInViewModel.SignInState.Idle -> {
                    setResult(Activity.RESULT_CANCELED)
                    loadingDialog.dismiss()
                    finish()
                }
                it == GoogleSignInViewModel.SignInState.Loading -> {
                    loadingDialog.show()
                }
            }
        }
        // Only the first creation launches Google's flow. After recreation, the launcher
        // registered again by the property still receives the pending result, so launching here
        // would start a second flow.
        if (savedInstanceState == null) {
            signInLauncher.launch(signInViewModel.getSignInIntent())
        }
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Registering in a property initializer happens before the activity is started, as the
     * Activity Result API requires.
     */
    private val signInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result?.resultCode == Activity.RESULT_CANCELED) {
                // A cancel resets the state, but any returned data is still passed on afterwards,
                // so both calls can run for a single result.
                signInViewModel.resetState()
            }
            result?.data?.let { signInViewModel.getIdTokenFromIntent(it) }
        }
}
