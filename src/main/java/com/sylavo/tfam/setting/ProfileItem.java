/*
 * Immutable parcelable holder of four strings and three ints, built only through three factories
 * that set any field the caller does not supply to -1 for ints and null for strings. For example,
 * newItem(t, s, c, m, 5) stores value 5, extra -1, kind -1 and a null hint, while newItemWithKind
 * leaves caption null and value and extra at -1. writeToParcel and the parcel constructor must
 * list the fields in the same order (title, subtitle, caption, summary, value, extra, kind, hint),
 * or fields come back shifted into the wrong members.
 */
package com.sylavo.tfam.setting;

import android.os.Parcel;
import android.os.Parcelable;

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

    /**
     * No file descriptors are written, so no content flags are reported.
     */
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

    private ProfileItem(String title, String subtitle, String caption, String summary, int value, int extra, int kind, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.summary = summary;
        this.value = value;
        this.extra = extra;
        this.kind = kind;
        this.hint = hint;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.title);
        parcel.writeString(this.subtitle);
        parcel.writeString(this.caption);
        parcel.writeString(this.summary);
        parcel.writeInt(this.value);
        parcel.writeInt(this.extra);
        parcel.writeInt(this.kind);
        parcel.writeString(this.hint);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a new field has to be added at the same
     * position in both.
     */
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

    /**
     * Required by the Parcelable contract so Android can rebuild items, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ProfileItem> CREATOR = new Creator<ProfileItem>() {
        public ProfileItem createFromParcel(Parcel parcel) {
            return new ProfileItem(parcel);
        }

        public ProfileItem[] newArray(int size) {
            return new ProfileItem[size];
        }
    };
    public static ProfileItem newItem(String title, String subtitle, String caption, String summary, int value) {
        return new ProfileItem(title, subtitle, caption, summary, value, -1, -1, null);
    }

    public static ProfileItem newItemWithExtra(String title, String subtitle, String caption, String summary, int value, int extra) {
        return new ProfileItem(title, subtitle, caption, summary, value, extra, -1, null);
    }

    public static ProfileItem newItemWithKind(String title, String subtitle, String summary, int kind, String hint) {
        return new ProfileItem(title, subtitle, null, summary, -1, -1, kind, hint);
    }
}
