package contract;

import android.net.Uri;

/** The content URI of the favorite photos grouped by month with a header row a day, that PhotoProvider serves. */
public final class FavoriteContract {

    public static final Uri CONTENT_URI = Uri.parse("content://com.sylavo.tfam.photos/photos/favorite_month_group");

    private FavoriteContract() {
    }
}
