/*
 * Declares the family app's server HTTP API as a Retrofit interface: Retrofit builds the
 * implementation, and each method's annotations set the verb, path, query, form fields or
 * multipart parts. Methods returning Call let the caller run the request blocking with execute()
 * or in the background with enqueue(), while Single and Completable methods need an RxJava3 call
 * adapter on the Retrofit instance. Several server endpoints are declared more than once: a
 * blocking Call form and an Rx form of the same path, overloads of products/cart/post for
 * different field maps, and users/me with different additional= lists, each parsed into its own
 * response type.
 */
package com.sylavo.tfam.api.service;

import com.sylavo.tfam.api.fieldmap.AnnivAlbumCartAddMap;
import com.sylavo.tfam.api.fieldmap.MeUpdateMap;
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap;
import com.sylavo.tfam.api.fieldmap.PackagesOrderMap;
import com.sylavo.tfam.api.fieldmap.PastPhotoAlbumCartAddMap;
import com.sylavo.tfam.api.fieldmap.PaymentPostMap;
import com.sylavo.tfam.api.fieldmap.PrintAddressEditMap;
import com.sylavo.tfam.api.fieldmap.PrintItemsPhotosMap;
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionCreditCardMap;
import com.sylavo.tfam.api.fieldmap.PrintSubscriptionUpdateMap;
import com.sylavo.tfam.api.fieldmap.ProductsEstimateMap;
import com.sylavo.tfam.api.fieldmap.ProductsOrderMap;
import com.sylavo.tfam.api.fieldmap.RegisterChildrenMap;
import com.sylavo.tfam.api.fieldmap.RelationInfoMap;
import com.sylavo.tfam.api.fieldmap.SettingUpdateMap;
import com.sylavo.tfam.api.structure.AddressList;
import com.sylavo.tfam.api.structure.AddressLocationsJson;
import com.sylavo.tfam.api.structure.AddressPostMap;
import com.sylavo.tfam.api.structure.AddressPostResult;
import com.sylavo.tfam.api.structure.AddressUpdateMap;
import com.sylavo.tfam.api.structure.AddressUpdateResult;
import com.sylavo.tfam.api.structure.Addresses;
import com.sylavo.tfam.api.structure.AnnivAlbumKidIds;
import com.sylavo.tfam.api.structure.AnnivAlbumPhotoIds;
import com.sylavo.tfam.api.structure.AnnivAlbumTopContents;
import com.sylavo.tfam.api.structure.AwsTokens;
import com.sylavo.tfam.api.structure.BirthdayBoardResource;
import com.sylavo.tfam.api.structure.Chat;
import com.sylavo.tfam.api.structure.ChatResult;
import com.sylavo.tfam.api.structure.Collages;
import com.sylavo.tfam.api.structure.Collection;
import com.sylavo.tfam.api.structure.CollectionJson;
import com.sylavo.tfam.api.structure.ContractedProducts;
import com.sylavo.tfam.api.structure.ContractsJson;
import com.sylavo.tfam.api.structure.DeletedAddressId;
import com.sylavo.tfam.api.structure.DvdContract;
import com.sylavo.tfam.api.structure.DvdEstimatePriceResult;
import com.sylavo.tfam.api.structure.DvdOrderResult;
import com.sylavo.tfam.api.structure.EstimatedPriceList;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.FeedDetail;
import com.sylavo.tfam.api.structure.FirebaseToken;
import com.sylavo.tfam.api.structure.ForceAppealJson;
import com.sylavo.tfam.api.structure.HomeFamilies;
import com.sylavo.tfam.api.structure.ImageUploadResponse;
import com.sylavo.tfam.api.structure.KidResult;
import com.sylavo.tfam.api.structure.KindredInvitation;
import com.sylavo.tfam.api.structure.KindredList;
import com.sylavo.tfam.api.structure.KindredViews;
import com.sylavo.tfam.api.structure.Me;
import com.sylavo.tfam.api.structure.MeAccept;
import com.sylavo.tfam.api.structure.MeApply;
import com.sylavo.tfam.api.structure.MeFamilyAndSetting;
import com.sylavo.tfam.api.structure.MeSetting;
import com.sylavo.tfam.api.structure.MeSubscription;
import com.sylavo.tfam.api.structure.MeUnlocks;
import com.sylavo.tfam.api.structure.MonthlyContractPrice;
import com.sylavo.tfam.api.structure.OrderCoupons;
import com.sylavo.tfam.api.structure.OrderHistories;
import com.sylavo.tfam.api.structure.PackagesEstimateV4;
import com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList;
import com.sylavo.tfam.api.structure.PastPhotoCalendarHistory;
import com.sylavo.tfam.api.structure.PastPhotoCalendarHistorySummary;
import com.sylavo.tfam.api.structure.PastPhotoCalendarList;
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrderPrice;
import com.sylavo.tfam.api.structure.PastPhotoCalendarSummary;
import com.sylavo.tfam.api.structure.PaymentDeletion;
import com.sylavo.tfam.api.structure.PaymentInfo;
import com.sylavo.tfam.api.structure.PaymentPostResult;
import com.sylavo.tfam.api.structure.PhotoDeltas;
import com.sylavo.tfam.api.structure.PhotoDetail;
import com.sylavo.tfam.api.structure.Photos;
import com.sylavo.tfam.api.structure.PhotosToken;
import com.sylavo.tfam.api.structure.PointExpirations;
import com.sylavo.tfam.api.structure.PointHistories;
import com.sylavo.tfam.api.structure.PointStatus;
import com.sylavo.tfam.api.structure.PointsApply;
import com.sylavo.tfam.api.structure.PrintCouponIssue;
import com.sylavo.tfam.api.structure.PrintDiscountCoupons;
import com.sylavo.tfam.api.structure.PrintHistory;
import com.sylavo.tfam.api.structure.PrintItemId;
import com.sylavo.tfam.api.structure.PrintItemIds;
import com.sylavo.tfam.api.structure.PrintItemPhotos;
import com.sylavo.tfam.api.structure.PrintPaymentResume;
import com.sylavo.tfam.api.structure.PrintSubscriptionPriceInfo;
import com.sylavo.tfam.api.structure.PrintSubscriptionResult;
import com.sylavo.tfam.api.structure.PrintTargetPhotos;
import com.sylavo.tfam.api.structure.PrintTopContents;
import com.sylavo.tfam.api.structure.PrintV3;
import com.sylavo.tfam.api.structure.PrintYearlyContractAccount;
import com.sylavo.tfam.api.structure.PrintYearlyContractPrice;
import com.sylavo.tfam.api.structure.ProductsCart;
import com.sylavo.tfam.api.structure.ProductsEstimate;
import com.sylavo.tfam.api.structure.ReferralCode;
import com.sylavo.tfam.api.structure.ReferralCodeAvailability;
import com.sylavo.tfam.api.structure.Result;
import com.sylavo.tfam.api.structure.SessionHash;
import com.sylavo.tfam.api.structure.StampIndex;
import com.sylavo.tfam.api.structure.StampPackage;
import com.sylavo.tfam.api.structure.StoreJson;
import com.sylavo.tfam.api.structure.SwitchFeaturesInfo;
import com.sylavo.tfam.api.structure.TrackerToken;
import com.sylavo.tfam.api.structure.UserAlertAndPopups;
import com.sylavo.tfam.api.structure.VideoDeltas;
import com.sylavo.tfam.api.structure.VideoDetail;
import com.sylavo.tfam.api.structure.VideoSignatureUrl;
import com.sylavo.tfam.api.structure.Videos;
import com.sylavo.tfam.api.structure.printv4.PrintV4;
import com.sylavo.tfam.api.structure.printv4.TriedLastMonth;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * FammApi サービスインターフェース
 */
