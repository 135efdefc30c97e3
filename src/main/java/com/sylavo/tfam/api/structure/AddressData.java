package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * An address a zip code looks up: region (address1), city (address2) and street (address3).
 * EMPTY stands for a lookup that found nothing.
 */
public class AddressData {
    public static final AddressData EMPTY = new AddressData("", "", "");

    @Json(name = "address1")
    private final String address1;
    @Json(name = "address2")
    private final String address2;
    @Json(name = "address3")
    private final String address3;

    public AddressData(String address1, String address2, String address3) {
        this.address1 = address1;
        this.address2 = address2;
        this.address3 = address3;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getAddress3() {
        return address3;
    }
}
