package com.sylavo.tfam.setting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Immutable row data. The factories fill unused int slots with -1 and unused string slots with
 * null.
 */
public class ProfileItem implements Parcelable {

    private final String caption;
    private final int value;
    private final String title;

    private final int extra;

    private final String subtitle;
    private final String summary;
    private final String hint;
    private final int kind;

    public String getSummary() {
        return summary;
    }

    public int describeContents() {
        return 0;
    }

    public String getHint() {
        return hint;
    }

    public String getTitle() {
        return this.title;
    }

    public int getValue() {
        return this.value;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public int getExtra() {
        return this.extra;
    }

    public String getCaption() {
        return this.caption;
    }
    public int getKind() {
        return this.kind;
    }

    private ProfileItem(String str, String str2, String str3, String str4, int i, int i2, int i3, String str5) {
        this.title = str;
        this.subtitle = str2;
        this.caption = str3;
        this.summary = str4;
        this.value = i;
        this.extra = i2;
        this.kind = i3;
        this.hint = str5;
    }

    /**
     * The write order must match ProfileItem(Parcel) exactly: title, subtitle, caption, summary,
     * value, extra, kind, hint. Reordering one side shifts every later field.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.caption);
        parcel.writeString(this.summary);
        parcel.writeInt(this.value);
        parcel.writeInt(this.extra);
        parcel.writeInt(this.kind);
        parcel.writeString(this.hint);
    }

    private ProfileItem(Parcel parcel) {
        this.title = parcel.readString();
        this.subtitle = parcel.readString();
        this.caption = parcel.readString();
        this.summary = parcel.readString();
        this.value = parcel.readInt();
        this.extra = parcel.readInt();
        this.kind = parcel.readInt();
        this.hint = parcel.readString();
    }

    public static final Creator<ProfileItem> CREATOR = new Creator<ProfileItem>() {
        public ProfileItem createFromParcel(Parcel parcel) {
            return new ProfileItem(parcel);
        }

        public ProfileItem[] newArray(int i) {
            return new ProfileItem[i];
        }
    };
    /**
     * Sets value only. extra and kind are -1, and there is no hint.
     */
    public static ProfileItem newItem(String str, String str2, String str3, String str4, int i) {
        ProfileItem profileItem = new ProfileItem(str, str2, str3, str4, i, -1, -1, (String) null);
        return profileItem;
    }

    /**
     * Same as newItem, but extra is kept instead of -1.
     */
    public static ProfileItem newItemWithExtra(String str, String str2, String str3, String str4, int i, int i2) {
        ProfileItem profileItem = new ProfileItem(str, str2, str3, str4, i, i2, -1, (String) null);
        return profileItem;
    }

    /**
     * The argument order differs from the other factories. The third string becomes the summary,
     * not the caption. The caption stays null, value and extra are -1, and the last string is the
     * hint.
     */
    public static ProfileItem newItemWithKind(String str, String str2, String str3, int i, String str4) {
        ProfileItem profileItem = new ProfileItem(str, str2, null, str3, -1, -1, i, str4);
        return profileItem;
    }
}
