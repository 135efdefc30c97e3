package contract;

import android.net.Uri;

/** The content URI of the photos grouped by month with a header row a day, that PhotoProvider serves. */
public final class PhotoGridContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sylavo.tfam.photos/photos/month_group");

    private PhotoGridContract() {
    }
}
