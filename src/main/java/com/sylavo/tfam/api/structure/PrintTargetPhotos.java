/*
 * One page of photos parsed by Moshi, with has_next read into hasNext as the flag for whether more
 * follow.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintTargetPhotos {

    @Json(name = "photos")
    public final List<Photo> photos;

    @Json(name = "has_next")
    public final boolean hasNext;

    public PrintTargetPhotos(List<Photo>photos, boolean hasNext) {
        this.photos = photos;
        this.hasNext = hasNext;
    }
}
