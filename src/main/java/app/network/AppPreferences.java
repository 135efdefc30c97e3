/*
 * Wraps the app's default SharedPreferences store in static getters and setters, grouped into
 * nested classes by feature, each reading one or a few keys with an explicit default. Every
 * accessor goes through getPreferences and getEditor, so all groups share one store and one key
 * namespace. Most writes use apply, which is asynchronous; a few use commit, which blocks until
 * the write is persisted. String-set values are copied into a new HashSet before they are changed
 * and then written back whole. resetPreserving wipes the store with clearAll and restores the
 * session, delete token, registration time and five tutorial flags.
 */
package app.network;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.cloud.AppSession;

/**
 * シェアドプリファレンスに関するクラス
 */
public class AppPreferences {

    /**
     * This is the same key string as READED_COLLECTION_PREF in ReadCollectionPreferences, so
     * CollectionReadPreferences and ReadCollectionPreferences read and write one shared stored
     * set.
     */
    public static final String ALREADY_READ_COLLECTION_PREF = "already_read_collection";
    public static final String READ_ALERT_PREF = "read_alert";

    // Key
    private static final String PREF_KEY_FIRST_COLLECTION = "pref_key_first_collection";
    private static final String PREF_KEY_FIRST_COLLECTION_APPEAL = "pref_key_first_collection_appeal";
    private static final String PREF_KEY_FAMILY_INVITE_APPEAL = "pref_key_family_invite_appeal";
    private static final String PREF_KEY_DID_SHOW_NOTIFICATION_APPEAL = "pref_key_did_show_notification_appeal";
    private static final String PREF_KEY_CHILD_REGISTRATION_APPEAL = "pref_key_child_registration_appeal";
    private static final String PREF_KEY_IN_APP_REVIEW = "pref_key_in_app_review";
    private static final String PREF_KEY_APP_UPDATE = "pref_key_app_update";
    private static final String PREF_KEY_CALENDER_PREVIEW_POPUP = "pref_key_calender_preview_popup";
    private static final String PREF_KEY_FORCE_APPEAL = "pref_key_force_appeal";
    public static final String PREF_KEY_STORE_TABS_CREATED_DATE = "pref_key_store_tabs_created_date";
    private static final String PREF_KEY_LAST_NOTIFICATION_ENABLED = "pref_key_last_notification_enabled";
    private static final String PREF_KEY_PRINT_TAB_OPENED_AT = "pref_key_print_tab_opened_at";

    /**
     * Returns false until setNotificationAppealShown has stored a value.
     */
    public static boolean isNotificationAppealShown(Context context) {
        return getPreferences(context).getBoolean(PREF_KEY_DID_SHOW_NOTIFICATION_APPEAL, false);
    }

    public static void setNotificationAppealShown(Context context, boolean value) {
        getEditor(context).putBoolean(PREF_KEY_DID_SHOW_NOTIFICATION_APPEAL, value).apply();
    }

    /**
     * Returns 0 when no date has been stored, so callers can tell "never set" apart from a real
     * timestamp.
     */
    public static long getStoreTabsCreatedDate(Context context) {
        return getPreferences(context).getLong(PREF_KEY_STORE_TABS_CREATED_DATE, 0L);
    }

    public static void setStoreTabsCreatedDate(Context context, long date) {
        getEditor(context).putLong(PREF_KEY_STORE_TABS_CREATED_DATE, date).apply();
    }

    /**
     * When the print tab was first opened, in millis; 0 when it never was.
     */
    public static long getPrintTabOpenedAt(Context context) {
        return getPreferences(context).getLong(PREF_KEY_PRINT_TAB_OPENED_AT, 0L);
    }

    public static void setPrintTabOpenedAt(Context context, long millis) {
        getEditor(context).putLong(PREF_KEY_PRINT_TAB_OPENED_AT, millis).apply();
    }

    /**
     * Returns false when nothing has been stored yet.
     */
    public static boolean isLastNotificationEnabled(Context context) {
        return getPreferences(context).getBoolean(PREF_KEY_LAST_NOTIFICATION_ENABLED, false);
    }

    public static void setLastNotificationEnabled(Context context, boolean enable) {
        getEditor(context).putBoolean(PREF_KEY_LAST_NOTIFICATION_ENABLED, enable).apply();
    }

    /**
     * Shared preferences for tutorial functions
     */
    public static class TutorialPreferences {

