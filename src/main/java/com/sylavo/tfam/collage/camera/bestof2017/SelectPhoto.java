/*
 * Parcelable record of one picked photo: either a provider photo id or a camera-roll file name,
 * plus the URL shown in the thumbnails and a date. photoId stays -1, or fileName stays null, for
 * whichever kind is not used. The Parcel constructor reads the fields in the order writeToParcel
 * writes them, so both must change together.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.os.Parcel;
import android.os.Parcelable;

class SelectPhoto implements Parcelable {

    private int photoId = -1;
    private String fileName;
    private String url;
    private long date;

    SelectPhoto(String fileName, String url, long date) {
        this.fileName = fileName;
        this.url = url;
        this.date = date;
    }

    SelectPhoto(int photoId, String url, long date) {
        this.photoId = photoId;
        this.url = url;
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }

    protected SelectPhoto(Parcel in) {
        photoId = in.readInt();
        fileName = in.readString();
        url = in.readString();
        date = in.readLong();
    }

    public static final Creator<SelectPhoto> CREATOR = new Creator<SelectPhoto>() {
        @Override
        public SelectPhoto createFromParcel(Parcel in) {
            return new SelectPhoto(in);
        }

        @Override
        public SelectPhoto[] newArray(int size) {
            return new SelectPhoto[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoId);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeLong(date);
    }
}
