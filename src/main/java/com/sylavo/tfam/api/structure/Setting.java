/*
 * Holds a user's notification settings as int flags read by Moshi from JSON: mail and push
 * switches for anniversaries, comments, photo collages, photos, profiles and video posts, plus a
 * chat read config. Each isXxxOn method compares its flag with SettingStatusType.ON, so any other
 * value reads as off. The @Parcel annotation pairs the class with Setting$$Parcelable, which reads
 * and writes the package-private fields directly.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.service.FammApiServiceConstants.SettingStatusType;

import org.parceler.Parcel;

@Parcel
public class Setting {
    @Json(name = "user_id")
    final int userId;
    @Json(name = "anniv_mail")
    final int anniversaryMail;
    @Json(name = "anniv_push")
    final int anniversaryPush;
    @Json(name = "comment_mail")
    final int commentMail;
    @Json(name = "comment_push")
    final int commentPush;
    @Json(name = "photocollage_mail")
    final int photoCollageMail;
    @Json(name = "photocollage_push")
    final int photoCollagePush;
    @Json(name = "photo_push")
    final int photoPush;
    @Json(name = "photo_mail")
    final int photoMail;
    @Json(name = "profile_mail")
    final int profileMail;
    @Json(name = "profile_push")
    final int profilePush;
    @Json(name = "videopost_push")
    final int videoPostPush;
    @Json(name = "videopost_mail")
    final int videoPostMail;
    /**
     * Unlike the other flags, this field is neither final nor set by the constructor. It stays 0
     * after construction until it is assigned, as Setting$$Parcelable does when restoring.
     */
    @Json(name = "chat_read_config")
    int chatReadConfig;

    /**
     * Setting$$Parcelable.read passes values in this parameter order. Reordering these same-typed
     * int parameters still compiles but swaps flags.
     */
    public Setting(int userId, int anniversaryMail, int anniversaryPush,
                   int commentMail, int commentPush, int photoCollageMail,
                   int photoCollagePush, int photoPush, int photoMail,
                   int profileMail, int profilePush, int videoPostPush, int videoPostMail) {

        this.userId = userId;
        this.anniversaryMail = anniversaryMail;
        this.anniversaryPush = anniversaryPush;
        this.commentMail = commentMail;
        this.commentPush = commentPush;
        this.photoCollageMail = photoCollageMail;
        this.photoCollagePush = photoCollagePush;
        this.photoPush = photoPush;
        this.photoMail = photoMail;
        this.profileMail = profileMail;
        this.profilePush = profilePush;
        this.videoPostPush = videoPostPush;
        this.videoPostMail = videoPostMail;
    }

    public int getUserId() {
        return userId;
    }

    public boolean isAnniversaryMailOn() {
        return anniversaryMail == SettingStatusType.ON;
    }

    public boolean isAnniversaryPushOn() {
        return anniversaryPush == SettingStatusType.ON;
    }

    public boolean isCommentMailOn() {
        return commentMail == SettingStatusType.ON;
    }

    public boolean isCommentPushOn() {
        return commentPush == SettingStatusType.ON;
    }

    public boolean isPhotoCollageMailOn() {
        return photoCollageMail == SettingStatusType.ON;
    }

    public boolean isPhotoCollagePushOn() {
        return photoCollagePush == SettingStatusType.ON;
    }

    public boolean isPhotoMailOn() {
        return photoMail == SettingStatusType.ON;
    }

    public boolean isPhotoPushOn() {
        return photoPush == SettingStatusType.ON;
    }

    public boolean isProfileMailOn() {
        return profileMail == SettingStatusType.ON;
    }

    public boolean isProfilePushOn() {
        return profilePush == SettingStatusType.ON;
    }

    public boolean isVideoPostMailOn() {
        return videoPostMail == SettingStatusType.ON;
    }

    public boolean isVideoPostPushOn() {
        return videoPostPush == SettingStatusType.ON;
    }

    /**
     * chatReadConfig uses the same ON test. On an object built only through the constructor it is
     * 0, so the result then depends only on whether ON equals 0.
     */
    public boolean isChatReadOn() {
        return chatReadConfig == SettingStatusType.ON;
    }
}
