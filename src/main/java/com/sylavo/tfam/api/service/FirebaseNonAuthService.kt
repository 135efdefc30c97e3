/*
 * Declares one Retrofit GET that fetches a Location from v1/location.
 */
package com.sylavo.tfam.api.service

import com.sylavo.tfam.api.structure.Location
import retrofit2.Call
import retrofit2.http.GET

interface FirebaseNonAuthService {
    @GET("v1/location")
    fun getLocation(): Call<Location>
}
