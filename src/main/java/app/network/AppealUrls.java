/*
 * Reads each remote value on demand from the shared FirebaseRemoteConfig instance. Every getter
 * goes through config(), which registers the defaults again and returns the singleton, so reading
 * never waits on the network. Only load() contacts the server, and values it activates replace the
 * defaults for all later reads. A key with no default and no fetched value reads the library's
 * empty value: 0, false or an empty string.
 */
package app.network;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The remotely configured appeal texts and URLs, flags and the latest app version, read from
 * Firebase Remote Config. Until a fetch succeeds, the defaults below are read.
 */
public final class AppealUrls {

    private static final String LATEST_VERSION = "latest_version";
    private static final String REMOTE_LOGGING_ENABLED = "remote_logging_enabled";
    private static final String PHOTO_ALBUM_BINDER_SALES_ENABLED = "photo_album_binder_sales_enabled";
    private static final String PHOTO_ALBUM_BINDER_SALES_URL = "photo_album_binder_sales_url";
    private static final String UPLOAD_ALLOWED = "upload_allowed";
    private static final String PRINT_ORDER_URL = "print_order_url";
    private static final String CHILD_REGISTRATION_TITLE = "child_registration_title";
    private static final String CHILD_REGISTRATION_DESCRIPTION = "child_registration_description";
    private static final String INSTAGRAM_APPEAL_TEXT = "instagram_appeal_text";
    private static final String BIRTHDAY_BOARD_APPEAL_URL = "birthday_board_appeal_url";
    private static final String COUNTRY_CODES_JSON = "country_codes_json";

    private AppealUrls() {
    }

    /**
     * Only the upload flag and the country codes list get defaults, and the map is rebuilt and set
     * on every call.
     */
    private static FirebaseRemoteConfig config() {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        final Map<String, Object> defaults = new HashMap<>();
        defaults.put(UPLOAD_ALLOWED, true);
        defaults.put(COUNTRY_CODES_JSON, "{\"country_codes\":[]}");
        config.setDefaultsAsync(defaults);
        return config;
    }

    /** Fetches and activates the remote values; blocks, so it runs off the main thread. */
    public static void load() {
        try {
            // fetchAndActivate makes the fetched values the ones the getters return once it
            // succeeds. Any exception, a failed fetch included, is only logged, so earlier values
            // stay in place.
            Tasks.await(config().fetchAndActivate());
        } catch (Exception e) {
            Logger.d(e);
        }
    }

    public static long latestVersion() {
        return config().getLong(LATEST_VERSION);
    }

    public static boolean isRemoteLoggingEnabled() {
        return config().getBoolean(REMOTE_LOGGING_ENABLED);
    }

    public static boolean isPhotoAlbumBinderSalesEnabled() {
        return config().getBoolean(PHOTO_ALBUM_BINDER_SALES_ENABLED);
    }

    public static String getPhotoAlbumBinderSalesUrl() {
        return config().getString(PHOTO_ALBUM_BINDER_SALES_URL);
    }

    /** Whether this device may upload. */
    public static boolean isAllowed() {
        return config().getBoolean(UPLOAD_ALLOWED);
    }

    public static String getUrl() {
        return config().getString(PRINT_ORDER_URL);
    }

    public static String getTitle() {
        return config().getString(CHILD_REGISTRATION_TITLE);
    }

    public static String getDescription() {
        return config().getString(CHILD_REGISTRATION_DESCRIPTION);
    }

    public static String getAppealText() {
        return config().getString(INSTAGRAM_APPEAL_TEXT);
    }

    public static String appealUrl() {
        return config().getString(BIRTHDAY_BOARD_APPEAL_URL);
    }

    /**
     * The default is a JSON object with an empty country_codes array, so a caller parses an empty
     * list rather than an empty string.
     */
    public static String getCountryCodesJson() {
        return config().getString(COUNTRY_CODES_JSON);
    }
}