        /**
         * Sets start_tutorial and start_cj2 to true and sets every hint flag to false in one
         * apply. From then on, shouldShowHint returns false for these hint keys until markFlag
         * stores true for them, provided the stored country is listed.
         */
        public static void startTutorialForCountry(Context context, String countryCode) {
            getEditor(context)
                    .putString("tutorial_start_country_code", countryCode)
                    .putBoolean("start_tutorial", true)
                    .putBoolean("start_cj2", true)
                    .putBoolean("highlight_fab", false)
                    .putBoolean("highlight_to_print", false)
                    .putBoolean("highlight_edit_photo_area", false)
                    .putBoolean("first_upload", false)
                    .putBoolean("first_print", false)
                    .putBoolean("show_dialog_input_address_1", false)
                    .putBoolean("show_dialog_input_address_2", false)
                    .apply();
        }

        public static void setStartCountryCode(Context context, String countryCode) {
            getEditor(context).putString("tutorial_start_country_code", countryCode).apply();
        }

        public static String getStartCountryCode(Context context) {
            // Returns an empty string when unset. isCountryCodeListed then gets that value in
            // shouldShowHint.
            return getPreferences(context).getString("tutorial_start_country_code", "");
        }

        public static boolean isStartCj2(Context context) {
            return getPreferences(context).getBoolean("start_cj2", false);
        }

        public static void disableStartCj2(Context context) {
            getEditor(context).putBoolean("start_cj2", false).apply();
        }

        /**
         * This method and getTutorialFlags are package-private so that resetPreserving can carry
         * the five flags across clearAll. The array must use the index order defined in
         * writeTutorialFlags.
         */
        static void setTutorialFlags(Context context, boolean[] flags) {
            writeTutorialFlags(context,flags);
        }

        static boolean[] getTutorialFlags(Context context) {
            return readTutorialFlags(context);
        }

        /**
         * Index order is 0 start_tutorial, 1 highlight_fab, 2 first_upload, 3
         * show_dialog_input_address_1, 4 show_dialog_input_address_2. An array shorter than five
         * throws ArrayIndexOutOfBoundsException before anything is written.
         */
        private static void writeTutorialFlags(Context context, boolean[] flags) {
            getEditor(context)
                .putBoolean("start_tutorial", flags[0])
                .putBoolean("highlight_fab", flags[1])
                .putBoolean("first_upload", flags[2])
                .putBoolean("show_dialog_input_address_1", flags[3])
                .putBoolean("show_dialog_input_address_2", flags[4])
                .apply();
        }

        private static boolean[] readTutorialFlags(Context context) {
            // start_tutorial defaults to true here but to false in shouldShowHint. If the key is
            // missing when resetPreserving runs, it is therefore written back as true.
            boolean[] flags = new boolean[] {
                getPreferences(context).getBoolean("start_tutorial", true),
                getPreferences(context).getBoolean("highlight_fab", false),
                getPreferences(context).getBoolean("first_upload", false),
                getPreferences(context).getBoolean("show_dialog_input_address_1", false),
                getPreferences(context).getBoolean("show_dialog_input_address_2", false)
            };
            return flags;
        }

        public static String getCurrentKey(Context context) {
            // Returns null when no key has been stored.
            return getPreferences(context).getString("current_key", null);
        }

        // Stores true under the given key
        public static void markFlag(Context context, String key) {
            // Accepts any key, including the hint keys that shouldShowHint reads, so marking a
            // hint makes it show while a tutorial is running.
            getEditor(context).putBoolean(key, true).apply();
        }

        public static void setCurrentKey(Context context, String key) {
            getEditor(context).putString("current_key", key).apply();
        }

        /**
         * Does the reverse of startTutorialForCountry: it clears the country code and the start
         * flags and sets every hint flag to true. Because start_tutorial becomes false,
         * shouldShowHint then returns true from its first check.
         */
        public static void resetTutorial(Context context) {
            getEditor(context)
                    .putString("tutorial_start_country_code", "")
                    .putBoolean("start_tutorial", false)
                    .putBoolean("start_cj2", false)
                    .putBoolean("highlight_fab", true)
                    .putBoolean("highlight_to_print", true)
                    .putBoolean("highlight_edit_photo_area",true)
                    .putBoolean("first_upload", true)
                    .putBoolean("first_print", true)
                    .putBoolean("show_dialog_input_address_1", true)
                    .putBoolean("show_dialog_input_address_2", true)
                    .apply();
        }

