/*
 * Wraps a list of AddressData results and hands back that same list, not a copy.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

public class AddressList {
    private final List<AddressData> results;

    public AddressList(List<AddressData> results) {
        this.results = results;
    }

    public List<AddressData> getAddressList() {
        return results;
    }
}
