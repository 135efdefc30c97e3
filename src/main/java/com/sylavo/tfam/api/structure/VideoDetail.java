/*
 * Pairs one Video with its list of Comment objects in an immutable holder; neither field carries a
 * @Json key mapping.
 */
package com.sylavo.tfam.api.structure;

import java.util.List;

public class VideoDetail {

    private final Video video;

    private final List<Comment> comments;

    public VideoDetail(Video video, List<Comment> comments) {
        this.video = video;
        this.comments = comments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Video getVideo() {
        return video;
    }
}
