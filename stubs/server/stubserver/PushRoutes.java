/*
 * Part of the stand-in server (see FammServer): where the app's background services report this
 * device. Tables:
 *   push_devices   kindred_id, device_uniq_id, push_token: a relative's device and its push token,
 *                  one row a device (a second upload from the same device replaces the token)
 *   ads_trackers   user_id, tracker_token, tracker_name, device_uuid: the attribution posted
 *                  (the user's latest one is the tracker token that links opened in a browser carry)
 * users.gps_adid: the device's advertising id that home posts (user_attributes/post)
 * (An account's device and push token go through SettingsRoutes' /api/v3/settings/update.)
 *   timelines      key, user_id, about: the notification timeline entries made for a user (below)
 * The notification timeline is shared with the Firebase Realtime Database stand-in by a direct call
 * into its in-memory store (stubs/java/com/google/firebase/database; the server runs in the app's
 * JVM): when an event the feed shows happens here (timeline(...), called by the parts' routes), the
 * entry is set at timelines/<key> in the form timeline.Timeline reads (createdAt and updatedAt in ms,
 * contentPath, locKey: a string name of the app, userId, read, locArgs), and its key at
 * users/<user id>/timelines/<key> = true, as app.firebase.DatabaseRefs reads them. GET
 * /api/v3/firebase/token gives the custom token that the Firebase Auth stand-in signs in with: an
 * unsigned JWT whose payload's uid is the user's id, the same id as those paths; a relative's
 * (GET /api/beta/kindred/firebase/token) is its kindred id.
 */
package stubserver;

import com.google.firebase.database.FirebaseDatabase;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class PushRoutes {
    static final String PUSH_DEVICES = "push_devices";
    static final String ADS_TRACKERS = "ads_trackers";
    static final String TIMELINES = "timelines";

    private PushRoutes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;
        server.route("POST", "/api/beta/kindred_invite/settings/update", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            String device = req.param("attributes[device_uniq_id]");
            String token = req.param("attributes[push_token]");
            if (device == null || device.isEmpty() || token == null || token.isEmpty()) {
                throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "device_uniq_id and push_token are required.");
            }
            List<Map<String, Object>> rows = store.where(PUSH_DEVICES,
                    d -> CoreRoutes.same(d.get("kindred_id"), kindred.get("id")) && device.equals(d.get("device_uniq_id")));
            if (rows.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("kindred_id", kindred.get("id"));
                row.put("device_uniq_id", device);
                row.put("push_token", token);
                store.insert(PUSH_DEVICES, row);
            } else {
                store.update(PUSH_DEVICES, CoreRoutes.id(rows.get(0)), Map.of("push_token", token));
            }
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/ads_tracker/post_ads_tracker", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            String trackerToken = req.param("tracker_token");
            String deviceUuid = req.param("device_uuid");
            if (trackerToken == null || trackerToken.isEmpty() || deviceUuid == null || deviceUuid.isEmpty()) {
                return Map.of("result", false);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", user.get("id"));
            row.put("tracker_token", trackerToken);
            row.put("tracker_name", req.param("tracker_name"));
            row.put("device_uuid", deviceUuid);
            store.insert(ADS_TRACKERS, row);
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/user_attributes/post", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            String adId = req.param("gps_adid");
            if (adId == null || adId.isEmpty()) {
                throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "gps_adid is required.");
            }
            store.update(CoreRoutes.USERS, CoreRoutes.id(user), Map.of("gps_adid", adId));
            return Map.of("result", true);
        });
        server.route("GET", "/api/v3/firebase/token", req -> Map.of("token", customToken(CoreRoutes.user(req).get("id"))));
        // A relative's uid is its kindred id (the store's ids are unique over all tables, so no user's).
        server.route("GET", "/api/beta/kindred/firebase/token", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            return Map.of("token", customToken(kindred.get("id")), "debug_info",
                    Map.of("payload", Map.of("uid", kindred.get("id"), "family_id", kindred.get("family_id"))));
        });
        // The timeline messages that the app asks for (FirebaseApiService): "1", which the app sends for a
        // user still on a placeholder email, asks the user to register an email and password; its link
        // opens the Others tab, where the login info is; "3", which the app sends after its DVD reminder
        // to a family without a DVD contract, suggests a DVD; its link opens the DVD tab.
        server.route("POST", "/v1/timeline/add", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            String messageId = req.param("messageId");
            if ("1".equals(messageId)) {
                timeline(store, user.get("id"), "notification_push_register_email", "/others", null, null);
            } else if ("3".equals(messageId)) {
                timeline(store, user.get("id"), "dvd_notification_title", "/dvd", null, null);
            } else {
                throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "Unknown messageId.");
            }
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/users/tracker_token", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            List<Map<String, Object>> rows = store.where(ADS_TRACKERS, t -> CoreRoutes.same(t.get("user_id"), user.get("id")));
            if (rows.isEmpty()) throw new FammServer.HttpError(404, Map.of("error", "no tracker for this user"));
            return Map.of("tracker_token", rows.get(rows.size() - 1).get("tracker_token"));
        });
    }

    /** The custom token that the Firebase Auth stand-in signs in with: an unsigned JWT of the uid. */
    private static String customToken(Object uid) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String payload = "{\"uid\":\"" + uid + "\"}";
        return base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** A timeline entry (see above) for each member of the family but the actor. */
    static void timeline(Store store, Object familyId, Object actorId, String locKey, String contentPath,
                         Map<String, Object> locArgs, String about) {
        for (Map<String, Object> member : store.where(CoreRoutes.USERS, u -> familyId != null
                && CoreRoutes.same(u.get("family_id"), familyId) && !CoreRoutes.same(u.get("id"), actorId))) {
            timeline(store, member.get("id"), locKey, contentPath, locArgs, about);
        }
    }

    /**
     * A timeline entry for one user; with an "about" (an upload session, ...), the user's entry about
     * it is set again (updated, and unread) instead of a new one.
     */
    static void timeline(Store store, Object userId, String locKey, String contentPath,
                         Map<String, Object> locArgs, String about) {
        List<Map<String, Object>> made = store.where(TIMELINES, t -> about != null && about.equals(t.get("about"))
                && CoreRoutes.same(t.get("user_id"), userId));
        long now = System.currentTimeMillis();
        Map<String, Object> row = made.isEmpty() ? store.insert(TIMELINES, Map.of("key", UUID.randomUUID().toString(),
                "user_id", userId, "about", String.valueOf(about), "created_at", now)) : made.get(0);
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("createdAt", row.get("created_at"));
        item.put("updatedAt", now);
        item.put("contentPath", contentPath);
        item.put("locKey", locKey);
        item.put("userId", String.valueOf(userId));
        item.put("read", false);
        item.put("locArgs", locArgs);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        String key = (String) row.get("key");
        database.getReference("timelines").child(key).setValue(item);
        database.getReference("users").child(String.valueOf(userId)).child("timelines").child(key).setValue(true);
    }
}
