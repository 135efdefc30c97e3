/*
 * Carries banner images, campaign texts, a header image string and a force-update flag, all
 * decoded by Moshi from snake_case keys. It is Parcelable so it can pass between Android
 * components. The two nested objects are Parcelable too and are written inline, so one Parcel
 * carries the whole tree. Writing and the Parcel constructor must walk the fields in the same
 * order.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelCompat;

import com.squareup.moshi.Json;

public class PrintAdditionalInformation implements Parcelable {

    @Json(name = "banner_images")
    public final PrintBannerImages bannerImages;

    @Json(name = "select_address_header_image")
    public final String selectAddressHeaderImage;

    @Json(name = "campaign_texts")
    public final PrintCampaignTexts campaignTexts;

    @Json(name = "force_update")
    public final boolean isForceUpdate;

    /**
     * The boolean travels through the Parcel as an int using these two values. Reading treats only
     * 1 as true, so any other int read back becomes false.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    public PrintAdditionalInformation(PrintBannerImages bannerImages, PrintCampaignTexts campaignTexts, String selectAddressHeaderImage, boolean isForceUpdate) {
        this.bannerImages = bannerImages;
        this.selectAddressHeaderImage = selectAddressHeaderImage;
        this.campaignTexts = campaignTexts;
        this.isForceUpdate = isForceUpdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is banner images, campaign texts, header image, then flag. It differs
        // from the field declaration order, which does not matter, but it must match the Parcel
        // constructor step for step or every later value is read from the wrong position.
        dest.writeParcelable(bannerImages, flags);
        dest.writeParcelable(campaignTexts, flags);
        dest.writeString(selectAddressHeaderImage);
        dest.writeInt(isForceUpdate ? TRUE : FALSE);
    }

    public static final Creator<PrintAdditionalInformation> CREATOR = new Creator<PrintAdditionalInformation>() {
        @Override
        public PrintAdditionalInformation createFromParcel(Parcel source) {
            return new PrintAdditionalInformation(source);
        }

        @Override
        public PrintAdditionalInformation[] newArray(int size) {
            return new PrintAdditionalInformation[size];
        }
    };

    public PrintAdditionalInformation(Parcel source) {
        // The class loader and expected class let ParcelCompat rebuild the nested object through
        // its own CREATOR. A null written by writeParcelable comes back as null.
        this.bannerImages = ParcelCompat.readParcelable(source, PrintBannerImages.class.getClassLoader(), PrintBannerImages.class);
        this.campaignTexts = ParcelCompat.readParcelable(source, PrintCampaignTexts.class.getClassLoader(), PrintCampaignTexts.class);
        this.selectAddressHeaderImage = source.readString();
        // For example, a written 1 reads back as true and a written 0 as false.
        this.isForceUpdate = source.readInt() == TRUE;
    }
}
