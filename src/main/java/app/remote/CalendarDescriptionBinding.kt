package app.remote

import android.content.Context
import app.screens.WebUrlProvider
import com.sylavo.tfam.api.FammApi
import com.sylavo.tfam.api.fieldmap.GmopgCardMap
import com.sylavo.tfam.api.service.GmopgService
import com.sylavo.tfam.api.structure.GmopgResult
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException

/**
 * The card-token service of the payment gateway (GMO-PG), reached at the server the app is set
 * to; the gateway signs no user in.
 */
class CalendarDescriptionBinding {
    companion object {
        @Volatile
        private var instance: CalendarDescriptionBinding? = null
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: CalendarDescriptionBinding().also { instance = it }
        }
    }

    /**
     * The gateway's answer for the encrypted card, or null when it can't be reached or gives no
     * body.
     */
    fun getToken(context: Context, encrypted: String): GmopgResult? {
        return try {
            service(context).getToken(GmopgCardMap.from(encrypted)).execute().body()
        } catch (e: IOException) {
            null
        }
    }

    private fun service(context: Context): GmopgService = Retrofit.Builder()
        .baseUrl(WebUrlProvider.getBaseUrl(context) + "/")
        .addConverterFactory(MoshiConverterFactory.create(FammApi.createMoshi()))
        .build()
        .create(GmopgService::class.java)
}
