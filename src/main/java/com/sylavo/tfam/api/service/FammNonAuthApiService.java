package com.sylavo.tfam.api.service;

import com.sylavo.tfam.api.structure.EntranceInfo;
import com.sylavo.tfam.api.structure.KindredAccessToken;
import com.sylavo.tfam.api.structure.KindredRefreshToken;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.Session;
import com.sylavo.tfam.api.structure.SignInWithAppleJson;
import com.sylavo.tfam.api.structure.SignInWithGoogleJson;
import com.sylavo.tfam.api.structure.SignUpWithoutMailResult;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Sign-in, sign-up, password reset, entrance info and kindred token exchange.
 */
public interface FammNonAuthApiService {
	/**
	 * Credentials go as form fields in the request body, not in the URL.
	 */
	@FormUrlEncoded
	@POST("/api/v3/auth/nico/token")
	Observable<Session> emailSignIn(@Field("email") String email,
                                      @Field("password") String password);

    /**
     * Returns Call rather than Observable, so the caller chooses synchronous or queued execution.
     */
    @FormUrlEncoded
	@POST("/api/v3/auth/google/token")
    Call<SignInWithGoogleJson> loginWithGoogle(
            @Field("google_idtoken") String googleIdtoken);

    @FormUrlEncoded
    @POST("/api/v3/auth/apple/token")
    Call<SignInWithAppleJson> loginWithApple(
            @Field("apple_idtoken") String appleIdtoken);

    @FormUrlEncoded
    @POST("/api/v3/users/password_reset")
    Observable<Result> sendPasswordResetEmail(@Field("email") String email);

    /**
     * Get access token for a kindred viewer.
     *
     * @param refreshToken kindred refresh token.
     * @return access token.
     */
    @FormUrlEncoded
    @POST("/api/beta/kindred_invite/kindred_access_tokens/publish")
    Observable<KindredAccessToken> getKindredAccessToken(
            @Field("refresh_token") String refreshToken);

    /**
     * Get access token for a kindred viewer as a synchronous call.
     *
     * @param refreshToken kindred refresh token.
     * @return access token.
     */
    @FormUrlEncoded
    @POST("/api/beta/kindred_invite/kindred_access_tokens/publish")
    Call<KindredAccessToken> getKindredAccessTokenSync(
            @Field("refresh_token") String refreshToken);

    /**
     * Exchange invite code for a kindred refresh token.
     *
     * @param inviteCode invite code.
     * @return kindred refresh token.
     */
    @FormUrlEncoded
    @POST("/api/beta/kindred_invite/kindred/join")
    Observable<KindredRefreshToken> getKindredRefreshToken(
            @Field("family_invite_code") String inviteCode);

    @GET("/api/v3/entrance/info")
    Observable<EntranceInfo> getEntranceInfo();

    /**
     * Both codes are sent as given; a null one is left out of the form.
     */
    @FormUrlEncoded
    @POST("/api/v3/users/create_easy")
    Observable<SignUpWithoutMailResult> signUpWithoutMail(
            @Field("language_code") String languageCode,
            @Field("country_code") String countryCode);
}
