/*
 * Describes a server by name, url and socket value, read from JSON. The fields are package-private
 * and not final, so code in the same package can read or change them without the getters.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class DevelopServerConfig {
    @Json(name = "name")
    String name;
    @Json(name = "url")
    String url;
    @Json(name = "socket")
    String socket;

    public DevelopServerConfig(String name, String url, String socket) {
        this.name = name;
        this.url = url;
        this.socket = socket;
    }

    public String getName() {
        return name;
    }

    public String getSocket() {
        return socket;
    }

    public String getUrl() {
        return url;
    }
}
