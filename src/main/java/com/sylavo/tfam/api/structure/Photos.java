/*
 * Holds a list of photos decoded by Moshi from the JSON key list, plus the has_next flag that
 * callers read through hasNext().
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

@SuppressWarnings({"FieldCanBeLocal", "UnusedDeclaration"})
public class Photos {
    @Json(name = "list")
    private final List<Photo> photos;
    @Json(name = "has_next")
    private final boolean hasNext;


    public Photos(List<Photo> photos, boolean hasNext) {
        this.photos = photos;
        this.hasNext = hasNext;
    }

    public List<Photo> getPhotoList() {
        return photos;
    }

    public boolean hasNext(){
        return hasNext;
    }
}