public interface FammApiService {

    /**
     * Googleアカウントで登録
     * @param googleIdToken google Id Token
     */
    @FormUrlEncoded
    @POST("/api/v3/auth/google/register")
    Call<Result> signUpWithGoogle(@Field("google_idtoken") String googleIdToken);

    /**
     * 家族の作成
     * @param deviceIdType デバイスIDの種類
     * @param deviceId デバイスID
     * @param checkSum チェックサム
     */
    @FormUrlEncoded
    @POST("/api/v3/families/create")
    Call<Result> createFamily(@Field("device_id_type") int deviceIdType,
                                  @Field("device_id") String deviceId,
                                  @Field("device_id_checksum") String checkSum);

    /**
     * ユーザーの削除
     * @param deleteToken 削除トークン
     */
    @FormUrlEncoded
    @POST("/api/v3/users/delete")
    Call<Void> deleteUser(@Field("delete_token") String deleteToken);

    /**
     * ダミーユーザーの削除
     * @param deleteToken 削除トークン
     */
    @FormUrlEncoded
    @POST("/api/v3/users/delete")
    Completable deleteDummyUser(@Field("delete_token") String deleteToken);

    /**
     * tracker_token取得
     */
    @POST("/api/v3/users/tracker_token")
    Call<TrackerToken> trackerToken();

    /**
     * sessionHash取得
     */
    @POST("/api/v3/products/cart/create")
    Call<SessionHash> createCart();

    /**
     * カート追加 アニバーサリーアルバム
     * @param fields 商品情報
     */
    @FormUrlEncoded
    @POST("/api/v3/products/cart/post")
    Call<SessionHash> postCart(@FieldMap AnnivAlbumCartAddMap fields);

    /**
     * getContracts 契約情報の取得
     *
     * @return Singleオブジェクト
     */
    @GET("/api/v3/users/me?additional=contracts")
    Single<ContractsJson> getContracts();

    /**
     * 住所ごとの契約済み商品の取得
     * @param addressId アドレスID
     */
    @GET("/api/v3/addresses/{address_id}/contracted_products")
    Call<ContractedProducts> getContractedProructs(@Path("address_id") int addressId);

    /**
     * ホームの家族情報の取得
     */
    @GET("/api/v3/home/families")
    Call<HomeFamilies> getHomeFamilies();

    /**
     * 郵便番号から住所の取得
     * @param postCodeName 郵便番号
     */
    @GET("/api/v3/postal_jp")
    Single<AddressList> getAddressInfo(@Query("code") String postCodeName);

    /**
     * 家族の紐づけ申請の承認
     */
    @GET("/api/v3/families/members/accept")
    Single<Result> acceptFamily();

    /**
     * 家族の紐づけ申請の拒否
     */
    @GET("/api/v3/families/members/reject")
    Single<Result> rejectToAcceptFamily();

    /**
     * パートナーの紐づけ解除
     */
    @POST("/api/v3/families/members/purge")
    Single<Result> purgePartner();

    /**
     * 家族からの脱退
     */
    @POST("/api/v3/families/members/leave")
    Single<Result> leaveFamily();

    /**
     * 住所ロケーション情報の取得
     *
     * @param countryCode カントリーコード
     */
    @GET("/api/v3/addresses/locations")
    Call<AddressLocationsJson> getAddressesLocations(@Query("country_code") String countryCode);

    /**
     * 紐づけ申請の取り消し
     */
    @GET("api/v3/families/members/cancel")
    Single<Result> cancelFamilyApply();

    /**
     * 登録済みのクレジットカード情報を取得する
     *
     * @return paymentInfo クレジットカード情報
     */
    @GET("/api/v3/payments/customers")
    Single<PaymentInfo> getPaymentInfo();

