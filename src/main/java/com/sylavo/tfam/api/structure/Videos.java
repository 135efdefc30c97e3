/*
 * Holds a list of Video objects read from the JSON key list, plus the has_next flag that hasNext
 * returns unchanged.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class Videos {

    @Json(name = "list")
    private final List<Video> videos;

    @Json(name = "has_next")
    private final boolean hasNext;

    public Videos(List<Video> videos, boolean hasNext) {
        this.videos = videos;
        this.hasNext = hasNext;
    }

    public List<Video> getVideoList() {
        return videos;
    }

    public boolean hasNext() {
        return hasNext;
    }
}
