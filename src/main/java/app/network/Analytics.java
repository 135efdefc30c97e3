/*
 * Sends analytics events and user properties through the analytics instance that FammApplication
 * returns for a context. Screen, click and fragment events start from a default bundle holding the
 * network type, merge the caller's params over it, then add class names or view tags cut by
 * truncateName to at most 100 characters. EventBuilder fills the same kind of bundle one key at a
 * time and wraps it in an EventParams. logEvent and logEventWithOptionalParams unwrap that
 * EventParams and send its bundle unchanged.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sylavo.tfam.FammApplication;

public class Analytics {

    /**
     * The bundle is sent exactly as EventBuilder left it, so no network entry is added here.
     * params must not be null, because getBundle reads its field directly.
     */
    public static void logEvent(Context context, String event, EventParams params) {
        FammApplication.getAnalytics(context).logEvent(event, EventParams.getBundle(params));
    }

    /**
     * Caller params go in after the default network entry, so a t_network key in params replaces
     * it. t_activity is written last and so always overrides a caller value. activity must be
     * non-null.
     */
    public static void logScreenView(Context context, Activity activity, Bundle params) {
        final Bundle bundle = createDefaultBundle(context);
        if (params != null) {
            bundle.putAll(params);
        }
        bundle.putString("t_activity", getActivityClassName(activity));

        FammApplication.getAnalytics(context).logEvent("t_screen", bundle);
    }

    /**
     * When params is given, its bundle is used alone and no default is added here. When it is
     * null, only the network-type default is sent.
     */
    public static void logEventWithOptionalParams(Context context,
                                                  String event,
                                                  @Nullable EventParams params) {
        final Bundle bundle = params != null
                ? EventParams.getBundle(params)
                : createDefaultBundle(context);

        FammApplication.getAnalytics(context).logEvent(event, bundle);
    }

    /**
     * t_activity is added only when the view's own context is an Activity, so a view whose context
     * is a wrapper around the activity logs no activity name. A missing tag, or one that is not a
     * String, is sent as an empty t_view_tag.
     */
    public static void logViewClick(Context context, View view, Bundle params) {
        final Bundle bundle = createDefaultBundle(context);
        if (params != null) {
            bundle.putAll(params);
        }
        final Context activity = view.getContext();
        if (activity instanceof Activity) {
            bundle.putString("t_activity",
                    getActivityClassName((Activity) activity));
        }
        bundle.putString("t_view_tag", getViewTag(view));

        FammApplication.getAnalytics(context).logEvent("t_view", bundle);
    }

    /**
     * Uses the same t_view event name as logViewClick, told apart by t_fragment instead of
     * t_view_tag. A fragment that is not attached returns a null context, so t_activity is skipped
     * then.
     */
    public static void logFragmentView(Context context, Fragment fragment, Bundle params) {
        final Bundle bundle = createDefaultBundle(context);
        if (params != null) {
            bundle.putAll(params);
        }

        if (fragment.getContext() != null
                && fragment.getContext() instanceof Activity) {
            bundle.putString("t_activity",
                    getActivityClassName((Activity)fragment.getContext()));
        }

        bundle.putString("t_fragment", getFragmentClassName(fragment));

        FammApplication.getAnalytics(context).logEvent("t_view", bundle);
    }

    /**
     * User properties are strings, so the count is sent as decimal text, for example 3600 becomes
     * "3600".
     */
    public static void setRegisteredSeconds(Context context, int seconds) {
        FammApplication.getAnalytics(context).setUserProperty(
                "t_registered_sec", String.valueOf(seconds));
    }

    /**
     * Sends the bare event with a null bundle, so not even the network type is attached.
     */
    public static void logEventByName(Context context, @NonNull String eventName) {

        FammApplication.getAnalytics(context).logEvent(eventName, null);
    }

    public static void setDeviceModel(Context context) {
        FammApplication.getAnalytics(context).setUserProperty(
                "t_device_model", Build.MODEL);
    }

    public static void setFamilyId(Context context, String familyId) {
        FammApplication.getAnalytics(context).setUserProperty(
                "t_family_id", familyId);
    }

    /**
     * Sends the numeric API level, for example "33", not the release name.
     */
    public static void setOsVersion(Context context) {
        FammApplication.getAnalytics(context).setUserProperty(
                "t_os_version", String.valueOf(Build.VERSION.SDK_INT));
    }

    private static String getActivityClassName(@NonNull Activity activity) {
        return truncateName(activity.getClass().getSimpleName());
    }

    private static String getFragmentClassName(@NonNull Fragment fragment) {
        return truncateName(fragment.getClass().getSimpleName());
    }

    /**
     * Cuts at 100 characters: a 120-character name keeps indices 0 to 99, and a shorter name
     * returns unchanged.
     */
    private static String truncateName(@NonNull String name) {
        return name.length() > 100 ? name.substring(0, 100) : name;
    }

    /**
     * Package-visible so that EventBuilder applies the same 100-character cap to group ids.
     */
    static String truncateEventGroupId(@NonNull String eventGroupId) {
        return truncateName(eventGroupId);
    }

    /**
     * Each call makes a new bundle, so callers that merge into it never share data.
     */
    private static Bundle createDefaultBundle(Context context) {
        final Bundle bundle = new Bundle();
        bundle.putString("t_network", NetworkInfo.getNetworkType(context));

        return bundle;
    }

    /**
     * Each setter writes one key and returns the builder for chaining. Setting the same key twice
     * keeps the last value.
     */
    public static class EventBuilder {
        /**
         * build hands this same bundle reference to EventParams without a copy, so setters called
         * after build also change the EventParams already returned.
         */
        private Bundle bundle;

        public EventBuilder(Context context) {
            bundle = createDefaultBundle(context);
        }

        public EventBuilder setActivity(Activity activity) {
            bundle.putString("t_activity", getActivityName(activity));
            return this;
        }

        public EventBuilder setEventGroupId(String eventGroupId) {
            bundle.putString("t_event_group_id", truncateEventGroupId(eventGroupId));
            return this;
        }

        public EventBuilder setEventGroupName(String eventGroupName) {
            bundle.putString("t_event_group_name", eventGroupName);
            return this;
        }

        public EventBuilder setEventId(String eventId) {
            bundle.putString("t_event_id", eventId);
            return this;
        }

        public EventBuilder setEventName(String eventName) {
            bundle.putString("t_event_name", eventName);
            return this;
        }

        public EventBuilder setFragment(Fragment fragment) {
            bundle.putString("t_fragment", getFragmentName(fragment));
            return this;
        }

        public EventBuilder setObjectName(String objectName) {
            bundle.putString("t_object_name", objectName);
            return this;
        }

        public EventBuilder setSequence(String sequence) {
            bundle.putString("t_sequence", sequence);
            return this;
        }

        public EventBuilder setCategory(String category) {
            bundle.putString("t_category", category);
            return this;
        }

        public EventBuilder setValue(String value) {
            bundle.putString("t_value", value);
            return this;
        }

        /**
         * Takes milliseconds and stores microseconds, for example 1,500 ms becomes 1,500,000.
         */
        public EventBuilder setEventGroupStartedMicros(long startedAtMillis) {
            bundle.putLong("t_event_group_started_micros", (startedAtMillis * 1000L));
            return this;
        }

        public EventParams build() {
            return new EventParams(bundle);
        }

        /**
         * Keys merged here override earlier values with the same name, and setters called later
         * override these.
         */
        public EventBuilder addParams(Bundle params) {
            if (params != null) {
                bundle.putAll(params);
            }

            return this;
        }
    }

    /**
     * Only String tags are used; a tag of any other type, or no tag, becomes the empty string
     * before truncation.
     */
    private static String getViewTag(View view) {
        final Object tag = view.getTag();
        return truncateName(tag != null ? (tag instanceof String ? tag.toString() : "" ) : "");
    }

    /**
     * Opaque wrapper. Its private constructor lets only code inside Analytics create one, and the
     * package-visible getBundle lets only this package read the bundle back.
     */
    public static class EventParams {
        private final Bundle bundle;

        static Bundle getBundle(EventParams eventParams) {
            return eventParams.bundle;
        }

        private EventParams(Bundle bundle) {
            this.bundle = bundle;
        }
    }

    /**
     * These package-visible aliases give the builder the same truncated simple class names as the
     * private helpers.
     */
    static String getActivityName(@NonNull Activity activity) {
        return getActivityClassName(activity);
    }

    static String getFragmentName(@NonNull Fragment fragment) {
        return getFragmentClassName(fragment);
    }

}
