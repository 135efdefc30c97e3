package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import org.parceler.Parcel;

/**
 * Each flag is an int; the isXxxOn getters treat only 1 as on, so 0 or any other value reads as
 * off. Fields stay package-private for Setting$$Parcelable.
 */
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
    @Json(name = "chat_read_config")
    int chatReadConfig;

    /**
     * Mind the pair order: photoPush comes before photoMail and videoPostPush before
     * videoPostMail, unlike the other mail-then-push pairs.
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
        return anniversaryMail == 1;
    }

    public boolean isAnniversaryPushOn() {
        return anniversaryPush == 1;
    }

    public boolean isCommentMailOn() {
        return commentMail == 1;
    }

    public boolean isCommentPushOn() {
        return commentPush == 1;
    }

    public boolean isPhotoCollageMailOn() {
        return photoCollageMail == 1;
    }

    public boolean isPhotoCollagePushOn() {
        return photoCollagePush == 1;
    }

    public boolean isPhotoMailOn() {
        return photoMail == 1;
    }

    public boolean isPhotoPushOn() {
        return photoPush == 1;
    }

    public boolean isProfileMailOn() {
        return profileMail == 1;
    }

    public boolean isProfilePushOn() {
        return profilePush == 1;
    }

    public boolean isVideoPostMailOn() {
        return videoPostMail == 1;
    }

    public boolean isVideoPostPushOn() {
        return videoPostPush == 1;
    }

    public boolean isChatReadOn() {
        return chatReadConfig == 1;
    }
}
