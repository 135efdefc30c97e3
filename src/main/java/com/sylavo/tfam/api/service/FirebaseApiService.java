package com.sylavo.tfam.api.service;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Message IDs are strings, matching the messageId form field. The path has no leading slash, so it
 * resolves under the base URL's path.
 */
public interface FirebaseApiService {

    /**
     * 3: DVD購入トライアル訴求
     */
    String MESSAGE_ID_DVD_TRIAL_APPEAL = "3";
    /**
     * 2: カレンダートライアルが終了したことを伝える
     */
    String MESSAGE_ID_CALENDAR_TRIAL_COMPLETE = "2";
    /**
     * 1: メールアドレスが登録された事を確認するメール
     */
    String MESSAGE_ID_EMAIL_REGISTRATION = "1";

    /**
     * Add timeline to firebase.
     *
     * @param messageId Message ID.
     * @param language  Language.
     * @return Wait response.
     */
    @FormUrlEncoded
    @POST("v1/timeline/add")
    Call<Void> addTimelineSync(
            @Field("messageId") String messageId,
            @Field("language") String language);
}
