package model;

import android.net.Uri;

/**
 * One slot of the sticker grid: a device photo (uri) or a file path or server URL (url); an empty
 * slot has neither.
 */
public class PhotoSlot {
    private final Uri uri;
    private final String url;

    public PhotoSlot(Uri uri, String url) {
        this.uri = uri;
        this.url = url;
    }

    public Uri getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }
}