    /**
     * クレジットカード情報を削除する
     *
     * @param paymentType 支払い種別
     * @return PaymentDeletion オブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/payments/customers/delete")
    Call<PaymentDeletion> deletePrintPaymentInfoWithResult(@Field("payment_type") int paymentType);

    /**
     * クレジットカード情報を削除する
     *
     * @param paymentType 支払い種別
     */
    @FormUrlEncoded
    @POST("/api/v3/payments/customers/delete")
    Completable deletePrintPaymentInfo(@Field("payment_type") int paymentType);

    /**
     * 決済の再開を行う
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/legacy/payments/resume")
    Single<PrintPaymentResume> resumePrintPaymentStatus(@Field("payment_type") int paymentType);

    /**
     * 決済の再開を行う (同期)
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/legacy/payments/resume")
    Call<PrintPaymentResume> resumePrintPaymentStatusSync(@Field("payment_type") int paymentType);

    /**
     * プリント月額契約の料金を確認する
     *
     * @param limitCount プリントの枚数上限
     * @return 見積情報
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/price")
    Single<MonthlyContractPrice> getPrintMonthlyContractPrice(@Field("limit_count") int limitCount);

    /**
     * コラージュ一覧を取得する
     */
    @POST("/api/v3/collages")
    Call<Collages> getCollagesWithLocalCache();

    /**
     * コラージュ詳細の取得
     *
     * @param scrapId コラージュの日付
     */
    @POST("/api/v3/collages/{collage_date}")
    Single<Collages.Collage> getCollageDetail(@Path("collage_date") String scrapId);

    /**
     * FirebaseToken結果の取得
     *
     * @return FirebaseToken オブジェクト
     */
    @GET("/api/v3/firebase/token")
    Single<FirebaseToken> firebaseToken();

    /**
     * DVD契約情報の取得
     *
     * @return DvdContract オブジェクト
     */
    @GET("/api/v3/contracts/dvd")
    Call<DvdContract> getDvdContract();

    /**
     * DVDの見積
     *
     * @param addressCount 数量
     * @return DvdEstimatePriceResult オブジェクト
     */
    @GET("/api/v3/dvd/estimate")
    Call<DvdEstimatePriceResult> estimateDvdPrice(@Query("address_count") int addressCount);
    /**
     * DVDの注文
     *
     * @param addressIds 注文対象の住所ID
     * @return DvdOrderResult オブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/contracts/dvd/post")
    Call<DvdOrderResult> orderDvd(@Field("address_ids") String addressIds);

    /**
     * DVDの解約
     *
     * @return リザルトオブジェクト
     */
    @POST("/api/v3/contracts/dvd/cancel")
    Call<Result> cancelDvd();

    /**
     * DVD契約の更新
     *
     * @param addCartAddressIdParameter 住所ID
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/contracts/dvd/update")
    Call<Result> updateDvd(@Field("address_ids") String addCartAddressIdParameter);

    /**
     * DVDジャケットの編集
     *
     * @param photoId 写真ID
     * @param clippedImageUrl 切り抜き画像URL
     * @param dvdJacketId DVDジャケットID
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/dvd/jacket/edit")
    Call<Result> editDvdJacket(@Field("photo_id") int photoId, @Field("clipped_image_url") String clippedImageUrl,
                               @Field("dvd_jacket_id") int dvdJacketId);

    /**
     * DVDジャケットの自動入力
     *
     * @return リザルトオブジェクト
     */
    @POST("/api/v3/dvd/jacket/fill")
    Call<Result> fillDvdJacket();

    /**
     * email変更
     *
     * @param email メールアドレス
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/users/update_email")
    Call<Result> updateEmail(@Field("email") String email);

    /**
     * ログアウト
     *
     * @return リザルトオブジェクト
     */
    @POST("/api/v3/users/logout")
    Single<Result> logout();

    /**
     * meの取得
     *
     * @return me オブジェクト
     */
    @GET("/api/v3/users/me")
    Single<Me> getMe();

    /**
     * collectionの取得
     *
     * @return CollectionJson オブジェクト
     */
    @GET("api/v3/collections")
    Call<CollectionJson> getCollections();

    /**
     * collection詳細の取得
     *
     * @param collectionId コレクションID
     */
    @GET("api/v3/collections/{collection_id}")
    Call<Collection.Detail> getCollectionDetail(@Path("collection_id") int collectionId);

    /**
     * collectionアイテムの作成
     *
     * @param collectionCategoryId コレクションカテゴリID
     */
    @FormUrlEncoded
    @POST("/api/v3/collections/create")
    Call<Result> createCollectionItem(@Field("collection_category_id") int collectionCategoryId);

    /**
     * お知らせ・ポップアップ情報の取得
     *
     * @return UserAlertAndPopups オブジェクト
     */
    @GET("/api/v3/users/me?additional=alert,review,popups")
    Single<UserAlertAndPopups> getUserAlertAndPopups();

    /**
     * コラージュのリフレッシュ
     *
     * @return リザルトオブジェクト
     */
    @GET("/api/v3/collages/{collage_date}/refresh")
    Single<Result> refreshCollage(@Path("collage_date") String scrapId);

    /**
     * 家族情報の取得
     *
     * @return FamilyManagerInfo オブジェクト
     */
    @GET("/api/v3/users/me?additional=family,family_accept,family_apply,home,unlocks")
    Single<FamilyManagerInfo> getFamilyManagerInfoWithLocalCache();

    /**
     * プリント対象写真の取得
     */
    @GET("api/v3/prints/photos")
    Single<PrintTargetPhotos> getPrintTargetPhotos(@Query("item_date") String itemDate, @Query("until_date") Long untilDate);

