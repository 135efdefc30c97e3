/*
 * Gathers app-wide helpers: window styling, sign-out and cache clearing, resource XML parsing,
 * version and package lookups, URL checks, session and mode checks, date and duration formatting,
 * and a logging layer over Timber and Crashlytics. Nearly all helpers are stateless; the app
 * scheme string is cached in a static field after its first read. The many short aliases each
 * delegate to one method, so changing that method changes every alias that calls it.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.FammKindredApi;
import com.sylavo.tfam.api.FammKindredTokenApiManager;
import com.sylavo.tfam.api.structure.User;
import com.sylavo.tfam.familyinvite.FamilyInvitationData;
import com.sylavo.tfam.kindred.KindredCache;
import com.sylavo.tfam.providers.MediaDatabaseHelper;
import com.sylavo.tfam.providers.TimelineEntry;

import app.cloud.AppSession;
import app.cloud.FamilyManager;
import app.cloud.SwitchFeatureCache;
import app.push.FcmTokenStore;
import timber.log.Timber;
import app.remote.PhotosTokenRepository;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Logger {

    /**
     * Set by the first getAppScheme call and kept for the life of the process.
     */
    private static String cachedAppScheme;

    /**
     * The translucent-status flag must be cleared and system-bar background drawing enabled, or
     * the status bar color has no effect.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        final Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * Signs out of Firebase first. It then clears the session, stored data, API service instances,
     * the media database, timeline entries, family state, kindred service and tokens, caches, the
     * saved FCM token and the photos token.
     */
    public static void logout(Context context) {
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.signOut();
        AppSession.SingletonHolder.get().logout(context);
        AppDataCleaner.clearAll(context);
        FammApi.clearService();
        MediaDatabaseHelper.Companion.getInstance(context).clearAll();
        TimelineEntry.deleteAll(context);
        FamilyManager.getInstance().clear();
        FammKindredApi.clearService();
        FammKindredTokenApiManager.getInstance(context).reset(context);
        KindredCache.getInstance().reset();
        AppDataCleaner.CacheCleaner.clear(context);
        new FcmTokenStore(context).save(null);
        SwitchFeatureCache.getInstance().clear();
        PhotosTokenRepository.Companion.getInstance().clearToken();
    }

    /**
     * A lighter reset than logout. It keeps the Firebase sign-in, the session and kindred state,
     * and calls clearCache where logout calls clearAll.
     */
    public static void clearServices(Context context) {
        FammApi.clearService();
        MediaDatabaseHelper.Companion.getInstance(context).clearAll();
        FamilyManager.getInstance().clear();
        AppDataCleaner.clearCache(context);
        AppDataCleaner.CacheCleaner.clear(context);
    }

    /**
     * Collects the first two attributes of each extra element as key and value, in document order.
     * A repeated key keeps its first position but takes the last value. The attributes' order in
     * the XML, not their names, decides which one is the key.
     */
    @NonNull
    public static LinkedHashMap<String,String> createMapByParsingResource(@NonNull Resources resources, int resourceId)
            throws XmlPullParserException, IOException {

        XmlResourceParser parser = resources.getXml(resourceId);
        try {

        final LinkedHashMap<String,String> result = new LinkedHashMap<>();

        int event;
        do {
            // Advances one event at a time. The loop checks END_DOCUMENT only after handling an
            // event, so the final event is read before the loop exits.
            event = parser.next();

            if (event == XmlPullParser.START_TAG) {
                if ("extra".equals(parser.getName())) {
                    final String key = parser.getAttributeValue(0);
                    final String value = parser.getAttributeValue(1);

                    result.put(key, value);
                }
            }

        } while(event != XmlPullParser.END_DOCUMENT);

        return result;
        } finally {
            // Runs on both the normal return and a parse exception, so the parser is always
            // released.
            parser.close();
        }
    }

    /**
     * Hours are dropped: 3,725,000 ms is 3725 s, minutes = 125 / 60 = 2, seconds = 5, giving
     * "2:05". Locale.US keeps the digits ASCII.
     */
    public static String formatDuration(int millis) {
        int time = millis / 1000;
        int minutes = time % 3600 / 60;
        int secs = time % 60;
        return String.format(Locale.US, "%d:%02d", minutes, secs);
    }

    public static String getAppVersionText(Context context) {
        final String versionName = getVersionName(context);
        return context.getString(R.string.version_text, versionName);
    }

    /**
     * Returns 0 when no window manager is available; otherwise returns the width of the default
     * display.
     */
    public static int getDisplayWidth(@NonNull Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            final Display display = wm.getDefaultDisplay();
            final Point point = new Point();
            display.getSize(point);
            return point.x;
        }
        return 0;
    }

    /**
     * The first call reads the resource; later calls return the cached string and ignore the
     * context.
     */
    @NonNull
    public static String getAppScheme(@NonNull Context context) {
        if (cachedAppScheme == null) {
            cachedAppScheme = context.getString(R.string.application_scheme);
        }

        return cachedAppScheme;
    }

    @NonNull
    public static FamilyInvitationData createInvitationData(Context context, User user) {
        final String familyCode = user.getUserCode();

        // The link is the server base URL, then /ext/link/family/, then the user's code; the whole
        // link is then placed into the localized invitation message.
        final String invitationUrl = ApiClientProvider.getServerConfig(context).getUrl()
                + "/ext/link/family/" + familyCode;

        final String invitationMessage = context.getString(R.string.invite_family_message,
                invitationUrl);

        return new FamilyInvitationData(invitationUrl, invitationMessage);
    }

    /**
     * When the package can't be found, logs the exception and returns Integer.MAX_VALUE.
     */
    public static int currentVersion(@NonNull Context context) {
        try {
            final PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            d(e);
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Returns "" when the lookup fails. versionName can itself be null when the package declares
     * no version name.
     */
    public static String getVersionName(@NonNull Context context) {
        String versionName = "";

        try {
            final PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static boolean isAppInstalled(@NonNull Context context, @NonNull String packageName) {
        boolean isInstalled = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (pi != null) {
                isInstalled = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            /* do nothing */
        }

        return isInstalled;
    }

    public static boolean isIntentUrl(@NonNull String url) {
        return url.startsWith("intent://");
    }

    /**
     * Both kindred tokens are required; having only one counts as logged out.
     */
    public static boolean isLoggedIn(@NonNull Context context) {
        final FammKindredTokenApiManager tokenApiManager = FammKindredTokenApiManager.getInstance(context);
        return !TextUtils.isEmpty(tokenApiManager.getAccessToken())
                && !TextUtils.isEmpty(tokenApiManager.getRefreshToken());
    }

    public static boolean isLeaveConfirmUrl(@NonNull String url) {
        // Only the joined path segments are compared, so scheme, host and query are ignored. Empty
        // segments are dropped, so a trailing slash still matches.
        final String path = TextUtils.join("/", Uri.parse(url).getPathSegments());
        return path.equals("ext/help/leave_confirm");
    }

    public static boolean isLeaveUrl(@NonNull String url) {
        final String path = TextUtils.join("/", Uri.parse(url).getPathSegments());
        return path.equals("ext/help/leave");
    }

    public static boolean isMailtoUrl(@NonNull String url) {
        return url.startsWith("mailto:");
    }

    public static boolean isContentPathUrl(@NonNull String url) {
        return url.startsWith("native:");
    }

    /**
     * Only the https Play Store details form matches; market: links do not.
     */
    public static boolean isMarketUrl(@NonNull String url) {
        return url.startsWith("https://play.google.com/store/apps/details?id=");
    }

    /**
     * A session counts as valid only with a positive user id and a non-empty token.
     */
    public static boolean hasValidSession(@NonNull Context context) {
        final AppSession appSession = AppSession.SingletonHolder.get();

        return appSession.getUserId(context) > 0 && !TextUtils.isEmpty(appSession.getUserToken(context));
    }

    /**
     * A prefix match on the scheme plus ://launch, so anything that follows, such as a path or
     * query, still matches.
     */
    public static boolean isAppLaunchUrl(@NonNull Context context, @NonNull String url) {
        return url.startsWith(getAppScheme(context) + "://launch");
    }

    /**
     * Wraps t so the tag becomes the recorded message and t becomes its cause. Nothing is sent to
     * Timber.
     */
    public static void logNonFatal(@NonNull String tag, @NonNull Throwable t) {
        FirebaseCrashlytics.getInstance().recordException(new Exception(tag, t));
    }

    public static void setTextStyle(@NonNull TextView textView, @StyleRes int resId) {
        textView.setTextAppearance(resId);
    }

    /**
     * Replaces every hyphen with a dot, so "2020-04-01" becomes "2020.04.01". Empty input is
     * returned unchanged.
     */
    @NonNull
    public static String normalizeDots(@NonNull String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }

        return text.replace('-', '.');
    }

    @NonNull
    public static LinkedHashMap<String,String> loadLocationMap(@NonNull Resources resources, int resourceId)
            throws XmlPullParserException, IOException {
        return createMapByParsingResource(resources, resourceId);
    }

    @NonNull
    public static FamilyInvitationData buildInvitationData(Context context, User user) {
        return createInvitationData(context, user);
    }

    public static String getAboutText(Context context) {
        return getAppVersionText(context);
    }

    public static String versionName(@NonNull Context context) {
        return getVersionName(context);
    }

    public static int getScreenWidth(@NonNull Context context) {
        return getDisplayWidth(context);
    }

    public static boolean isAppSchemeUrl(@NonNull Context context, @NonNull String url) {
        return isAppLaunchUrl(context, url);
    }

    public static void onLogout(Context context) {
        logout(context);
    }

    public static void clearUserData(Context context) {
        logout(context);
    }

    /** Mode 0 of ApplicationModePreferences: the family account. */
    public static boolean isAccountMode(@NonNull Context context) {
        return AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context) == 0;
    }

    /** Mode 1 of ApplicationModePreferences: the relatives (kindred) mode. */
    public static boolean isKindredMode(@NonNull Context context) {
        return AppPreferences.ApplicationModePreferences.getApplicationModeStatus(context) == 1;
    }

    /** A kindred link is already stored: both kindred tokens are set (code 3 of the link service). */
    public static boolean isKindredBusy(@NonNull Context context) {
        return FammKindredTokenApiManager.getInstance(context).isLoggedIn();
    }

    /** A family account is signed in, so the device can't link as a kindred viewer (code 4). */
    public static boolean isKindredDisabled(@NonNull Context context) {
        return AppSession.current().isLoggedIn(context);
    }

    /** An RFC 3339 date ("2020-04-01" or "2020-04-01T00:00:00+09:00") reads "2020/04/01"; an unset one ("") stays empty. */
    public static String formatDate(@NonNull String date) {
        if (date.isEmpty()) return "";
        // Only the first 10 characters are parsed, so any time or offset after them is ignored. A
        // non-empty string shorter than 10 characters throws StringIndexOutOfBoundsException.
        return LocalDate.parse(date.substring(0, 10)).format(DateTimeFormatter.ofPattern("yyyy/MM/dd", Locale.US));
    }

    // Logging: debug, info and warning lines go to Timber; errors also go to Timber, and reports
    // are recorded as non-fatal crash reports too.

    public static void d(String message) {
        // The "%s" format stops a message that contains % from being read as a format pattern.
        Timber.d("%s", message);
    }

    public static void d(Throwable t) {
        Timber.d(t);
    }

    public static void debug(String message) {
        d(message);
    }

    public static void debug(Throwable t) {
        d(t);
    }

    public static void info(String message) {
        i(message);
    }

    public static void exception(Throwable t) {
        report(t);
    }

    /**
     * The first argument here is a format. A call with only a string resolves to debug(String)
     * instead, so it is never formatted.
     */
    public static void debug(String format, Object... args) {
        Timber.d(format, args);
    }

    public static void i(String message) {
        Timber.i("%s", message);
    }

    public static void logInfo(String message) {
        i(message);
    }

    public static void log(String message) {
        d(message);
    }

    public static void log(Throwable t) {
        d(t);
    }

    /**
     * Sends the throwable and the message together at debug level, and the message is not treated
     * as a format.
     */
    public static void log(String message, Throwable t) {
        Timber.d(t, "%s", message);
    }

    public static void v(String message, Throwable t) {
        Timber.v(t, "%s", message);
    }

    public static void v(String format, Object... args) {
        Timber.v(format, args);
    }

    public static void verbose(String message, Throwable t) {
        v(message, t);
    }

    /**
     * Logs only the throwable and its stack trace, at warn level.
     */
    public static void warn(Throwable t) {
        Timber.w(t);
    }

    public static void warn(String message, Throwable t) {
        Timber.w(t, "%s", message);
    }

    public static void logWarning(Throwable t) {
        warn(t);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(String message) {
        Timber.e("%s", message);
    }

    public static void error(String message, Throwable t) {
        Timber.e(t, "%s", message);
    }

    /**
     * error("text") with no extra arguments resolves to error(String), so only calls with
     * arguments reach this formatting overload.
     */
    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void e(String message, Throwable t) {
        error(message, t);
    }

    public static void logError(Throwable t) {
        error(t);
    }

    public static void logError(String message, Throwable t) {
        error(message, t);
    }

    /**
     * Writes to Timber at error level, then records t itself in Crashlytics. report(String,
     * Throwable) differs: it wraps t in a new Exception.
     */
    public static void report(Throwable t) {
        error(t);
        FirebaseCrashlytics.getInstance().recordException(t);
    }

    /** The message becomes the recorded exception's, with t (which may be null) as its cause. */
    public static void report(String message, Throwable t) {
        // Timber receives the message and t separately, while Crashlytics receives them wrapped
        // together.
        error(message, t);
        FirebaseCrashlytics.getInstance().recordException(new Exception(message, t));
    }

    /**
     * reportError and recordError behave exactly like report(String, Throwable).
     */
    public static void reportError(String message, Throwable t) {
        report(message, t);
    }

    public static void recordError(String message, Throwable t) {
        report(message, t);
    }

    /**
     * Both logException overloads are aliases of the matching report overloads.
     */
    public static void logException(Throwable t) {
        report(t);
    }

    public static void logException(String message, Throwable t) {
        report(message, t);
    }
}
