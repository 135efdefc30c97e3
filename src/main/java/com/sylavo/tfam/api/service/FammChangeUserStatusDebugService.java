/*
 * These Retrofit endpoints each send a GET that carries the debug user id and access token as
 * query parameters, and each returns a Call with no body.
 */
package com.sylavo.tfam.api.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Debug endpoints for changing a user's print status.
 */
public interface FammChangeUserStatusDebugService {

    /**
     * The path has no leading slash, so Retrofit resolves it under the base URL's path instead of
     * the host root.
     */
    @GET("api/debug/prints/change_status_after_first")
    Call<Void> changeStatusAfterFirst(
            @Query("_debug_user_id") int userId,
            @Query("_debug_access_token") String accessToken);

    @GET("api/debug/prints/delete_base_free_coupon")
    Call<Void> deleteBaseFreeCoupon(
            @Query("_debug_user_id") int userId,
            @Query("_debug_access_token") String accessToken);

    @GET("api/debug/prints/change_to_payment_fail")
    Call<Void> changeToPaymentFail(
            @Query("_debug_user_id") int userId,
            @Query("_debug_access_token") String accessToken);
}