        /**
         * Trace: start_tutorial is true, the stored country is in the list, and the hint key was
         * never written, so the result is false. Calling markFlag for that hint turns the result
         * to true.
         */
        public static boolean shouldShowHint(Context context, String hint) {
            // The hint's own flag only matters while a tutorial runs for a listed country code.

            if (!getPreferences(context).getBoolean("start_tutorial", false))
                //If no tutorial has been started, show every tip
                return true;

            //Country code not listed: show every tip
            if (!isCountryCodeListed(getStartCountryCode(context)))
                return true;

            return getPreferences(context).getBoolean(hint, false);
        }

        /**
         * Parses the JSON from AppealUrls.getCountryCodesJson again on each call and scans its
         * "country_codes" array for an exact string match. A null argument matches nothing.
         */
        public static boolean isCountryCodeListed(String countryCode) {
            try {
                JSONObject json = new JSONObject(AppealUrls.getCountryCodesJson());
                JSONArray countryCodes = json.getJSONArray("country_codes");
                for (int i = 0; i < countryCodes.length(); ++i) {
                    if (countryCodes.getString(i).equals(countryCode)) {
                        return true;
                    }
                }

            } catch (JSONException e) {
                Logger.error("Failed to parse json", e);
            }
            return false;
        }
    }


    /**
     * Sharred preferences for app update.
     */
    public static final class AppUpdatePreferences {

        public static void setAppUpdateVersion(Context context, int versionCode) {
            getEditor(context).putInt(PREF_KEY_APP_UPDATE, versionCode).apply();
        }

        public static int getAppUpdateVersion(Context context) {
            // Returns 0 when no version has been recorded.
            return getPreferences(context).getInt(PREF_KEY_APP_UPDATE, 0);
        }
    }

    /**
     * Shared preferences for in-app review.
     */
    public static final class InAppReviewPreferences {

        public static void setInAppReviewTime(Context context, long millis) {
            getEditor(context).putLong(PREF_KEY_IN_APP_REVIEW, millis).apply();
        }

        public static long getInAppReviewTime(Context context) {
            // Defaults to -1 rather than 0, so "never recorded" differs from a stored epoch value
            // of 0.
            return getPreferences(context).getLong(PREF_KEY_IN_APP_REVIEW, -1);
        }
    }

    /**
     * Shared preferences for calendar show up
     */
    public static final class CalendarPreviewPreferences {

        public static boolean shouldShowCalendarPreviewPopup(Context context) {
            // Defaults to true, so the popup counts as due until disableCalendarPreviewPopup
            // stores false.
            return getPreferences(context).getBoolean(PREF_KEY_CALENDER_PREVIEW_POPUP, true);
        }

        public static void disableCalendarPreviewPopup(Context context) {
            getEditor(context).putBoolean(PREF_KEY_CALENDER_PREVIEW_POPUP, false).apply();
        }
    }

    /**
     * Shared preferences for child registration appeal
     */
    public static final class ChildRegistrationPreferences {

        public static boolean shouldShowChildRegistrationAppeal(Context context) {
            // Defaults to true until disableChildRegistrationAppeal stores false.
            return getPreferences(context).getBoolean(PREF_KEY_CHILD_REGISTRATION_APPEAL, true);
        }

        public static void disableChildRegistrationAppeal(Context context) {
            getEditor(context).putBoolean(PREF_KEY_CHILD_REGISTRATION_APPEAL, false).apply();
        }
    }

    /**
     * Shared preferences for first collection preference
     */
    public static final class FirstCollectionPreferences {

        public static boolean isFirstCollectionDone(Context context) {
            // Returns false until markFirstCollection runs; clearFirstCollection stores false
            // again rather than removing the key.
            return getPreferences(context).getBoolean(PREF_KEY_FIRST_COLLECTION, false);
        }

        public static void markFirstCollection(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FIRST_COLLECTION, true).apply();
        }

