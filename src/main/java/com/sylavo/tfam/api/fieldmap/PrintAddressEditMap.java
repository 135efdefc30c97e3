package com.sylavo.tfam.api.fieldmap;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * Provides a map of request parameters for print address register and edit api
 *
 */
public class PrintAddressEditMap extends HashMap<String, String> {

    public static PrintAddressEditMap from(final String name,
                                           final String countryCode,
                                           final int locationId,
                                           final String zipCode,
                                           final String address1,
                                           final String address2,
                                           final int type,
                                           final Integer addressId) {
        PrintAddressEditMap map = new PrintAddressEditMap();
        map.put("name", name);
        map.put("country_code", countryCode);
        map.put("location_id", String.valueOf(locationId));
        map.put("postal_code", zipCode);
        map.put("address1", address1);
        map.put("address2", TextUtils.isEmpty(address2) ? "" : address2);
        map.put("address_type", String.valueOf(type));
        if ( addressId != null ) {
            map.put("address_id", String.valueOf(addressId));
        }
        return map;
    }


    private PrintAddressEditMap() { }


}
