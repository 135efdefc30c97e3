/*
 * Holds entrance data read from JSON: a badge image url, a calendar image url and a trial print
 * count. It is Parcelable, so it can be written to and rebuilt from a Parcel. The Parcel
 * constructor and writeToParcel must use the same order: the count first, then the calendar url,
 * then the badge url.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class EntranceInfo implements Parcelable {
    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. It forwards
     * to the private Parcel constructor.
     */
    public static final Creator<EntranceInfo> CREATOR = new Creator<EntranceInfo>() {
        @Override
        public EntranceInfo createFromParcel(final Parcel source) {
            return new EntranceInfo(source);
        }

        @Override
        public EntranceInfo[] newArray(final int size) {
            return new EntranceInfo[size];
        }
    };
    @Json(name = "badge_image_url")
    private final String badgeImageUrl;
    @Json(name = "calendar_image_url")
    private final String calendarImageUrl;
    @Json(name = "trial_print_count")
    private final int trialPrintCount;

    public EntranceInfo(final int trialPrintCount, final String calendarImageUrl, final String badgeImageUrl) {
        this.trialPrintCount = trialPrintCount;
        this.calendarImageUrl = calendarImageUrl;
        this.badgeImageUrl = badgeImageUrl;
    }

    /**
     * Reads in write order. Swapping the two readString calls would not fail, since both are
     * strings, but it would silently swap the two urls.
     */
    private EntranceInfo(final Parcel in) {
        this.trialPrintCount = in.readInt();
        this.calendarImageUrl = in.readString();
        this.badgeImageUrl = in.readString();
    }

    /**
     * Returns 0 because no file descriptors are written to the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBadgeImageUrl() {
        return badgeImageUrl;
    }

    public String getCalendarImageUrl() {
        return calendarImageUrl;
    }

    public int getTrialPrintCount() {
        return trialPrintCount;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.trialPrintCount);
        dest.writeString(this.calendarImageUrl);
        dest.writeString(this.badgeImageUrl);
    }
}