    /**
     * メールアドレスとパスワードの更新
     *
     * @param email    メールアドレス
     * @param password パスワード
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/users/update_password_and_email")
    Single<Result> updateUserLoginInfo(@Field("email") String email,
                                       @Field("password") String password);

    /**
     * ユーザー情報の更新
     */
    @FormUrlEncoded
    @POST("/api/v3/users/update")
    Single<Result> updateMe(@FieldMap MeUpdateMap fields);

    /**
     * アンロック情報の取得
     *
     * @return MeUnlocks オブジェクト
     */
    @GET("/api/v3/users/me?additional=unlocks")
    Single<MeUnlocks> getMeUnlocks();

    /**
     * アンロック情報の更新
     *
     * @param userId ユーザーID
     * @param unlockType アンロック種別
     * @param unlockStatus アンロック状態
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/unlocks/post")
    Single<Result> updateUnlocks(@Field("user_id") int userId, @Field("unlock_type") int unlockType,
                                 @Field("unlock_status") int unlockStatus);

    /**
     * 設定情報の取得
     *
     * @return MeSetting オブジェクト
     */
    @GET("/api/v3/users/me?additional=settings,unlocks,home,subscription")
    Single<MeSetting> getMeSetting();

    /**
     * 家族と設定情報の取得
     *
     * @return MeFamilyAndSetting オブジェクト
     */
    @GET("/api/v3/users/me?additional=family,settings")
    Single<MeFamilyAndSetting> getMeFamilyAndSetting();

    /**
     * サブスクリプション情報の取得
     *
     * @return MeSubscription オブジェクト
     */
    @GET("/api/v3/users/me?additional=subscription")
    Single<MeSubscription> getMeSubscription();

    /**
     * 設定の更新
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/settings/update")
    Single<Result> updateSetting(@FieldMap SettingUpdateMap fields);

    /**
     * 家族情報の更新
     * @param birthDate 結婚記念日
     * @param greetingImageUrl ホーム背景画像
     * @param greetingImageDate ホーム背景画像の日付
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/update")
    Single<Result> updateFamily(@Field("wedding_date") String birthDate,
                                @Field("home_bg_image") String greetingImageUrl,
                                @Field("home_bg_date") Long greetingImageDate);

    /**
     * 子どもの登録
     *
     * @return KidResult オブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/kids/create")
    Single<KidResult> createKid(@Field("sex") Integer sex, @Field("nickname") String nickname,
                                @Field("last_name") String lastName, @Field("first_name") String firstName,
                                @Field("birthday") String birthday, @Field("thumb_url") String thumbUrl);

    /**
     * 子どもの更新
     *
     * @return KidResult オブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/kids/{id}/update")
    Single<KidResult> updateKid(@Path("id") int id, @Field("sex") Integer sex, @Field("nickname") String nickname,
                                @Field("last_name") String lastName, @Field("first_name") String firstName,
                                @Field("birthday") String birthday, @Field("thumb_url") String thumbUrl);

    /**
     * 子どもの削除
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/kids/{id}/delete")
    Single<Result> deleteKid(@Path("id") int id, @Field("kid_id") int kidId);

    /**
     * 複数の子どもの登録
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/kids/create_multi")
    Call<Result> registerChildren(@FieldMap RegisterChildrenMap fields);

    /**
     * 親族の登録
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/relatives/create")
    Single<Result> createRelative(@FieldMap RelationInfoMap fields);

    /**
     * 親族の更新
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/relatives/{id}/update")
    Single<Result> updateRelative(@Path("id") int id, @FieldMap RelationInfoMap fields);

    /**
     * 親族の削除
     *
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/relatives/{id}/delete")
    Single<Result> deleteRelative(@Path("id") int id, @Field("relative_id") int relativeId);

    /**
     * コメント追加
     * @param feedContentId コンテンツのID
     * @param blabbering コメント
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/comments/post")
    Call<Result> postComment(@Field("feed_content") String feedContentId, @Field("comment") String blabbering);

    /**
     * コメント削除
     *
     * @param feedContentIdType フィードの種別とID
     * @param regDate 作成日時
     */
    @FormUrlEncoded
    @POST("/api/v3/comments/delete")
    Call<Result> deleteComment(@Field("feed_type_id") String feedContentIdType,
                               @Field("reg_date") String regDate);

    /**
     * フィード詳細の取得
     *
     * @param id フィードID
     */
    @GET("/api/v3/feeds/{id}")
    Single<FeedDetail> getFeedDetail(@Path("id") String id);

    /**
     * 閲覧履歴の取得
     *
     * @param sessionId セッションID
     */
    @GET("/api/v3/kindred/view/{session_id}")
    Call<KindredViews> getKindredViews(@Path("session_id") String sessionId);

    /**
     * 親族招待トークンの発行
     *
     * @param relType 続柄
     * @param nickname ユーザネーム
     */
    @FormUrlEncoded
    @POST("/api/beta/kindred_invite/family_invites/create")
    Call<KindredInvitation> getKindredInvitationTokenSync(@Field("rel_type") int relType,
                                                          @Field("nickname") String nickname);

    /**
     * 紐づけ申請情報の取得
     */
    @GET("/api/v3/users/me?additional=family_apply")
    Single<MeApply> getMeFamilyApply();

    /**
     * ユーザーコードによる家族への参加
     *
     * @param code ユーザーコード
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/members/join_by_user_code")
    Single<Result> joinFamilyByUserCode(@Field("user_code") String code);

    /**
     * 紐づけ申請を行う
     *
     * @param code コード
     * @return リザルトオブジェクト
     */
    @FormUrlEncoded
    @POST("/api/v3/families/members/apply")
    Single<Result> applyFamily(@Field("code") String code);

