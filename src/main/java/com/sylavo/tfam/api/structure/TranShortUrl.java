/*
 * Holds a single string taken from the JSON url key; the getter returns it unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class TranShortUrl {
    @Json(name = "url")
    private final String url;

    public TranShortUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