        public static void clearFirstCollection(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FIRST_COLLECTION, false).apply();
        }
    }

    /**
     * Shared preferences for first collection appeal.
     */
    public static final class FirstCollectionAppealPreferences {

        public static boolean isFirstCollectionAppealShown(Context context) {
            return getPreferences(context).getBoolean(PREF_KEY_FIRST_COLLECTION_APPEAL, false);
        }

        public static void markFirstCollectionAppeal(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FIRST_COLLECTION_APPEAL, true).apply();
        }
    }

    /**
     * Shared preferences for family invite appeal.
     */
    public static final class FamilyInviteAppealPreferences {

        public static void markFamilyInviteAppeal(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FAMILY_INVITE_APPEAL, true).apply();
        }

        public static void clearFamilyInviteAppeal(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FAMILY_INVITE_APPEAL, false).apply();
        }
    }

    /**
     * Shared prefecences for forced appeal.
     */
    public static final class ForceAppealPreferences {

        public static Long getForceAppealTime(Context context) {
            // The primitive long is boxed into a Long on return, and it is 0 when unset.
            return getPreferences(context).getLong(PREF_KEY_FORCE_APPEAL, 0L);
        }

        /**
         * The Long is unboxed for putLong, so passing null throws NullPointerException.
         */
        public static void setForceAppealTime(Context context, Long date) {
            getEditor(context).putLong(PREF_KEY_FORCE_APPEAL, date).apply();
        }
    }

    /**
     * 目的：	アルバム読込フラグ
     */
    public static final class FirstLoadAlbumPreferences {
        private static final String PREF_KEY_FIRST_LOAD_ALBUM = "pref_key_first_load_album";

        public static boolean shouldLoadFirstAlbum(Context context) {
            // Returns true until clearFirstLoadAlbum stores false.
            return getPreferences(context).getBoolean(PREF_KEY_FIRST_LOAD_ALBUM, true);
        }

        public static void clearFirstLoadAlbum(Context context) {
            getEditor(context).putBoolean(PREF_KEY_FIRST_LOAD_ALBUM, false).apply();
        }
    }

    /**
     * 目的：	成長エフェクトのデバッグに使う
     */
    public static final class GrowthUtilsPreferences {
        private static final String PREF_KEY_GROWTH_UTILS_DEBUG_ENABLE = "growth_utils_debug_enable_debug";
        private static final String PREF_KEY_GROWTH_UTILS_DEBUG_DEADLINE = "growth_utils_debug_is_deadline";

        public static boolean isGrowthDebugEnabled(Context context) {
            return getPreferences(context).getBoolean(PREF_KEY_GROWTH_UTILS_DEBUG_ENABLE, false);
        }

        public static boolean isGrowthDeadlineDebug(Context context) {
            return getPreferences(context).getBoolean(PREF_KEY_GROWTH_UTILS_DEBUG_DEADLINE, false);
        }
    }

    /**
     * 目的：	契約関連プリファレンス
     */
    public static final class ContractPreferences {
        private static final String UNDER_CONTRACT_ALWAYS_YEARLY = "under_contract_always_yearly_contract";

        public static boolean isYearlyContractAlways(Context context) {
            return getPreferences(context).getBoolean(UNDER_CONTRACT_ALWAYS_YEARLY, false);
        }
    }

    /**
     * 目的：	アルバムバインダー用お知らせ表示判定用
     */
    public static class AlbumBinderPreferences {
        private static final String ALBUM_BINDER_INFO = "album_binder_info";

        public static boolean isAlbumBinderInfoShown(Context context) {
            // Returns true when the key was never written.
            return AppPreferences.getPreferences(context).getBoolean(ALBUM_BINDER_INFO, true);
        }

        /**
         * The Boolean is unboxed for putBoolean, so null throws NullPointerException.
         */
        public static void setAlbumBinderInfoShown(Context context, Boolean val) {
            AppPreferences.getEditor(context).putBoolean(ALBUM_BINDER_INFO, val).apply();
        }
    }

    /**
     * 目的：	最後に同期した動画の記録
     */
    public static final class KindredVideoSyncPreferences {
        /**
         * This key differs from LastVideoSyncPreferences' key, so the two video counters are
         * stored independently.
         */
        public static final String PREF_KEY_LAST_VIDEO_SYNCED = "kindred_last_video_synced";

        public static int getKindredLastVideoSynced(Context context) {
            // Returns 0 when nothing has been synced yet.
            return getPreferences(context).getInt(PREF_KEY_LAST_VIDEO_SYNCED, 0);
        }

        public static void setKindredLastVideoSynced(Context context, int lastSynced) {
            getEditor(context).putInt(PREF_KEY_LAST_VIDEO_SYNCED, lastSynced).apply();
        }
    }

    /**
     * 目的：	最後に同期した写真の記録
     */
    public static final class KindredPhotoSyncPreferences {
        public static final String PREF_KEY_LAST_PHOTO_SYNCED = "kindred_last_photo_synced";

        public static int getKindredLastPhotoSynced(Context context) {
            return getPreferences(context).getInt(PREF_KEY_LAST_PHOTO_SYNCED, 0);
        }

        public static void setKindredLastPhotoSynced(Context context, int lastSynced) {
            getEditor(context).putInt(PREF_KEY_LAST_PHOTO_SYNCED, lastSynced).apply();
        }
    }

    /**
     * 目的：	最後に同期した動画の記録
     */
    public static final class LastVideoSyncPreferences {
        /**
         * This key is separate from the kindred variant; each counter starts at 0 when unset.
         */
        public static final String PREF_KEY_LAST_VIDEO_SYNCED = "last_video_synced";

        public static int getLastVideoSynced(Context context) {
            return getPreferences(context).getInt(PREF_KEY_LAST_VIDEO_SYNCED, 0);
        }

        public static void setLastVideoSynced(Context context, int lastSynced) {
            getEditor(context).putInt(PREF_KEY_LAST_VIDEO_SYNCED, lastSynced).apply();
        }
    }

    /**
     * 目的：	最後に同期した写真の記録
     */
    public static final class LastPhotoSyncPreferences {
        public static final String PREF_KEY_LAST_PHOTO_SYNCED = "last_photo_synced";

        public static int getLastPhotoSynced(Context context) {
            return getPreferences(context).getInt(PREF_KEY_LAST_PHOTO_SYNCED, 0);
        }

        public static void setLastPhotoSynced(Context context, int lastSynced) {
            getEditor(context).putInt(PREF_KEY_LAST_PHOTO_SYNCED, lastSynced).apply();
        }
    }

    /**
     * 目的：	トライアルポップアップの表示フラグ
     */
    public static final class TrialPopupPreferences {
        public static final String TRIAL_FROM_2_AB_SHOWN_POP_UP = "trial_from_2_ab_shown_pop_up";

        public static boolean isTrialPopupShown(Context context) {
            return getPreferences(context).getBoolean(TRIAL_FROM_2_AB_SHOWN_POP_UP, false);
        }

        public static void markTrialPopupShown(Context context) {
            getEditor(context).putBoolean(TRIAL_FROM_2_AB_SHOWN_POP_UP, true).apply();
        }
    }

    /**
     * 目的：	アプリケーションモードの状態をフラグで管理
     */
    public static final class ApplicationModePreferences {
        public static final String APPLICATION_MODE_STATUS = "application_mode_status";

        public static void enableApplicationMode(Context context){
            // Stores 1 with commit, so the value is persisted before the method returns;
            // disableApplicationMode stores 0 the same way. The status reads as 0 when unset.
            AppPreferences.getEditor(context).putInt(ApplicationModePreferences.APPLICATION_MODE_STATUS,1).commit();
        }

        public static void disableApplicationMode(Context context){
            AppPreferences.getEditor(context).putInt(ApplicationModePreferences.APPLICATION_MODE_STATUS,0).commit();
        }

        public static int getApplicationModeStatus(Context context){
            return AppPreferences.getPreferences(context).getInt(ApplicationModePreferences.APPLICATION_MODE_STATUS, 0);
        }
    }

    /**
     * 目的：	過去写真カレンダーの初回表示フラグ
     */
    public static final class PastPhotoCalendarPreferences {
        public static final String START_PAST_PHOTO_CALENDAR_AT_FIRST = "start_past_photo_calendar_at_first";

        public static void markPastPhotoCalendarStart(Context context){
            getEditor(context).putBoolean(START_PAST_PHOTO_CALENDAR_AT_FIRST, true).apply();
        }

        public static boolean shouldStartPastPhotoCalendar(Context context){
            // Returns false until markPastPhotoCalendarStart has run.
            return getPreferences(context).getBoolean(START_PAST_PHOTO_CALENDAR_AT_FIRST, false);
        }
    }

    /**
     * 目的：	Adjustのトラッキング情報を管理
     */
    public static class AdjustTrackerPreferences {
        private static final String ADJUST_TRACKER_NAME = "famm_adjust_tracker_name";
        private static final String ADJUST_TRACKER_TOKEN = "famm_adjust_tracker_token";
        private static final String ADJUST_TRACKER_INFO_SENT = "famm_adjust_tracker_info_sent";

        public static boolean isAdjustTrackerInfoSent(Context context){
            return getPreferences(context).getBoolean(ADJUST_TRACKER_INFO_SENT, false);
        }

        public static String getAdjustTrackerName(Context context){
            // Returns an empty string when no tracker has been stored; the token getter behaves
            // the same way.
            return getPreferences(context).getString(ADJUST_TRACKER_NAME, "");
        }

        public static String getAdjustTrackerToken(Context context) {
            return getPreferences(context).getString(ADJUST_TRACKER_TOKEN, "");
        }

        public static void setAdjustTrackerInfoSent(Context context, boolean sent) {
            getEditor(context).putBoolean(ADJUST_TRACKER_INFO_SENT, sent).apply();
        }

        public static void setAdjustTracker(Context context, String name, String token) {
            // Name and token go through one editor and one apply, so they are persisted together.
            getEditor(context).putString(ADJUST_TRACKER_NAME, name).putString(ADJUST_TRACKER_TOKEN, token).apply();
        }
    }

    /**
     * 目的：	既読コレクションを管理
     */
    public static final class CollectionReadPreferences {

        /**
         * The set from getReadCollections is a fresh copy, because a set returned by
         * SharedPreferences must not be modified. The whole set is written back; adding an id that
         * is already present changes nothing.
         */
        public static void markCollectionRead(Context context, String collectionId) {
            Set<String> set = getReadCollections(context);
            set.add(collectionId);
            getEditor(context).putStringSet(ALREADY_READ_COLLECTION_PREF, set).apply();
        }

        /**
         * Keeps only ids present in collectionIds. Example: stored {a, b, c} and list [b, d] give
         * {b}. The id d is not added, and an empty list clears the set.
         */
        public static void retainReadCollections(Context context, List<String> collectionIds) {
            Set<String> readCollections = getReadCollections(context);
            // The ids to drop are gathered first and removed after the loop, so the set is not
            // changed while it is being iterated.
            final Set<String> collectionsToRemove = new HashSet<>();
            for (String readCollectionId : readCollections) {
                if (!collectionIds.contains(readCollectionId)) {
                    collectionsToRemove.add(readCollectionId);
                }
            }
            readCollections.removeAll(collectionsToRemove);
            getEditor(context).putStringSet(ALREADY_READ_COLLECTION_PREF, readCollections).apply();
        }

        public static Set<String> getReadCollections(Context context) {
            // The null default separates "never stored" from an empty set. Either way the caller
            // gets a new mutable HashSet.
            Set<String> preferenceSet = getPreferences(context).getStringSet(ALREADY_READ_COLLECTION_PREF, null);

            Set<String> collectionIds = new HashSet<>();

            if (preferenceSet == null) {
                return collectionIds;
            }

            collectionIds.addAll(preferenceSet);

            return collectionIds;
        }

        public static boolean isCollectionRead(Context context, String collectionId) {
            return getReadCollections(context).contains(collectionId);
        }
    }

    /**
     * 目的：	読んだお知らせ(alert)IDの管理
     */
    public static final class AlertPreferences {

        /**
         * Uses the same copy, add and write-back pattern as markCollectionRead, under
         * READ_ALERT_PREF.
         */
        public static void markAlertRead(Context context, String alertId) {
            Set<String> set = getReadAlerts(context);
            set.add(alertId);
            getEditor(context).putStringSet(READ_ALERT_PREF, set).apply();
        }

        public static Set<String> getReadAlerts(Context context) {
            Set<String> preferenceSet = getPreferences(context).getStringSet(READ_ALERT_PREF, null);

            Set<String> alertIds = new HashSet<>();

            if (preferenceSet == null) {
                return alertIds;
            }

            alertIds.addAll(preferenceSet);

            return alertIds;
        }
    }

    /**
     * 目的：	Ad関連情報の取得
     */
    public static class AdPreferences {
        private static final String LAST_SENT_GOOGLE_AD_ID = "last_sent_google_ad_id";
        private static final String SHOULD_SEND_ORDER_COUNT = "should_send_order_count";

        public static String getLastGoogleAdId(Context context) {
            return getPreferences(context).getString(LAST_SENT_GOOGLE_AD_ID, "");
        }

        public static boolean shouldSendOrderCount(Context context) {
            // Defaults to true until clearShouldSendOrderCount stores false.
            return getPreferences(context).getBoolean(SHOULD_SEND_ORDER_COUNT, true);
        }

        public static void clearShouldSendOrderCount(Context context) {
            getEditor(context).putBoolean(SHOULD_SEND_ORDER_COUNT, false).apply();
        }

        public static void setLastGoogleAdId(Context context, String lastAdId) {
            // Uses commit, unlike most setters here, so the id is persisted before the method
            // returns.
            getEditor(context).putString(LAST_SENT_GOOGLE_AD_ID, lastAdId).commit();
        }
    }

    /**
     * 目的：	プロフィール強制更新
     */
    public static final class UserInfoPreferences {
        private static final String FORCE_UPDATE_USER_INFO = "force_update_user_info";

        public static void markForceUpdateUserInfo(Context context) {
            getEditor(context).putBoolean(FORCE_UPDATE_USER_INFO, true).apply();
        }

        public static void clearForceUpdateUserInfo(Context context) {
            getEditor(context).putBoolean(FORCE_UPDATE_USER_INFO, false).apply();
        }

        public static boolean isForceUpdateUserInfo(Context context) {
            return getPreferences(context).getBoolean(FORCE_UPDATE_USER_INFO, false);
        }
    }

    /**
     * 目的：	配送状態のフラグ
     */
    public static class DeliveryPreferences {
        private static final String SETTING_KEY_DELIVERED = "delivered";
        private static final String SETTING_KEY_IN_PROCESS_OF_DELIVERY = "in_process_of_delivery";

        public static boolean isDelivered(Context context){
            // Both delivery flags default to false; this class only ever sets them to true.
            return AppPreferences.getPreferences(context).getBoolean(SETTING_KEY_DELIVERED, false);
        }

        public static boolean isInProcessOfDelivery(Context context){
            return AppPreferences.getPreferences(context).getBoolean(SETTING_KEY_IN_PROCESS_OF_DELIVERY, false);
        }

        public static void markDelivered(Context context){
            AppPreferences.getEditor(context).putBoolean(SETTING_KEY_DELIVERED, true).apply();
        }

        public static void markInProcessOfDelivery(Context context){
            AppPreferences.getEditor(context).putBoolean(SETTING_KEY_IN_PROCESS_OF_DELIVERY, true).apply();
        }
    }

    /**
     * 目的：	Kindred利用規約ダイアログの表示状態
     */
    public static final class KindredTermsPreferences {
        private static final String KINDRED_TERM_OF_USE_DIALOG_DISPLAYED = "is_kindred_term_of_use_dialog_displayed";

        public static boolean isKindredTermsDialogShown(Context context) {
            // Returns false until markKindredTermsDialogShown runs.
            return getPreferences(context).getBoolean(KINDRED_TERM_OF_USE_DIALOG_DISPLAYED, false);
        }

        public static void markKindredTermsDialogShown(Context context) {
            getEditor(context).putBoolean(KINDRED_TERM_OF_USE_DIALOG_DISPLAYED, true).apply();
        }
    }

    /**
     * 目的：	一度読み込んだコレクションの保管
     */
    public static final class ReadCollectionPreferences {
        /**
         * Same stored string as ALREADY_READ_COLLECTION_PREF, so additions and removals here are
         * seen by CollectionReadPreferences too.
         */
        private static final String READED_COLLECTION_PREF = "already_read_collection";

        public static void addReadCollection(Context context, String collectionId) {
            Set<String> readCollections = getReadCollectionSet(context);
            readCollections.add(collectionId);
            getEditor(context).putStringSet(READED_COLLECTION_PREF, readCollections).apply();
        }

        public static Set<String> getReadCollectionSet(Context context) {
            Set<String> preferenceSet = getPreferences(context).getStringSet(READED_COLLECTION_PREF, null);

            Set<String> collectionIds = new HashSet<>();

            if (preferenceSet == null) {
                return collectionIds;
            }

            collectionIds.addAll(preferenceSet);

            return collectionIds;
        }

        public static boolean isReadCollection(Context context, String collectionId) {
            return getReadCollectionSet(context).contains(collectionId);
        }

        /**
         * Removing an id that is not present writes the unchanged set back.
         */
        public static void removeReadCollection(Context context, String collectionId) {
            Set<String> readCollections = getReadCollectionSet(context);
            readCollections.remove(collectionId);
            getEditor(context).putStringSet(READED_COLLECTION_PREF, readCollections).apply();
        }
    }

    /**
     * 目的：	Timelineのメール登録状況
     */
    private static final String PREF_FIREBASE_TIMELINE_EMAIL_CREATED = "pref_firebase_timeline_email_created";

    public static long getTimelineEmailCreated(Context context) {
        // Returns 0 when no creation time has been stored.
        return getPreferences(context).getLong(PREF_FIREBASE_TIMELINE_EMAIL_CREATED, 0L);
    }

    public static void setTimelineEmailCreated(Context context, long dateInMillis) {
        getEditor(context).putLong(PREF_FIREBASE_TIMELINE_EMAIL_CREATED, dateInMillis).apply();
    }

    /**
     * Resolving through the application context means any Context passed in reaches the same
     * default store.
     */
    static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * Each call creates a new Editor, so changes only take effect when that same chain ends in
     * apply or commit.
     */
    static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    static void clearAll(Context context) {
        // Removes every key and waits for the write. resetPreserving depends on this finishing
        // before it writes the saved values back.
        getEditor(context).clear().commit();
    }

    private static final String LAST_LANGUAGE = "last_language";

    public static void setLastLanguage(Context context, String langCode) {
        // Uses commit, so the language code is persisted synchronously; getLastLanguage returns an
        // empty string when unset.
        getEditor(context).putString(LAST_LANGUAGE, langCode).commit();
    }

    public static String getLastLanguage(Context context) {
        return getPreferences(context).getString(LAST_LANGUAGE, "");
    }

    private static final String DELETE_TOKEN = "delete_token";
    /**
     * Uses commit. A null token removes the key, because SharedPreferences treats putString with
     * null as a removal.
     */
    public static void setDeleteToken(Context context, String deleteToken) {
        getEditor(context).putString(DELETE_TOKEN, deleteToken).commit();
    }

    public static String getDeleteToken(Context context) {
        // Returns null when no token is stored.
        return getPreferences(context).getString(DELETE_TOKEN, null);
    }

    private static final String PREDICTION_VALUE_SEND_KEY = "prediction_value_sent";
    public static void setPredictionValueSent(Context context, boolean flag) {
        getEditor(context).putBoolean(PREDICTION_VALUE_SEND_KEY, flag).commit();
    }

    public static boolean isPredictionValueSent(Context context) {
        return getPreferences(context).getBoolean(PREDICTION_VALUE_SEND_KEY, false);
    }

    private static final String NOTIFICATION_COUNT = "notification_count";
    /**
     * Reads and then writes with commit: an unset count is read as 0 and stored as 1.
     */
    public static void incrementNotificationCount(Context context) {
        int count = getNotificationCount(context);
        getEditor(context).putInt(NOTIFICATION_COUNT, count + 1).commit();
    }

    private static int getNotificationCount(Context context) {
        return getPreferences(context).getInt(NOTIFICATION_COUNT, 0);
    }

    private static final String REGISTRATION_STARTED_AT = "registration_started_at";

    public static long getRegistrationStartedAt(Context context) {
        // Returns 0 when registration start was never recorded.
        return getPreferences(context).getLong(REGISTRATION_STARTED_AT, 0);
    }

    public static void setRegistrationStartedAt(Context context, long startedAt) {
        getEditor(context).putLong(REGISTRATION_STARTED_AT, startedAt).commit();
    }

    /**
     *  Clears all shared preferences, keeping the session, delete token, registration start time and tutorial flags.
     */
    static void resetPreserving(Context context) {
        // Every preserved value is read before clearAll, because clearAll erases all of them.
        final AppSession appSession = AppSession.Companion.getInstance();
        int userID = appSession.getUserId(context);
        String authToken = appSession.getAuthToken(context);
        String deleteToken = getDeleteToken(context);
        long registrationStartedAt = getRegistrationStartedAt(context);

        // Only the five flags in writeTutorialFlags survive. The tutorial country code, start_cj2,
        // highlight_to_print, highlight_edit_photo_area and first_print are erased and not
        // restored.
        boolean[] tutorialFlags = TutorialPreferences.getTutorialFlags(context);

        clearAll(context);

        // The session is restored only after the synchronous clear, so it is not erased again.
        appSession.restoreSession(context, userID, authToken);

        // If no delete token existed, null is passed and the key stays absent.
        setDeleteToken(context, deleteToken);
        setRegistrationStartedAt(context, registrationStartedAt);
        TutorialPreferences.setTutorialFlags(context, tutorialFlags);
    }

    /**
     * SharedPreferences keeps registered listeners weakly, so the caller must hold a strong
     * reference for as long as it wants callbacks.
     */
    public static void registerPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        AppPreferences.getPreferences(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterPreferenceListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        AppPreferences.getPreferences(context).unregisterOnSharedPreferenceChangeListener(listener);
    }
}
