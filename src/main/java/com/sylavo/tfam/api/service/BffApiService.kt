/*
 * Declares two Retrofit GET endpoints; each returned Call sends nothing until it is executed or
 * enqueued.
 */
package com.sylavo.tfam.api.service

import com.sylavo.tfam.api.structure.DvdTopJson
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription
import retrofit2.Call
import retrofit2.http.GET

interface BffApiService {
    @GET("v1/dvd/top_contents")
    fun getDvdTop(): Call<DvdTopJson>

    @GET("v1/pastphotoalbum/top_contents")
    fun getPastPhotoAlbumDescription(): Call<PastPhotoAlbumDescription>
}
