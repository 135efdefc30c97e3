/*
 * Holds a background string and a list of content URL strings, decoded by Moshi. It is Parcelable
 * so it can travel inside PrintAdditionalInformation. The background field has no @Json
 * annotation, so Moshi matches it by its field name.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintBannerImages implements Parcelable {

    public final String background;
    @Json(name = "contents")
    public final List<String> contentUrls;

    public PrintBannerImages(String background, List<String> contentUrls) {
        this.background = background;
        this.contentUrls = contentUrls;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background);
        // writeStringList pairs with createStringArrayList in the Parcel constructor. A null list
        // survives the round trip as null.
        dest.writeStringList(contentUrls);
    }

    public static final Creator<PrintBannerImages> CREATOR = new Creator<PrintBannerImages>() {
        @Override
        public PrintBannerImages createFromParcel(Parcel source) {
            return new PrintBannerImages(source);
        }

        @Override
        public PrintBannerImages[] newArray(int size) {
            return new PrintBannerImages[size];
        }
    };

    public PrintBannerImages(Parcel source) {
        this.background = source.readString();
        // The values are read back in the order they were written, background first and then the
        // list. The list that comes back is a new ArrayList built from the Parcel, not the
        // sender's list instance.
        this.contentUrls = source.createStringArrayList();

    }
}
