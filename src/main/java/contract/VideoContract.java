package contract;

import android.net.Uri;

/** The content URI of the videos table that VideoProvider serves. */
public final class VideoContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sylavo.tfam.videos/videos");
    public static final Uri contentUri = CONTENT_URI;

    private VideoContract() {
    }
}
