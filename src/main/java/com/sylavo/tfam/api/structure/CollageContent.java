/*
 * Holds a collage's photo list and its cover photo, read from the photos and cover keys. The
 * getters return those same objects.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class CollageContent {
    @Json(name = "photos")
    private final List<Photo> photos;
    @Json(name = "cover")
    private final Photo cover;

    public CollageContent(List<Photo> photos, Photo cover) {
        this.photos = photos;
        this.cover = cover;
    }

    public Photo getCover() {
        return cover;
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
