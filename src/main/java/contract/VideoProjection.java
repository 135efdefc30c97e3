package contract;

import android.net.Uri;

/** The content URI of the videos grouped by month with a header row a day, that VideoProvider serves. */
public final class VideoProjection {

    public static final Uri PROJECTION = Uri.parse("content://com.sylavo.tfam.videos/videos/month_group");

    private VideoProjection() {
    }
}
