/*
 * Posts a StudioDataApi.RequestBody, serialized by the configured converter, and returns a Call
 * for StudioData.
 */
package com.sylavo.tfam.api.service

import com.sylavo.tfam.api.StudioDataApi
import com.sylavo.tfam.api.structure.StudioData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface StudioDataService {
    @POST("/api/event_photos")
    fun getStudioData(@Body requestValue: StudioDataApi.RequestBody): Call<StudioData>
}