    /**
     * 注文履歴の取得
     */
    @GET("/api/v3/products/order_histories")
    Call<OrderHistories> getOrderHistories();

    /**
     * カート情報の取得
     *
     * @param currentSessionHash 現在のカートID
     */
    @GET("/api/v3/products/cart")
    Call<ProductsCart> getProductsCarts(@Query("session_hash") String currentSessionHash);

    /**
     * カートへのポイント利用の適用
     *
     * @param sessionHash セッションHash
     * @param pointUsage ポイント利用量
     */
    @FormUrlEncoded
    @POST("/api/v3/products/cart/points/apply")
    Call<PointsApply> postUsePoints(@Field("session_hash") String sessionHash,
                                     @Field("points") int pointUsage);

    // region Photos

    /**
     * 写真一覧の取得
     *
     * @param minPhotoId ページネーション用の最小のphoto id
     * @param maxPhotoId ページネーション用の最大のphoto id
     */
    @GET("/api/v3/photos")
    Call<Photos> getPhotoListSync(@Query("min_photo_id") Long minPhotoId, @Query("max_photo_id") Long maxPhotoId);

    /**
     * 写真の差分の取得
     *
     * @param lastDate 最終取得日時
     */
    @GET("/api/v3/photos/deltas")
    Call<PhotoDeltas> getPhotoDeltaListSync(@Query("last_date") long lastDate);

    /**
     * 写真情報の更新
     *
     * @param photoId フォトID
     * @param photoDate 写真の日付
     * @param isFav お気に入り
     */
    @FormUrlEncoded
    @POST("/api/v3/photos/{photoId}/update")
    Single<Result> updatePhoto(@Path("photoId") int photoId,
                               @Field("photo_date") Integer photoDate,
                               @Field("fav") Integer isFav);

    /**
     * 写真の削除
     * @param photoId 対象photoId
     */
    @GET("/api/v3/photos/{photoId}/delete")
    Call<Result> deletePhotoSync(@Path("photoId") int photoId);

    /**
     * 写真詳細の取得
     * @param photoId フォトID
     * @return PhotoDetail オブジェクト
     */
    @GET("/api/v3/photos/{photoId}")
    Call<PhotoDetail> getPhotoSync(@Path("photoId") int photoId);

    /**
     * 写真用 jwtトークンの発行
     */
    @POST("/api/v3/photos/jwt")
    Call<PhotosToken> gePhotosToken();

    /**
     * AWS Tokenの取得
     *
     * @param isUpload アップロード用か否か
     */
    @GET("/api/v3/tokens")
    Single<AwsTokens> getAwsTokens(@Query("is_upload") int isUpload);

    /**
     * AWS Tokenの取得
     *
     * @param isUpload アップロード用か否か
     */
    @GET("/api/v3/tokens")
    Call<AwsTokens> getAwsTokensSync(@Query("is_upload") int isUpload);

    // endregion

    // region Videos

    /**
     * 動画一覧の取得
     *
     * @param minVideoId ページネーション用の最小のvideo id
     * @param maxVideoId ページネーション用の最大のvideo id
     */
    @GET("/api/v3/videos")
    Call<Videos> getVideoListSync(@Query("min_video_id") Long minVideoId, @Query("max_video_id") Long maxVideoId);

    /**
     * 動画の差分の取得
     *
     * @param lastDate 最終取得日時
     */
    @GET("/api/v3/videos/deltas")
    Call<VideoDeltas> getVideoDeltaListSync(@Query("last_date") long lastDate);

    /**
     * 動画情報の更新
     *
     * @param videoId 動画ID
     * @param videoDate 動画の日付
     */
    @FormUrlEncoded
    @POST("/api/v3/videos/{video_id}/update")
    Single<Result> updateVideo(@Path("video_id") int videoId,
                               @Field("video_date") int videoDate);

    /**
     * 動画の削除
     *
     * @param videoId 対象のvideoId
     */
    @FormUrlEncoded
    @POST("/api/v3/videos/{video_id}/delete")
    Single<Result> deleteVideo(@Path("video_id") int videoId,
                               @Field("video_id") int _videoId);

    /**
     * 動画の署名付きURLの取得
     *
     * @param fileKey ファイルキー
     */
    @GET("/api/v3/videos/signed_url")
    Single<VideoSignatureUrl> getVideoSignatureUrl(@Query("key") String fileKey);

    /**
     * 動画詳細の取得
     *
     * @param videoId 動画ID
     */
    @GET("/api/v3/videos/{video_id}")
    Single<VideoDetail> getVideo(@Path("video_id") int videoId);
    // endregion

    /**
     * プリント写真の設定
     * @param printItemId プリントアイテムID
     * @param itemType アイテムの種類
     * @param photoDate アイテムの日付
     * @param prevPhotoId 写真ID
     * @param crockedImgUrl 切り抜き画像URL
     */
    @FormUrlEncoded
    @POST("/api/legacy/prints/post")
    Completable setPrintPhoto(@Field("print_item_id") int printItemId,
                              @Field("item_type") int itemType,
                              @Query("item_type") int itemTypeQuery,
                              @Field("item_date") String photoDate,
                              @Field("photo_ids") String prevPhotoId,
                              @Field("clipped_image_urls") String crockedImgUrl);


