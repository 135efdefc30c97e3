/*
 * Sends card fields form-encoded by POST and returns a Call for the GmopgResult.
 */
package com.sylavo.tfam.api.service

import com.sylavo.tfam.api.fieldmap.GmopgCardMap
import com.sylavo.tfam.api.structure.GmopgResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface GmopgService {
    @FormUrlEncoded
    @POST("/ext/api/credit/getToken")
    fun getToken(@FieldMap cardMap: GmopgCardMap): Call<GmopgResult>
}
