/*
 * Wraps the JSON key list as a list of Item entries, each pairing an int id with the webview_url
 * string. Both classes are immutable holders with getters only, and the list is returned as
 * stored.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class WebViewPopUp {

    @Json(name = "list")
    private final List<Item> webViewPopUps;

    public WebViewPopUp(List<Item> webViewPopUps) {
        this.webViewPopUps = webViewPopUps;
    }

    public List<Item> getWebViewPopUps() {
        return webViewPopUps;
    }

    public static final class Item {

        @Json(name = "id")
        private final int id;

        @Json(name = "webview_url")
        private final String webViewUrl;

        public Item(int id, String webViewUrl) {
            this.id = id;
            this.webViewUrl = webViewUrl;
        }

        public int getId() {
            return id;
        }

        public String getWebViewUrl() {
            return webViewUrl;
        }
    }

}
