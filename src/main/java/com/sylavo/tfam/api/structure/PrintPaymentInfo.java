/*
 * Holds a payment type code and a payment status code, decoded by Moshi and Parcelable. The two
 * boolean helpers classify the type code, and the write method and the private Parcel constructor
 * keep the same int order.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PrintPaymentInfo implements Parcelable {
    @Json(name = "payment_type")
    private final int paymentType;

    @Json(name = "payment_status")
    private final int paymentStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public boolean isCareerPayment() {
        // True only for type codes 3, 4 or 5. For example, 4 gives true, while 1 or 6 gives false.
        return (paymentType == 3 || paymentType == 4 || paymentType == 5);
    }

    public boolean isCreditCardPayment() {
        // True only when the code equals 1. A code of 0, 2 or anything else makes both this helper
        // and isCareerPayment() return false.
        return (paymentType == 1);
    }

    public PrintPaymentInfo(int paymentType, int paymentStatus) {
        this.paymentType = paymentType;
        this.paymentStatus = paymentStatus;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written before status. The private constructor reads them in the same order, so
        // swapping either side would exchange the two values.
        dest.writeInt(this.paymentType);
        dest.writeInt(this.paymentStatus);
    }

    public static final Creator<PrintPaymentInfo> CREATOR = new Creator<PrintPaymentInfo>() {
        @Override
        public PrintPaymentInfo createFromParcel(Parcel source) {
            return new PrintPaymentInfo(source);
        }

        @Override
        public PrintPaymentInfo[] newArray(int size) {
            return new PrintPaymentInfo[size];
        }
    };

    private PrintPaymentInfo(Parcel source) {
        this.paymentType = source.readInt();
        this.paymentStatus = source.readInt();
    }
}
