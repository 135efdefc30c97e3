/*
 * Sets up process-wide services at startup and keeps them in step with preference changes and
 * activity lifecycle events. onCreate runs its init steps in a fixed order: logging, database
 * persistence, Adjust, analytics with user-identity reporting and the preference listener, time
 * zone, marketing cloud, Rx error handler, FCM registration, and the token session when signed in.
 * The user ID sent to Crashlytics, Analytics and the marketing cloud comes either from a blocking
 * kindred API call on a worker thread or from the session. Two sets of activity callbacks track
 * the current activity, the foreground flag, feature-cache refreshes and screen views.
 */
package com.sylavo.tfam;

import app.network.AppPreferences;
import app.network.Analytics;
import app.network.ApiServiceProvider;
import app.network.AppealUrls;
import app.network.FirstLaunch;
import app.network.Logger;
import app.network.MarketingCloud;
import app.cloud.AppSession;
import app.cloud.SwitchFeatureCache;
import app.cloud.TokensS3Source;
import app.lifecycle.ActivityTracker;
import app.push.FcmTokenStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.AppLaunchChecker;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.FirebaseDatabase;
import com.sylavo.tfam.api.structure.KindredFamily;
import com.sylavo.tfam.fcm.FcmRegistrationIntentService;
import com.sylavo.tfam.growth.SendFammAdjustInfoService;
import com.sylavo.tfam.kindred.MediaLifecycleObserver;
import com.sylavo.tfam.notification.NotificationDialogActivity;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class FammApplication extends Application {

    /**
     * Assigned late in onCreate, so getCurrentActivity only works after onCreate has reached that
     * point.
     */
    private ActivityTracker activityTracker;
    /**
     * Set by initAnalytics and read by getAnalytics; it stays null until initializeApp has run.
     */
    private FirebaseAnalytics analytics;
    /**
     * Written on every activity resume and pause except those of NotificationDialogActivity.
     */
    private boolean isForeground;
    /**
     * Computed once in onCreate; a later change of the device time zone does not update it.
     */
    private boolean isJapanTimeZone;

    /**
     * Kept in a field so the listener registered in initializeApp stays reachable for the
     * application's whole life.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener =
            this::onPreferenceChanged;

    private void initCoreServices() {
        Analytics.setDeviceModel(this);
        Analytics.setOsVersion(this);
    }

    /**
     * Reports the user identity for the current application mode
     */
    private void reportUserIdentity() {
        // Mode status 1 fetches the ID from the kindred API on a new thread; any other value
        // reports the session ID synchronously on the caller's thread.
        if (1 == AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this)) {
            startUserIdSync();
        } else {
            reportSessionUserId();
        }
    }

    /**
     * Populates the user ID of the kindred on a background thread
     */
    private void startUserIdSync() {
        // The mode is checked again here, so this method starts no thread unless the status is 1.
        if (1 == AppPreferences.ApplicationModePreferences.getApplicationModeStatus(this))
            new Thread(this::syncKindredUserId).start();
    }

    /**
     * Populates the user ID known to the app session
     */
    private void reportSessionUserId() {
        // An ID of 0 counts as no user: Crashlytics gets an empty ID and Analytics gets null,
        // while the marketing cloud ID is left as it was. For ID 42 all three receive "42".
        int userId = AppSession.Companion.getInstance().getUserId(this);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if (userId != 0) {
            String userIdText = String.valueOf(userId);
            crashlytics.setUserId(userIdText);
            Analytics.logEventByName(this, userIdText);
            MarketingCloud.INSTANCE.setUserId(userIdText);
        } else {
            crashlytics.setUserId("");
            Analytics.logEventByName(this, null);
        }
    }

    private void syncKindredUserId() {
        try {
            // blockingSingle waits for the response on this worker thread; a network error or a
            // null kindred ends in the catch block, which logs a non-fatal and leaves the reported
            // identity unchanged.
            KindredFamily familyResponse = ApiServiceProvider.getKindredApiService(this)
                    .getKindredFamily().blockingSingle();
            long userId = familyResponse.getKindred().getUserId();
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Only a positive ID is reported, so 0 and negative IDs both clear the Crashlytics ID.
            if (0 < userId) {
                crashlytics.setUserId(String.valueOf(userId));
                Analytics.logEventByName(this, String.valueOf(userId));
                MarketingCloud.INSTANCE.setUserId(String.valueOf(userId));
            } else {
                crashlytics.setUserId("");
                Analytics.logEventByName(this, null);
            }
        } catch (Throwable e) {
            Timber.d(e);
            Logger.logNonFatal("Failed to get kindred userId", e);
        }
    }

    static void setForeground(FammApplication application, boolean state) {
        application.isForeground = state;
    }

    private static boolean isNonEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * Empty parts are dropped before the fixed prefix is added, e.g. buildLogTag("Sync", "", "x")
     * gives "[Famm: production_release] Sync x".
     */
    static String buildLogTag(String... parts) {
        return joinTagParts(parts);
    }

    private static String joinTagParts(String... tagParts) {
        List<String> tag = Observable.fromArray(tagParts)
                .filter(FammApplication::isNonEmpty)
                .toList().blockingGet();
        // Inserted at index 0 after filtering, so the prefix always leads the tag.
        tag.add(0, "[Famm: production_release]");
        return TextUtils.join(" ", tag);
    }

    private void onPreferenceChanged(SharedPreferences sharedPreferences,
                                     String key) {
        // A new user ID is reported again; it also sends stored Adjust tracker data that arrived
        // before sign-in, but only if it was never sent and both the tracker name and token are
        // non-empty.
        if ("user_id".equals(key)) {
            reportUserIdentity();
            if (!AppPreferences.AdjustTrackerPreferences.isAdjustTrackerInfoSent(this)) {
                String tracker_name = AppPreferences.AdjustTrackerPreferences.getAdjustTrackerName(this);
                String tracker_token = AppPreferences.AdjustTrackerPreferences.getAdjustTrackerToken(this);

                if (!TextUtils.isEmpty(tracker_name) && !TextUtils.isEmpty(tracker_token)
                        && AppSession.Companion.getInstance().getUserId(this) > 0)
                    SendFammAdjustInfoService.start(this, tracker_name, tracker_token);
            }
        } else if ("application_mode_status".equals(key)) {
            // A mode change re-registers the FCM token and reports the identity again for the new
            // mode.
            registerFcmToken();
            reportUserIdentity();
        }
    }

    /**
     * Log RxJava exceptions that has no subscribers
     */
    private void setupRxErrorHandler() {
        // Without a handler, RxJava passes errors that have nowhere to go to the thread's
        // uncaught-exception handler, which crashes the app; here they are only logged.
        RxJavaPlugins.setErrorHandler(FammApplication::logUndeliverable);
    }

    private static void logUndeliverable(Throwable e) throws Throwable {
        // Unwraps the wrapper so the log shows the real cause, e.g. an UndeliverableException
        // around an IOException with message "timeout" logs "timeout".
        if (e instanceof UndeliverableException) {
            e = e.getCause();
        }
        Timber.i("Undeliverable exception: %s", e.getMessage());
    }

    private void initializeApp() {
        // The analytics instance is set first, the identity is reported once directly, and only
        // then is the listener registered to report later changes.
        initAnalytics();
        reportUserIdentity();
        AppPreferences.registerPreferenceListener(this, preferenceListener);
        initCoreServices();
    }

    private void initAnalytics() {
        analytics = FirebaseAnalytics.getInstance(this);
    }

    public void onAppResumed() {
    }

    public void onAppPaused() {
    }

    /**
     * Called from onActivityCreated for every activity
     */
    protected void onAfterActivityCreated() {
    }

    /**
     * Firebase accepts setPersistenceEnabled only before any other use of the database instance,
     * which is why this runs early in onCreate.
     */
    private void enableDatabasePersistence() {
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    private void initTracking() {
        MarketingCloud.INSTANCE.init(this);
    }

    /**
     * Plants the Timber tree used for logging
     */
    protected void initLoggerTree() {
        Timber.plant(new RemoteConfigLogTree());
    }

    private void detectJapanTimeZone() {
        TimeZone defaultTimeZone = TimeZone.getDefault();
        String displayName = defaultTimeZone.getDisplayName(false, TimeZone.LONG, Locale.ENGLISH);
        // Compares the English long name of standard (non-daylight) time, accepting either "Japan
        // Standard Time" or "JST".
        isJapanTimeZone = displayName.equals("Japan Standard Time") ||
                displayName.equals("JST");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // AppLaunchChecker reports whether an activity has ever recorded a launch from the
        // launcher; if none has, this start counts as the first launch.
        final boolean firstLaunch = !AppLaunchChecker.hasStartedFromLauncher(this);
        FirstLaunch.helper.init(this, firstLaunch);
        // The Timber tree is planted before the other init steps, so their Timber logging already
        // goes through it.
        initLoggerTree();
        enableDatabasePersistence();
        configureAdjust();
        initializeApp();
        detectJapanTimeZone();
        initTracking();
        setupRxErrorHandler();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(new MediaLifecycleObserver(this));

        // Enqueued on every process start, and again from onActivityStarted while no token is
        // stored.
        registerFcmToken();

        if (AppSession.Companion.getInstance().isSignedIn(this)) {
            TokensS3Source.getInstance().ensureSession(this);
        }

        // This tracker is registered before the callbacks below, so it sees each lifecycle event
        // first and getCurrentActivity works from here on.
        activityTracker = new ActivityTracker();
        registerActivityLifecycleCallbacks(activityTracker);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                onAfterActivityCreated();
                // Each activity creation in a signed-in session asks the feature cache to refresh;
                // refreshIfStale decides whether a reload is needed.
                if (AppSession.Companion.getInstance().isSignedIn(FammApplication.this)) {
                    SwitchFeatureCache.getInstance().refreshIfStale(FammApplication.this);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();

                // NotificationDialogActivity is skipped so that opening or closing it does not
                // change the foreground flag.
                if (!(activity instanceof NotificationDialogActivity)) {
                    setForeground(FammApplication.this, false);
                }
                onAppPaused();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Adjust.onResume();

                if (!(activity instanceof NotificationDialogActivity)) {
                    setForeground(FammApplication.this, true);
                }
                onAppResumed();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Handle null tokens
                if (new FcmTokenStore(FammApplication.this).getToken() == null) {
                    registerFcmToken();
                }

                // Report screen view preparing custom params
                final Bundle extras = activity.getIntent().getBundleExtra("screen_additional_event_params");
                // getBundleExtra returns null when the extra is absent, and that null is passed on
                // to logScreenView unchanged.
                Analytics.logScreenView(FammApplication.this, activity, extras);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }

    private static class RemoteConfigLogTree extends Timber.Tree {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            // Only while remote logging is enabled: every message, whatever its priority, is
            // written with Log.d under the prefixed tag, and the throwable is not logged.
            if (AppealUrls.isRemoteLoggingEnabled()) {
                Log.d(buildLogTag(tag, "--enabled from remote config--"), message);
            }
        }
    }

    protected void configureAdjust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");

        // The attribution listener is attached only while tracker data has never been sent; the
        // start time captured here measures how long the first callback takes.
        if (!AppPreferences.AdjustTrackerPreferences.isAdjustTrackerInfoSent(this)) {
            final long responseTimeStartMillis = SystemClock.elapsedRealtime();
            config.setOnAttributionChangedListener(
                    attribution -> onAdjustAttribution(responseTimeStartMillis, attribution));
        }

        config.setAppSecret(0L, 0L, 0L, 0L, 0L);

        Adjust.onCreate(config);
    }

    private void onAdjustAttribution(long responseTimeStartMillis, AdjustAttribution attribution) {
        // A null attribution is ignored. Otherwise the response time is logged and the tracker is
        // saved, and it is sent now only for a signed-in user. Without a signed-in user, the
        // "user_id" preference change sends it later.
        if (attribution != null) {
            trackAdjustResponseTime(responseTimeStartMillis);
            AppPreferences.AdjustTrackerPreferences.setAdjustTracker(
                    this, attribution.trackerName, attribution.trackerToken);

            if (!AppPreferences.AdjustTrackerPreferences.isAdjustTrackerInfoSent(this)) {
                boolean userSignedIn = AppSession.Companion.getInstance().getUserId(this) > 0;
                if(userSignedIn)
                    SendFammAdjustInfoService.start(this, attribution.trackerName,
                        attribution.trackerToken);
            }
        }
    }

    private void trackAdjustResponseTime(long responseTimeStartMillis) {
        // Elapsed time since configureAdjust, e.g. started at 10000 ms and called back at 12500 ms
        // gives 2500, logged as t_response_mills in a "t_debug" event.
        final long t_response_mills = SystemClock.elapsedRealtime() - responseTimeStartMillis;
        final Bundle debugParam = new Bundle();
        debugParam.putString("t_d_event_id", "adjust_response");
        debugParam.putLong("t_response_mills", t_response_mills);
        Analytics.logEvent(this, "t_debug", new Analytics.EventBuilder(this)
                .addParams(debugParam).build());
    }

    private void registerFcmToken() {
        FcmRegistrationIntentService.Companion.enqueue(this);
    }

    /**
     * App analytics module
     *
     * @return The app's {@link FirebaseAnalytics} instance
     */
    public static FirebaseAnalytics getAnalytics(Context context) {
        // The cast requires the application context to be FammApplication; the result is null if
        // initAnalytics has not run yet.
        return ((FammApplication) context.getApplicationContext()).analytics;
    }

    public static Activity getCurrentActivity(Context context) {
        // Returns whatever the tracker recorded, which FammApiBroadcastReceiver treats as possibly
        // null.
        return ((FammApplication) context.getApplicationContext()).activityTracker.getCurrentActivity();
    }
}
