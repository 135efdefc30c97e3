package com.sylavo.tfam.api

import android.content.Context
import app.cloud.AppSession
import app.screens.WebUrlProvider
import com.sylavo.tfam.api.service.FirebaseApiService
import com.sylavo.tfam.api.service.FirebaseNonAuthService
import retrofit2.Retrofit

/**
 * Builds the services of the cloud functions the app calls (timeline messages, location) on the
 * server of WebUrlProvider's setting. Callers pass no Context, so the application's is used.
 */
object FirebaseApi {

    /** Signed in as the current user, like FammApi's services. */
    @JvmStatic
    fun getService(): FirebaseApiService {
        val context = application()
        val session = AppSession.SingletonHolder.get()
        return FammApi.createRetrofit(context, WebUrlProvider.getServerConfig(context),
            session.getUserId(context).toLong(), session.getUserToken(context), 30)
            .create(FirebaseApiService::class.java)
    }

    @JvmStatic
    val nonAuthService: FirebaseNonAuthService
        get() {
            val context = application()
            return FammApi.createRetrofit(context, WebUrlProvider.getServerConfig(context), 0, null, 30)
                .create(FirebaseNonAuthService::class.java)
        }

    private fun application(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}
