/*
 * Groups up to four PrintPhoto objects decoded by Moshi from the keys photo1 to photo4. PrintPhoto
 * extends Photo with a clipped image URL. It overrides getPhotoUrl to prefer that clipped URL and
 * extends Photo's Parcel format by appending it.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.squareup.moshi.Json;

/**
 * This outer class is not Parcelable itself; only the nested PrintPhoto is.
 */
public class PrintPhotos {
    @Json(name = "photo1")
    private final PrintPhoto photo1;

    @Json(name = "photo2")
    private final PrintPhoto photo2;

    @Json(name = "photo3")
    private final PrintPhoto photo3;

    @Json(name = "photo4")
    private final PrintPhoto photo4;

    public PrintPhotos(PrintPhoto photo1, PrintPhoto photo2, PrintPhoto photo3, PrintPhoto photo4) {
        this.photo1 = photo1;
        this.photo2 = photo2;
        this.photo3 = photo3;
        this.photo4 = photo4;
    }

    public PrintPhoto getPhoto1() {
        return photo1;
    }

    public PrintPhoto getPhoto2() {
        return photo2;
    }

    public PrintPhoto getPhoto3() {
        return photo3;
    }

    public PrintPhoto getPhoto4() {
        return photo4;
    }

    public static class PrintPhoto extends Photo implements Parcelable {
        @Json(name = "clipped_image_url")
        private final String clippedImageUrl;

        public String getClippedImageUrl() {
            return clippedImageUrl;
        }

        @Override
        public String getPhotoUrl() {

            // When clippedImageUrl is null or "", the inherited URL is returned. For example, with
            // a clipped URL of "a" and an inherited URL of "b", the result is "a", and with an
            // empty clipped URL it is "b".
            return TextUtils.isEmpty(clippedImageUrl) ? super.getPhotoUrl() : clippedImageUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Photo's fields are written first and the clipped URL is added last. The Parcel
            // constructor calls super(source) before reading this string, so both sides agree on
            // the order.
            super.writeToParcel(dest, flags);
            dest.writeString(this.clippedImageUrl);
        }

        public PrintPhoto(String id, String url, int businessManagement, int coreLogic, int photoType, boolean isClipped, int clipPositionX, int clipPositionY, int clipRectangleSize, String clipLabel, int rotationDegree, int rotationDirection, String photoUrl, String clippedImageUrl) {
            // Every argument except the last is passed to Photo in its declared order, and only
            // the clipped URL is kept here.
            super(id, url, businessManagement, coreLogic, photoType, isClipped, clipPositionX, clipPositionY, clipRectangleSize, clipLabel, rotationDegree, rotationDirection, photoUrl);
            this.clippedImageUrl = clippedImageUrl;
        }

        public static final Creator<PrintPhoto> CREATOR = new Creator<PrintPhoto>() {
            @Override
            public PrintPhoto createFromParcel(Parcel source) {
                return new PrintPhoto(source);
            }

            @Override
            public PrintPhoto[] newArray(int size) {
                return new PrintPhoto[size];
            }
        };

        /**
         * The constructor is private, so CREATOR is the only way to rebuild a PrintPhoto from a
         * Parcel. It must read Photo's part through super before reading the trailing clipped URL.
         */
        private PrintPhoto(Parcel source) {
            super(source);
            this.clippedImageUrl = source.readString();
        }
    }
}