    /**
     * プリント写真の設定 (同期)
     *
     * @param photoDate アイテムの日付
     * @param printItemId プリントアイテムID
     * @param itemType アイテムの種類
     * @param crockedImgUrl 切り抜き画像URL
     * @param clipImgBounds 切り抜き範囲
     */
    @FormUrlEncoded
    @POST("/api/legacy/prints/post")
    Call<Void> setPrintPhotoSync(@Field("print_item_id") int printItemId,
                                 @Field("item_type") int itemType,
                                 @Query("item_type") int itemTypeQuery,
                                 @Field("item_date") String photoDate,
                                 @Field("photo_ids") String prevPhotoId,
                                 @Field("clipped_image_urls") String crockedImgUrl,
                                 @Field("clipped_bounds") String clipImgBounds);
    /**
     * プリント情報の取得
     */
    @GET("api/v3/prints")
    Single<PrintV3> getPrintV3(@Query("item_date") String date);

    /**
     * プリント情報の取得 (v4)
     * @param date アイテムの日付
     */
    @GET("api/v4/prints")
    Call<PrintV4> getPrintV4Sync(@Query("item_date") String date);

    /**
     * 先月のプリント情報の取得
     */
    @GET("api/v4/prints/tried_last_month")
    Call<TriedLastMonth> getTriedLastMonth();

    /**
     * プリントアイテム写真を作成する（既に存在する場合は何もしない）
     *
     * @param printItemPhotoFields 対象アイテムの情報
     */
    @FormUrlEncoded
    @POST("/api/v3/print_item_photos/create_if_not_exists")
    Call<PrintItemIds> createPrintItemPhotos(@FieldMap PrintItemsPhotosMap printItemPhotoFields);

    /**
     * プリントアイテム写真の取得
     *
     * @param printItemPhotoFields 対象アイテムの情報
     * @return PrintItemPhotos オブジェクト
     */
    @GET("/api/v3/print_item_photos")
    Call<PrintItemPhotos> getPrintItemPhotos(@QueryMap PrintItemsPhotosMap printItemPhotoFields);

    /**
     * プリントアイテム写真の登録
     *
     * @param photoDate アイテムの日付
     * @param printItemId プリントアイテムID
     * @param itemType アイテムの種類
     * @param prevPhotoIds 写真ID
     * @param crockedImgUrls 切り抜き画像URL
     */
    @FormUrlEncoded
    @POST("/api/v3/print_item_photos/post")
    Call<PrintItemId> postPrintItemPhoto(@Field("item_date") String photoDate,
                                         @Field("print_item_id") int printItemId,
                                         @Field("item_type") int itemType,
                                         @Field("photo_ids") String prevPhotoIds,
                                         @Field("clipped_image_urls") String crockedImgUrls,
                                         @Field("clipped_bounds") String trimBoundString,
                                           @Field("ignore_check_item_date") int ignoreCheckItemDate);

    /**
     * プリント写真の自動入力
     */
    @POST("/api/v3/prints/auto_fill")
    Call<Result> postPrintAutoFill();

    /**
     * プリントのトップコンテンツの取得
     */
    @GET("/api/v3/prints/top_contents")
    Call<PrintTopContents> getPrintsTopContents();

    /**
     * 年間契約情報の取得
     */
    @GET("/api/v3/yearly_contract")
    Single<PrintYearlyContractAccount> getPrintYearlyContractAccount();

    /**
     * 年間契約の料金の取得
     *
     * @param limitCount プリントの枚数上限
     */
    @FormUrlEncoded
    @POST("api/v3/yearly_contract/price")
    Single<PrintYearlyContractPrice> getPrintYearlyContractPrice(@Field("yearly_contract_limit_count") int limitCount);

    /**
     * 年間契約の注文
     *
     * @param limitCount プリントの枚数上限
     */
    @FormUrlEncoded
    @POST("api/v3/yearly_contract/order")
    Single<Result> orderYearlyContract(@Field("yearly_contract_limit_count") int limitCount);

    /**
     * パッケージの注文
     *
     * @param savePackageOrderFields 注文情報
     */
    @FormUrlEncoded
    @POST("/api/v3/packages/order")
    Call<Result> postPackagesOrder(@FieldMap PackagesOrderMap savePackageOrderFields);

    /**
     * パッケージの見積
     *
     * @param packagesEstimateFields 見積情報
     */
    @FormUrlEncoded
    @POST("/api/v4/packages/estimate")
    Call<PackagesEstimateV4> getPackagesEstimateV4(@FieldMap PackagesEstimateMap packagesEstimateFields);

    /**
     * 商品の注文
     *
     * @param saveProductsOrderFields 注文情報
     */
    @FormUrlEncoded
    @POST("/api/v3/products/order")
    Call<Result> postProductsOrder(@FieldMap ProductsOrderMap saveProductsOrderFields);

    /**
     * 商品の見積
     *
     * @param productsEstimateMap 見積情報
     */
    @FormUrlEncoded
    @POST("/api/v3/products/estimate")
    Call<ProductsEstimate> getProductsEstimate(@FieldMap ProductsEstimateMap productsEstimateMap);

    /**
     * 強制訴求情報の取得
     */
    @GET("/api/v3/force_appeal/get")
    Call<ForceAppealJson> getForceAppeal();

    /**
     * ストアのカテゴリ一覧の取得
     */
    @GET("/api/v3/store/get")
    Call<StoreJson> getStoreCategories();

    /**
     * クーポンの取得
     */
    @GET("/api/v3/coupons")
    Single<PrintDiscountCoupons> getCoupon();

    /**
     * クーポンの発行
     *
     * @param couponCode クーポンコード
     */
    @FormUrlEncoded
    @POST("/api/v3/coupons/issue")
    Call<PrintCouponIssue> postCoupon(@Field("coupon_code") String couponCode);

    /**
     * プリントの見積
     *
     * @param addressCount 住所の数
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/estimate")
    Single<EstimatedPriceList> printsEstimatePrice(@Field("address_count") int addressCount);

    /**
     * プリント履歴の取得
     */
    @GET("/api/v3/prints/history")
    Single<PrintHistory> getPrintHistory();

