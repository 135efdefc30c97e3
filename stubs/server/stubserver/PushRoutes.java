/*
 * Part of the stand-in server (see FammServer): where the app's background services report this
 * device. Tables:
 *   push_devices   kindred_id, device_uniq_id, push_token: a relative's device and its push token,
 *                  one row a device (a second upload from the same device replaces the token)
 *   ads_trackers   user_id, tracker_token, tracker_name, device_uuid: the attribution posted
 *                  (the user's latest one is the tracker token that links opened in a browser carry)
 * users.gps_adid: the device's advertising id that home posts (user_attributes/post)
 * (An account's device and push token go through SettingsRoutes' /api/v3/settings/update.)
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PushRoutes {
    static final String PUSH_DEVICES = "push_devices";
    static final String ADS_TRACKERS = "ads_trackers";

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
        server.route("POST", "/api/v3/users/tracker_token", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            List<Map<String, Object>> rows = store.where(ADS_TRACKERS, t -> CoreRoutes.same(t.get("user_id"), user.get("id")));
            if (rows.isEmpty()) throw new FammServer.HttpError(404, Map.of("error", "no tracker for this user"));
            return Map.of("tracker_token", rows.get(rows.size() - 1).get("tracker_token"));
        });
    }
}
