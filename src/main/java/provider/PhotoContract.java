package provider;

import android.net.Uri;

/** The content URI of the photos table that PhotoProvider serves. */
public final class PhotoContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sylavo.tfam.photos/photos");
    public static final Uri contentUri = CONTENT_URI;

    private PhotoContract() {
    }
}