    /**
     * プリント契約の料金の取得
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/subscriptions/price")
    Single<PrintSubscriptionPriceInfo> printsSubscriptionsPrice(@Field("diff_count") int diffCount);

    /**
     * 現在の支払い方法でプリント契約を申し込む
     */
    @FormUrlEncoded
    @POST("/api/legacy/prints/subscriptions/limits/post")
    Single<PrintSubscriptionResult> subscriptionPrintWithCurrentPayment(@FieldMap PrintSubscriptionUpdateMap printSubscriptionUpdateFields);

    /**
     * 新しいクレジットカードでプリント契約を申し込む
     */
    @FormUrlEncoded
    @POST("/api/legacy/prints/subscriptions/limits/post")
    Call<PrintSubscriptionResult> subscriptionPrintWithNewCreditCard(@FieldMap PrintSubscriptionCreditCardMap subscriptionCreditFields);

    /**
     * クレジットカード情報の登録
     *
     * @param customerForm カード情報
     */
    @FormUrlEncoded
    @POST("/api/v3/payments/customers/post")
    Call<PaymentPostResult> postCreditCardInfo(@FieldMap PaymentPostMap customerForm);

    /**
     * ポイント状態の取得
     */
    @GET("/api/v3/points/status")
    Call<PointStatus> getPointStatus();

    /**
     * ポイント有効期限の取得
     */
    @GET("/api/v3/points/expirations")
    Call<PointExpirations> getPointExpirations();

    /**
     * ポイント履歴の取得
     */
    @GET("/api/v3/points/histories")
    Call<PointHistories> getPointHistories();

    /**
     * 紹介コードの取得
     *
     * @param campaignId キャンペーンID
     */
    @GET("/api/v3/referral_program/referral_code")
    Call<ReferralCode> getReferralCode(@Query("campaign_id") int campaignId);

    /**
     * 紹介コードを登録できるか否かの取得
     *
     * @param campaignId キャンペーンID
     */
    @GET("/api/v3/referral_program/can_register")
    Call<ReferralCodeAvailability> getReferrerCodeAvailable(@Query("campaign_id") int campaignId);

    /**
     * 紹介コードの登録
     *
     * @param campaignId キャンペーンID
     * @param referralCode 紹介コード
     */
    @FormUrlEncoded
    @POST("/api/v3/referral_program/register_referral_code")
    Call<Result> postReferrerCode(@Field("campaign_id") int campaignId, @Field("referral_code") String referralCode);

    /**
     * 住所の更新
     *
     * @param updateAddrFields アドレス更新情報
     * @return AddressUpdateResult
     */
    @FormUrlEncoded
    @POST("/api/v3/addresses/update")
    Single<AddressUpdateResult> updateAddress(@FieldMap AddressUpdateMap updateAddrFields);

    /**
     * 住所の登録
     *
     * @param accuratePostAddress 住所情報
     * @return AddressPostResult
     */
    @FormUrlEncoded
    @POST("/api/v3/addresses/post")
    Single<AddressPostResult> postAddress(@FieldMap AddressPostMap accuratePostAddress);

    /**
     * 住所一式の取得
     *
     * @return Addresses
     */
    @GET("/api/v3/addresses/")
    Single<Addresses> getAddresses();

    /**
     * 住所削除
     *
     * @return DeletedAddressId
     */
    @FormUrlEncoded
    @POST("/api/v3/addresses/delete")
    Call<DeletedAddressId> deleteAddress(@Field("address_id") int addressId);

    /**
     * プリント送付先住所の追加
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/addresses/post?mode=create")
    Single<Response<Void>> addPrintAddress(@FieldMap PrintAddressEditMap fields);

    /**
     * プリント送付先住所の編集
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/addresses/post?mode=update_normal")
    Single<Response<Void>> editPrintAddress(@FieldMap PrintAddressEditMap fields);

    /**
     * 空のプリント送付先住所の編集
     */
    @FormUrlEncoded
    @POST("/api/v3/prints/addresses/post?mode=update_empty")
    Single<Response<Void>> editEmptyPrintAddress(@FieldMap PrintAddressEditMap fields);

    /**
     * プリント送付先住所の削除
     */
    @FormUrlEncoded
    @POST("/api/legacy/prints/addresses/delete")
    Single<Response<Void>> deletePrintAddress(@Field("address_id") int addressId);

    /**
     * クーポンコードの適用
     *
     * @param sessionHash セッションID
     * @param couponCode  クーポンコード
     */
    @FormUrlEncoded
    @POST("/api/v3/products/cart/coupon/apply")
    Call<OrderCoupons> postGeneralCoupon(@Field("session_hash") String sessionHash,
                                                       @Field("coupon_code") String couponCode);

    /**
     * 紐づけ承認待ち情報の取得
     */
    @GET("/api/v3/users/me?additional=family_accept")
    Single<MeAccept> getMeFamilyAccept();

    /**
     * 機能切り替え情報の取得
     */
    @GET("/api/v3/switch_feature")
    Single<SwitchFeaturesInfo> getSwitchFeature(@Query("debug_time") Long debugTime);

    /**
     * 広告IDの送信
     */
    @FormUrlEncoded
    @POST("/api/v3/user_attributes/post")
    Single<Result> postGoogleAdId(@Field("gps_adid") String googleAdId);

    /**
     * 広告トラッカー情報の送信
     */
    @FormUrlEncoded
    @POST("/api/v3/ads_tracker/post_ads_tracker")
    Single<Result> postAdsTracker(@Field("tracker_token") String trackerToken, @Field("tracker_name") String trackerName,
                                  @Field("device_uuid") String deviceUuid);

