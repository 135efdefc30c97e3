/*
 * Retrofit endpoints for a kindred viewer: family info, photo and video listings and deltas, feed
 * detail, notifications, settings and access tokens. Methods returning Observable are RxJava
 * streams that run once subscribed. Methods returning Call are executed by the caller, either
 * synchronously or queued. Every @Field or @FieldMap method carries @FormUrlEncoded, which
 * Retrofit requires for form bodies.
 */
package com.sylavo.tfam.api.service;

import com.sylavo.tfam.api.fieldmap.KindredMediaViewMap;
import com.sylavo.tfam.api.fieldmap.KindredSettingsUpdateMap;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.AwsToken;
import com.sylavo.tfam.api.structure.FeedDetail;
import com.sylavo.tfam.api.structure.KindredFamily;
import com.sylavo.tfam.api.structure.KindredFirebaseToken;
import com.sylavo.tfam.api.structure.KindredPhotosToken;
import com.sylavo.tfam.api.structure.KindredSettings;
import com.sylavo.tfam.api.structure.NotificationUnreadCount;
import com.sylavo.tfam.api.structure.Notifications;
import com.sylavo.tfam.api.structure.PhotoDeltas;
import com.sylavo.tfam.api.structure.Photos;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.VideoDeltas;
import com.sylavo.tfam.api.structure.VideoSignatureUrl;
import com.sylavo.tfam.api.structure.Videos;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FammKindredApiService {

	/**
	 * The fixed query string sits inside the path annotation, so every request asks for the family
	 * data.
	 */
	@GET("/api/beta/kindred_invite/kindred/me?additional=family")
	Observable<KindredFamily> getKindredFamily();

	/**
	 * last_date is a primitive long, so it is always sent and cannot be omitted.
	 */
	@GET("/api/beta/kindred_invite/photos/deltas")
	Observable<PhotoDeltas> getPhotoDeltaList(@Query("last_date") long lastDate);

	@GET("/api/beta/kindred_invite/photos")
	Observable<Photos> getPhotoList(@Query("min_photo_id") Long lastPhotoId,
			@Query("max_photo_id") Long upperLimit);

	@GET("/api/beta/kindred_invite/videos/deltas")
	Observable<VideoDeltas> getVideoDeltaList(@Query("last_date") long lastDate);

	/**
	 * This follows the same optional min/max bound rule as getPhotoList, but with video ids.
	 */
	@GET("/api/beta/kindred_invite/videos")
	Observable<Videos> getVideoList(@Query("min_video_id") Long lastVideoId,
			@Query("max_video_id") Long upperLimit);

	@GET("/api/beta/kindred_invite/feeds/{id}")
	Observable<FeedDetail> getFeedDetail(@Path("id") String feedId);

	/**
	 * The form body is built from the entries of the map argument.
	 */
	@FormUrlEncoded
	@POST("/api/beta/kindred/media/view")
	Call<Result> postMediaView(@FieldMap KindredMediaViewMap kindredMedia);

	@GET("/api/beta/kindred_invite/user_notifs")
	Observable<Notifications> getNotifications();

	/**
	 * is_upload is an int form field, not a boolean.
	 */
	@FormUrlEncoded
	@POST("/api/beta/kindred_invite/videos/token")
	Observable<AwsToken> getAwsVideoToken(@Field("is_upload") int isUpload);

	@GET("/api/beta/kindred/settings")
	Call<KindredSettings> getKindredSettings();

	/**
	 * Unlike most paths here, this one lacks a leading slash, so it resolves under the base URL's
	 * path.
	 */
	@FormUrlEncoded
	@POST("api/beta/kindred/settings/update")
	Call<Result> updateKindredSettings(
			@FieldMap KindredSettingsUpdateMap map);

	@GET("/api/beta/kindred_invite/user_notifs/count")
	Call<NotificationUnreadCount> getNotificationUnreadCount();

	@GET("/api/beta/kindred/firebase/token")
	Call<KindredFirebaseToken> getKindredFirebaseToken();

	@POST("/api/beta/kindred_invite/photos/jwt")
	Call<KindredPhotosToken> getPhotosToken();

	/**
	 * The key is passed as a query parameter, which Retrofit URL-encodes.
	 */
	@GET("/api/beta/kindred_invite/videos/signed_url")
	Observable<VideoSignatureUrl> getVideoSignatureUrl(@Query("key") String key);

	@FormUrlEncoded
	@POST("/api/beta/kindred_invite/settings/update")
	Observable<Result> updateSetting(
			@FieldMap SettingUpdateMap map);
}
