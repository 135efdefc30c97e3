/*
 * Pairs a string resource id that names a notification type with mutable push and mail flags, and
 * maps that id to the request attribute keys for each channel. The id is compared against resource
 * constants in an if-else chain. Photo collage has a push key but no mail key, and any id not
 * listed yields null from either getter, so callers must handle null.
 */
package com.sylavo.tfam.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.sylavo.tfam.R;

public class PushSettingItem implements Parcelable {

    private final int settingId;

    private boolean mailFlag;

    private boolean pushEnabled;

    /**
     * Returns null for photo collage and for any unlisted id, since only five types have a mail
     * attribute.
     */
    public String getMailAttributeKey() {
        if (this.settingId == R.string.family_activity_photo_type) {
            return "attributes[photo_mail]";
        } else if (this.settingId == R.string.family_activity_anniv_type) {
            return "attributes[anniv_mail]";
        } else if (this.settingId == R.string.family_activity_comment_type) {
            return "attributes[comment_mail]";
        } else if (this.settingId == R.string.family_activity_video_type) {
            return "attributes[videopost_mail]";
        } else if (this.settingId == R.string.family_activity_profile_type) {
            return "attributes[profile_mail]";
        } else {
            return null;
        }
    }

    /**
     * Six types have push keys; photo collage is the one without a mail counterpart.
     */
    public String getPushAttributeKey() {
        if (this.settingId == R.string.family_activity_photo_collage_type) {
            return "attributes[photocollage_push]";
        } else if (this.settingId == R.string.family_activity_photo_type) {
            return "attributes[photo_push]";
        } else if (this.settingId == R.string.family_activity_anniv_type) {
            return "attributes[anniv_push]";
        } else if (this.settingId == R.string.family_activity_comment_type) {
            return "attributes[comment_push]";
        } else if (this.settingId == R.string.family_activity_video_type) {
            return "attributes[videopost_push]";
        } else if (this.settingId == R.string.family_activity_profile_type) {
            return "attributes[profile_push]";
        } else {
            return null;
        }
    }

    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public int getSettingId() {
        return this.settingId;
    }

    public boolean isMailEnabled() {
        return this.mailFlag;
    }

    /**
     * Flags change in place, so every holder of the same instance sees the edit.
     */
    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setMailEnabled(boolean mailEnabled) {
        this.mailFlag = mailEnabled;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as 1 or 0 in the order id, push, mail; the parcel constructor reads the same
     * order and treats only 1 as true.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.settingId);
        parcel.writeInt(this.pushEnabled ? 1 : 0);
        parcel.writeInt(this.mailFlag ? 1 : 0);
    }

    /**
     * Argument order is push before mail, the reverse of the field declaration order.
     */
    public PushSettingItem(int settingId, boolean pushEnabled, boolean mailEnabled) {
        this.settingId = settingId;
        this.pushEnabled = pushEnabled;
        this.mailFlag = mailEnabled;
    }

    private PushSettingItem(Parcel parcel) {
        this.settingId = parcel.readInt();
        this.pushEnabled = parcel.readInt() == 1;
        this.mailFlag = parcel.readInt() == 1;
    }

    public static final Creator<PushSettingItem> CREATOR = new Creator<PushSettingItem>() {
        public PushSettingItem createFromParcel(Parcel parcel) {
            return new PushSettingItem(parcel);
        }

        public PushSettingItem[] newArray(int size) {
            return new PushSettingItem[size];
        }
    };
}