    /**
     * カート追加 過去写真アルバム
     */
    @FormUrlEncoded
    @POST("/api/v3/products/cart/post")
    Call<SessionHash> postCart(@FieldMap PastPhotoAlbumCartAddMap fields);

    /**
     * アニバーサリーアルバム対象の子どもIDの取得
     */
    @GET("/api/v3/anniversary_album/kid_ids")
    Call<AnnivAlbumKidIds> getAnnivAlbumKidIds();

    /**
     * アニバーサリーアルバム用の写真の選択
     */
    @GET("/api/v3/anniversary_album/photos/select")
    Call<AnnivAlbumPhotoIds> getAnnivAlbumPhotoIds(@Query("photo_count") int photoCount,
                                                   @Query("photo_date_from") int photoDateFrom,
                                                   @Query("photo_date_to") int photoDateTo);

    /**
     * アニバーサリーアルバムのトップコンテンツの取得
     */
    @GET("/api/v3/anniversary_album/top_contents")
    Call<AnnivAlbumTopContents> getAnnivAlbumTopContents();

    // region past photo calendar

    /**
     * 過去写真カレンダーの注文金額の計算
     */
    @FormUrlEncoded
    @POST("/api/v3/past_photo_calendar/order_calculation")
    Single<PastPhotoCalendarOrderPrice> calculateOrderPrice(@Field("order_list") String orderList);

    /**
     * 過去写真カレンダーのトップ情報の取得
     */
    @GET("/api/v3/past_photo_calendar/top")
    Single<PastPhotoCalendarSummary> getPastPhotoCalendarSummary();

    /**
     * 過去写真カレンダーの取得
     */
    @GET("/api/v3/past_photo_calendar/get")
    Single<PastPhotoCalendarList> getPastPhotoCalendarList(@Query("item_date_list") String itemDateList);

    /**
     * 過去写真カレンダーの表示情報の取得
     */
    @GET("/api/v3/past_photo_calendar/display_info")
    Single<PastPhotoCalendarDisplayInfoList> getPastPhotoCalendarDisplayInfoList(@Query("item_date_list") String itemDateList);

    /**
     * 過去写真カレンダーの注文履歴の概要の取得
     */
    @GET("/api/v3/past_photo_calendar/order_history_top")
    Single<PastPhotoCalendarHistorySummary> getPastPhotoCalendarHistorySummary(@Query("limit") int limit,
                                                                               @Query("offset") int offset);

    /**
     * 過去写真カレンダーの注文履歴の取得
     */
    @GET("/api/v3/past_photo_calendar/order_history_get")
    Single<PastPhotoCalendarHistory> getPastPhotoCalendarHistory(@Query("order_id_list") String orderIdList);

    /**
     * 過去写真カレンダーの更新
     */
    @FormUrlEncoded
    @POST("/api/v3/past_photo_calendar/post")
    Single<Result> updatePastPhotoCalendar(@Field("photo_calendar_list") String photoCalendarList);

    /**
     * 過去写真カレンダーの注文
     */
    @FormUrlEncoded
    @POST("/api/v3/past_photo_calendar/order")
    Single<Result> orderPastPhotoCalendar(@Field("order_list") String orderList);
    // endregion

    @GET("/api/v3/birthday_board")
    Call<BirthdayBoardResource> getBirthdayBoardResource();

    // region kindred

    @GET("/api/beta/kindred_invite/kindred")
    Single<KindredList> getKindredList();

    @FormUrlEncoded
    @POST("/api/beta/kindred_invite/kindred/delete")
    Single<Result> deleteKindred(@Field("kindred_id") long kindredId);

    // endregion

    // region chat

    /**
     * 家族チャットのメッセージ取得: refDate (null で最新) 以前の limit 件
     */
    @GET("/api/v3/chats")
    Single<Chat> getChatMessages(@Query("ref_date") String refDate, @Query("limit") int limit);

    /**
     * テキストメッセージの送信
     */
    @FormUrlEncoded
    @POST("/api/v3/chats/post")
    Single<ChatResult> sendChatMessage(@Field("content_type") int contentType, @Field("text") String text);

    /**
     * スタンプの送信
     */
    @FormUrlEncoded
    @POST("/api/v3/chats/post")
    Single<ChatResult> sendChatStamp(@Field("content_type") int contentType, @Field("stamp_package_id") int stampPackageId,
                                     @Field("stamp_id") int stampId);

    /**
     * スタンプ一覧 (パッケージの id のみ)
     */
    @GET("/api/v3/stamps/indexes/{name}")
    Single<StampIndex> getStampIndex(@Path("name") String name);

    /**
     * スタンプパッケージの詳細
     */
    @GET("/api/v3/stamps/packages/{stamp_package_id}")
    Single<StampPackage> getStampPackage(@Path("stamp_package_id") int stampPackageId);

    // endregion

    // The part name also carries the file name of the uploaded image.
    @Multipart
    @POST("/api/v3/images/upload")
    Single<ImageUploadResponse> uploadImage(@Part("image_data\"; filename=\"image.jpg\" ") RequestBody imageBody);

    /**
     * This is the blocking Call form of uploadImage above and uses the same quoted part name. So
     * the server receives the file name image.jpg whatever the body holds. The Content-Type of the
     * part comes from the MediaType given to the RequestBody, not from that name. Calling
     * execute() blocks the calling thread until the upload ends. Calling enqueue() runs it in the
     * background. In either case, the caller must check the Response, because Retrofit does not
     * throw on a non-2xx status.
     */
    @Multipart
    @POST("/api/v3/images/upload")
    Call<ImageUploadResponse> uploadImageSync(@Part("image_data\"; filename=\"image.jpg\" ") RequestBody imageBody);
}
