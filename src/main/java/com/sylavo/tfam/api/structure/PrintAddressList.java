/*
 * Wraps the addresses JSON array, which Moshi decodes into PrintAddress objects. toString embeds
 * the list's own string form for logging.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintAddressList {
    @Json(name = "addresses")
    private final List<PrintAddress> addresses;

    public PrintAddressList(List<PrintAddress> addresses) {
        this.addresses = addresses;
    }

    public List<PrintAddress> getAddresses() {
        return addresses;
    }

    @Override
    public String toString() {
        return "PrintAddressList{" +
                "addresses=" + addresses +
                '}';
    }
}
