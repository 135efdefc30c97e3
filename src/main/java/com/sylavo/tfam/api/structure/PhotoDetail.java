/*
 * Fields are set once in the constructor and only read afterwards; neither getter checks for null.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

/**
 * Pairs one photo with its list of comments.
 */
public class PhotoDetail {

    private final Photo photo;

    private final List<Comment> comments;

    public PhotoDetail(Photo photo, List<Comment> comments) {
        this.photo = photo;
        // The list reference is kept, not copied.
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Photo getPhoto() {
        return photo;
    }
}
