/*
 * Pairs a global print price info with a payment info, filled by Moshi from the "price_info" and
 * "payment_info" JSON keys and passed between Android components as a Parcelable. writeToParcel
 * writes the two nested parcelables in a fixed order, and the private Parcel constructor reads
 * them back in that same order, so the two methods must change together.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import androidx.core.os.ParcelCompat;

public class PrintSubscriptionPriceInfo implements Parcelable {

    @Json(name = "price_info")
    private final GlobalPrintPriceInfo priceInfo;

    @Json(name = "payment_info")
    private final PrintPaymentInfo paymentInfo;

    public PrintSubscriptionPriceInfo(GlobalPrintPriceInfo priceInfo, PrintPaymentInfo paymentInfo) {
        this.priceInfo = priceInfo;
        this.paymentInfo = paymentInfo;
    }

    public GlobalPrintPriceInfo getPriceInfo() {
        return priceInfo;
    }

    public PrintPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    private PrintSubscriptionPriceInfo(Parcel in) {
        // ParcelCompat.readParcelable with the expected class gives a typed read on every API
        // level, and a null that writeParcelable wrote comes back as null.
        priceInfo = ParcelCompat.readParcelable(in, GlobalPrintPriceInfo.class.getClassLoader(), GlobalPrintPriceInfo.class);
        paymentInfo = ParcelCompat.readParcelable(in, PrintPaymentInfo.class.getClassLoader(), PrintPaymentInfo.class);
    }

    public static final Creator<PrintSubscriptionPriceInfo> CREATOR = new Creator<PrintSubscriptionPriceInfo>() {
        @Override
        public PrintSubscriptionPriceInfo createFromParcel(Parcel in) {
            return new PrintSubscriptionPriceInfo(in);
        }

        @Override
        public PrintSubscriptionPriceInfo[] newArray(int size) {
            return new PrintSubscriptionPriceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(priceInfo, flags);
        out.writeParcelable(paymentInfo, flags);
    }
}
