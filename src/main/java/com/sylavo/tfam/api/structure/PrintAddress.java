/*
 * Models one postal address record decoded by Moshi from snake_case JSON keys, and it is
 * Parcelable so it can pass between Android components. empty() builds a placeholder with a zero
 * addressId, and isEmpty() recognises any record whose addressId is not positive. Flags such as
 * is_active arrive as ints and become booleans only in their accessors.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

public class PrintAddress implements Parcelable {
    @Json(name = "address_id")
    private final int addressId;

    @Json(name = "family_id")
    private final int familyId;

    @Json(name = "location_id")
    private final int locationId;

    @Json(name = "address1")
    private final String address1;

    @Json(name = "address2")
    private final String address2;

    @Json(name = "country_code")
    private final String countryCode;

    @Json(name = "postal_code")
    private final String postalCode;

    @Json(name = "name")
    private final String name;

    @Json(name = "address_type")
    private final int addressType;

    /**
     * The registration date is kept as the raw int from the JSON and is not converted to a date
     * type.
     */
    @Json(name = "reg_date")
    private final int regDate;

    @Json(name = "is_active")
    private final int isActive;

    @Json(name = "status")
    private final int status;

    public PrintAddress(String name, String address1, String address2, String postalCode, String countryCode, int addressId, int familyId, int locationId, int addressType, int regDate, int isActive, int status) {
        this.name = name;
        this.address1 = address1;
        this.address2 = address2;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
        this.addressId = addressId;
        this.familyId = familyId;
        this.locationId = locationId;
        this.addressType = addressType;
        this.regDate = regDate;
        this.isActive = isActive;
        this.status = status;
    }

    /**
     * Returns a usable placeholder instead of null: every string is empty and every number is
     * zero. Because its addressId is 0, isEmpty() reports true for it.
     */
    public static PrintAddress empty() {
        return new PrintAddress("", "", "", "", "", 0, 0, 0, 0, 0, 0, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEmpty() {
        // For example, an addressId of 0 or -1 counts as empty, while 12 does not. Records read
        // from JSON with no address_id key also keep the int default of 0.
        return addressId <= 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is three ints, five strings, then four ints. The private Parcel
        // constructor reads in exactly this sequence, so a new field must be added at the same
        // position in both methods.
        dest.writeInt(this.addressId);
        dest.writeInt(this.familyId);
        dest.writeInt(this.locationId);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.name);
        dest.writeString(this.countryCode);
        dest.writeString(this.postalCode);
        dest.writeInt(this.addressType);
        dest.writeInt(this.regDate);
        dest.writeInt(this.isActive);
        dest.writeInt(this.status);
    }

    public static final Creator<PrintAddress> CREATOR = new Creator<PrintAddress>() {
        @Override
        public PrintAddress createFromParcel(Parcel source) {
            return new PrintAddress(source);
        }

        @Override
        public PrintAddress[] newArray(int size) {
            return new PrintAddress[size];
        }
    };

    /**
     * This constructor is private, so CREATOR is the only way to rebuild an address from a Parcel.
     */
    private PrintAddress(Parcel source) {
        this.addressId = source.readInt();
        this.familyId = source.readInt();
        this.locationId = source.readInt();
        this.address1 = source.readString();
        this.address2 = source.readString();
        this.name = source.readString();
        this.countryCode = source.readString();
        this.postalCode = source.readString();
        this.addressType = source.readInt();
        this.regDate = source.readInt();
        this.isActive = source.readInt();
        this.status = source.readInt();
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public int getAddressId() {
        return addressId;
    }

    public int getAddressType() {
        return addressType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getFamilyId() {
        return familyId;
    }

    public boolean isActive() {
        // Only the exact value 1 means active. 0, 2 or any other value gives false.
        return isActive == 1;
    }

    public int getLocationId() {
        return locationId;
    }

    public String getName() {
        return name;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public int getRegDate() {
        return regDate;
    }

    public int getStatus() {
        return status;
    }

}
