/*
 * Signs the app into Firebase Auth with a custom token from the backend. Any signed-in account
 * with a mismatched uid is signed out first. Membership is then checked, and a token is fetched
 * and exchanged for a Firebase user. The application mode preference picks the source: mode 1 uses
 * the kindred API for both steps, and any other mode uses the family manager and the main API
 * client. Every step blocks, and the result is true only when sign-in produces a user.
 */
package app.firebase

import android.content.Context
import app.cloud.AppSession
import app.cloud.FamilyManager
import app.network.Logger as AppLog
import app.network.ApiClientProvider
import app.network.ApiServiceProvider
import app.network.AppPreferences
import app.network.Logger
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.perf.FirebasePerformance
import java.util.concurrent.TimeUnit

class FirebaseAuthenticator {
    companion object {
        fun authenticate(
            context: Context,
        ): Boolean {

            // Runs before the membership check, so a stale account is signed out even when this
            // call then returns false.
            signOutIfMismatched(context)

            if (hasValidMembership(context).not()) {
                AppLog.info("Skip firebase auth. Because has not family_id or user_id")
                return false
            }

            val token = fetchToken(context)

            return when {
                // A null or blank token skips sign-in and returns false.
                token.isNullOrBlank() -> AppLog.info("Skip firebase auth. Because failed to get JWT").let { false }
                else -> signInWithToken(token)
            }
        }

        private fun hasKindredFamily(
            context: Context,
        ): Boolean {
            // Membership requires both the kindred family id and user id to be positive.
            return ApiServiceProvider.getKindredApiService(context).getKindredFamily().blockingSingle().let { family ->
                family.getKindred().getFamilyId().toInt() > 0 && family.getKindred().getUserId().toInt() > 0
            }
        }

        private fun hasFamilyManagerInfo(
            context: Context,
        ): Boolean {
            // If no family info is available the result is false; otherwise both the user id and
            // family id must be positive.
            return FamilyManager.getInstance().getInfoOrFetch(context).blockingSingle().get()?.let { info ->
                info.user.userId > 0 && info.user.familyId > 0
            } ?: false

        }

        private fun fetchToken(
            context: Context,
        ): String? {
            // Any exception from either token source is logged and turned into null, which
            // authenticate treats as a failed token fetch.
            return runCatching {
                when (AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context)) {
                    1 -> {
                        ApiServiceProvider.getKindredApiService(context).getKindredFirebaseToken().execute().body()?.token
                    }
                    else -> {
                        ApiClientProvider.getApiService(context).firebaseToken().blockingGet().token
                    }
                }
            }.onFailure {
                AppLog.exception(it)
            }.getOrNull()
        }

        private fun hasValidMembership(
            context: Context,
        ): Boolean {
            return when (AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context)) {
                1 -> {
                    hasKindredFamily(context)
                }
                else -> {
                    hasFamilyManagerInfo(context)
                }
            }
        }

        private fun signInWithToken(
            token: String,
        ): Boolean {
            val trace = FirebasePerformance.getInstance().newTrace("firebase_auth_sign_in")
            trace.start()

            // Waits up to 30 seconds. also runs on both success and failure, so the performance
            // trace is always stopped. The result is true only when a non-null user comes back.
            return runCatching {
                Tasks.await(FirebaseAuth.getInstance().signInWithCustomToken(token), 30, TimeUnit.SECONDS).user
            }.onFailure {
                AppLog.exception(it)
                Logger.reportError("Firebase Auth Error Report.", it)
            }.also {
                trace.stop()
            }.getOrNull() != null
        }

        private fun signOutIfMismatched(
            context: Context,
        ) {
            val instance = FirebaseAuth.getInstance()
            val currentUser = FirebaseAuth.getInstance().currentUser

            // Compares the Firebase uid with the session user id as a string. For example uid "42"
            // with user id 42 keeps the session, while uid "7" forces sign-out.
            val needsSignOut = currentUser != null && currentUser.uid != AppSession.current().getUserId(context).toString()

            if (needsSignOut) {
                instance.signOut()
            }
        }
    }
}
