/*
 * These are the numeric and string codes exchanged with the service API, plus two request paths.
 * Each holder is an annotation type with source retention. Its members are implicitly public
 * static final, so the annotation disappears after compilation and only the inlined constants
 * remain. Several holders share values: PackageItemType and PrintItemType both use 1 and 2, and
 * PackageId.BOOK and ProductId.BOOK are both 2009. A bare number therefore does not show which
 * holder it came from.
 */
package com.sylavo.tfam.api.service;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * WITH_CACHE_API_PATHS names FAMILY_MANAGER_API_PATH before that field is declared. The field is a
 * compile-time constant string, so the qualified reference is inlined and yields the full path
 * with its query string, not null.
 */
public class FammApiServiceConstants {

    /**
     * API paths that are accessed with cache.
     */
    public static final String[] WITH_CACHE_API_PATHS = new String[]{
            FammApiServiceConstants.FAMILY_MANAGER_API_PATH,
            "/api/v3/collages"
    };

    /**
     * Family manager API PATH.
     */
    public static final String FAMILY_MANAGER_API_PATH = "/api/v3/users/me" +
            "?additional=family,family_accept,family_apply,home,unlocks";

    /**
     * The values match PrintItemType: 1 for calendar and 2 for album.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageItemType {
        int PHOTO_CALENDAR = 1;
        int PHOTO_ALBUM = 2;
    }

    /**
     * CALENDAR and ALBUM reuse PackageItemType's 1 and 2, while BOOK shares 2009 with
     * ProductId.BOOK.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PackageId {
        int ALBUM = 2;
        int CALENDAR = 1;
        int BOOK = 2009;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductId {
        int BOOK = 2009;
    }

    /**
     * 印刷アカウントステータス
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintAddressStatus {
        int TEMPORARY = 0; // 一時保存
        int ACTIVE = 1; // 有効
    }

    /**
     * These are two-letter ISO 3166-1 alpha-2 codes, so the United Kingdom is GB rather than UK.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CountryCode {
        String Australia = "AU";
        String UnitedKingdom = "GB";
        String UnitedStates = "US";
        String Japan = "JP";
    }

    /**
     * ホームにバッジを表示するメニューのタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationPageType {
        int ALBUM_TOP = 1;
        int PRINT_TOP = 2;
    }

    /**
     * アップロードの完了ステートタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UploadStatus {
        /**
         * YET is 0, so an int field left at Java's default value reads as not yet uploaded.
         */
        int YET = 0;
        int DONE = 1;
    }

    /**
     * 印刷注文登録タイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintAddressType {
        int PERSONAL = 1; //	jp		自宅へ
        int OTHER = 99;	//	jp/au/us/gb		その他
    }

    /**
     * 招待タイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface InviteType {
        int SEND_EMAIL_TO_FRIEND = 1001;
    }

    /**
     * 期間限定解除のタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnlockType {
        /**
         * The six unlock types occupy the consecutive range 200011 to 200016.
         */
        int PHOTO_SNS_SHARE = 200011;
        int SERVICE_SNS_SHARE = 200012;
        int FRIEND_SHARE = 200013;
        int FACEBOOK_LIKE = 200014;
        int GOOGLE_PLUS_ONE = 200015;
        int APP_REVIEW = 200016;
    }

    /**
     * uploadやdownloadのstatusタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BackupStatus {
        /**
         * AVAILABLE is 0, so an unset int status reads as available. The other states run from 1
         * to 4.
         */
        int AVAILABLE = 0;
        int RESERVED = 1;
        int PROCESSING = 2; // - バッチ中
        int NOT_AVAILABLE = 3;
        int ERROR = 4;
    }

    /**
     * Unlockのステートタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UnlockStatus {
        /**
         * LOCKED is 0, so an int field left at its default reads as locked.
         */
        int LOCKED = 0;
        int UNLOCKED = 1; // 有効期間内
    }

    /**
     * サービスからの通知のステートタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingStatusType {
        int OFF = 0;
        int ON = 1;
    }

    /**
     * サービスからの通知の設定項目タイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SettingAttributeType {
        /**
         * Each key wraps the setting name in attributes[...]. The anniversary keys use the
         * shortened name anniv on the wire, unlike their constant names.
         */
        String COMMENT_PUSH = "attributes[comment_push]";
        String COMMENT_MAIL = "attributes[comment_mail]";
        String PHOTO_PUSH = "attributes[photo_push]";
        String PHOTO_MAIL = "attributes[photo_mail]";
        String VIDEOPOST_PUSH = "attributes[videopost_push]";
        String VIDEOPOST_MAIL = "attributes[videopost_mail]";
        String ANNIVERSARY_PUSH = "attributes[anniv_push]";
        String ANNIVERSARY_MAIL = "attributes[anniv_mail]";
        String PROFILE_PUSH = "attributes[profile_push]";
        String PROFILE_MAIL = "attributes[profile_mail]";
        String PHOTOCOLLAGE_PUSH = "attributes[photocollage_push]";
        String PHOTOCOLLAGE_MAIL = "attributes[photocollage_mail]";
        String NOTIFICATION_ALLOWED = "attributes[notification_allowed]";
        String PUSH_TOKEN = "attributes[push_token]"; //	Fcm登録ID
        String DEVICE_UNIQ_ID = "attributes[device_uniq_id]";
    }

    /**
     * 登録コード
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintSubscriptionResultCode {
        /**
         * Only 0 means success. Any nonzero code, 1 to 3, is some other outcome.
         */
        int SUCCESS = 0;
        int ERROR = 1;
        int PARTNER_EDITED = 2;
        int IS_PROCESSING = 3;
    }

    /**
     * 既存カード使用区分
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintUseExistingCard {
        /**
         * The flag is a 0 or 1 int, not a Java boolean.
         */
        int FALSE = 0;
        int TRUE = 1;
    }

    /**
     * 支払い状態
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintPaymentStatus {
        int NONE = 0; // - 未払
        int OK = 1; // - 完了
        int ERROR = 2;	// - エラー
    }

    /**
     * 支払い方法
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintPaymentType {
        /**
         * The codes jump from 6 to 10, so they are not contiguous and cannot be used directly as
         * array indexes.
         */
        int NONE = 0;
        int WEBPAY = 1; // - ウェブペイメント
        int IAB = 2; // - アプリ内課金
        int DOCOMO = 3; // - ドコモ
        int SOFTBANK = 4; // - ソフトバンク
        int AU = 5; // - au
        int GMOPG = 6; // - GMO-PG
        int STRIPE_US = 10; // - Stripeアメリカ
    }

    /**
     * 親族のユーザーとの関係性
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KindredType {
        /**
         * UNKNOWN 0 and OTHER 99 bracket the specific relations, as OTHER 99 does in
         * PrintAddressType.
         */
        int UNKNOWN = 0;
        int GRANDFATHER = 1;	// 祖父
        int GRANDMOTHER = 2;	// 祖母
        int OTHER = 99;	// その他
    }

    /**
     * 親族の関係性
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Relationship {
        /**
         * OTHER here is 50, not the 99 used by KindredType, so values from the two holders must
         * not be compared.
         */
        int PATERNAL = 1; // 父方
        int MATERNAL = 2;	// 母方
        int OTHER = 50;	// その他
    }

    /**
     * 親族の性別
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
        /**
         * UNKNOWN is 0, so an unset int gender reads as unknown.
         */
        int UNKNOWN = 0;
        int MALE = 1;
        int FEMALE = 2;
    }

    /**
     * 印刷物区分
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintItemType {
        int PHOTO_CALENDAR = 1;
        int PHOTO_ALBUM = 2;
    }

    /**
     * 配置写真指定
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PrintPhotoPosition {
        /**
         * Positions are numbered front before back, and left before right on each side.
         */
        int FRONT_LEFT = 1;
        int FRONT_RIGHT = 2;
        int BACK_LEFT = 3;
        int BACK_RIGHT = 4;
    }

    /**
     * Tokenタイプ
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TokenType {
        /**
         * READABLE is 0, so a default int token type reads as readable.
         */
        int READABLE = 0;
        int WRITABLE = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface FamilyState {
        /**
         * The states rise in order from 0 to 2, so DONE is the largest.
         */
        int NONE = 0;
        int WAITING = 1;
        int DONE = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PutAlbum {
        /**
         * PutAlbum stores its flags as the strings "1" and "0", unlike the int flags elsewhere in
         * this class.
         */
        String YES = "1";
        String NO = "0";
    }
}
