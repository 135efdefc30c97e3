/*
 * Part of the stand-in server (see FammServer): the endpoints of the settings part (family members,
 * partner acceptance, profile, account, push settings, point history, referral, store,
 * collections, studio data). It uses CoreRoutes' users, families, kids and kindreds tables and
 * signed-in user and EntranceRoutes' family_applies, and keeps its own:
 *   settings        user_id and the Setting keys (anniv_mail, photo_push, ...), 1 on and 0 off
 *   referrals       user_id, campaign_id, referral_code (a registered code adds a row to
 *                   Print2Routes' "points": amount, description, reg_date, expires_at)
 *   store_categories, collections, event_users (pass_code and the EventUser keys): shared data
 *                   (MediaRoutes makes a collection of a family's photos on request)
 *   remote_config   key, value: the app's Remote Config values (the Remote Config stand-in fetches
 *                   them when the system property stubs.remoteconfig.endpoint names this server)
 *   location        country, region: where the device is. GET v1/location stands for the service
 *                   that places the device, which can't be had here: it answers the latest row,
 *                   404 while the table is empty
 * Every answer is computed from the request and these tables.
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.CoreRoutes.error;
import static stubserver.CoreRoutes.familyId;
import static stubserver.CoreRoutes.same;
import static stubserver.CoreRoutes.user;

public final class SettingsRoutes {
    static final String[] SETTING_KEYS = {"anniv_mail", "anniv_push", "comment_mail", "comment_push",
            "photocollage_mail", "photocollage_push", "photo_push", "photo_mail", "profile_mail", "profile_push",
            "videopost_push", "videopost_mail"};
    static final int REQUEST_VALIDATE_ERROR = 101002, FAILED_TO_UPDATE_EMAIL = 201013;
    static final int INVALID_REFERRAL_CODE = 330003, ALREADY_APPLIED_REFERRAL_CODE = 330004;

    private SettingsRoutes() {
    }

    static Map<String, Object> result() {
        return Map.of("result", true);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String required(Request req, String name) {
        String value = req.param(name);
        if (value == null || value.isEmpty()) throw error(400, REQUEST_VALIDATE_ERROR, name + " is required.");
        return value;
    }

    /** The user's push and mail settings and chat read receipts (chat_read_config): all on until changed. */
    static Map<String, Object> settings(Store store, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_id", user.get("id"));
        for (String key : SETTING_KEYS) out.put(key, 1);
        out.put("chat_read_config", 1);
        for (Map<String, Object> row : store.where("settings", s -> same(s.get("user_id"), user.get("id")))) {
            for (String key : out.keySet()) if (row.containsKey(key) && !key.equals("user_id")) out.put(key, row.get(key));
        }
        return out;
    }

    /** The first application by mail to the user's family, as FamilyAccept reads it; null when there is none. */
    static Map<String, Object> familyAccept(Store store, Map<String, Object> user) {
        for (Map<String, Object> apply : store.where("family_applies", a -> user.get("family_id") != null && same(a.get("family_id"), user.get("family_id")))) {
            return Map.of("email", String.valueOf(store.get(CoreRoutes.USERS, num(apply.get("user_id"))).getOrDefault("email", "")), "state", 1);
        }
        return null;
    }

    /** A user's referral code: the user's code where the user has one, else one made from the id. */
    static String referralCode(Map<String, Object> user) {
        Object code = user.get("user_code");
        return code != null && !String.valueOf(code).isEmpty() ? String.valueOf(code) : "FAMM" + (1000 + num(user.get("id")));
    }

    /** The kid of the signed-in user's family with the path's id; else a 404 answer. */
    static Map<String, Object> kidOfFamily(Request req) {
        Map<String, Object> kid = req.server.store.get(CoreRoutes.KIDS, Long.parseLong(req.path("id")));
        if (kid == null || !same(kid.get("family_id"), familyId(user(req)))) throw error(404, REQUEST_VALIDATE_ERROR, "No such kid.");
        return kid;
    }

    public static void register(FammServer server) {
        Store store = server.store;
        CoreRoutes.ME_SECTIONS.put("settings", SettingsRoutes::settings);
        CoreRoutes.ME_SECTIONS.put("family_accept", SettingsRoutes::familyAccept);

        // Children of the family (CoreRoutes creates them).
        server.route("POST", "/api/v3/families/kids/{id}/update", req -> {
            Map<String, Object> kid = kidOfFamily(req);
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String name : new String[]{"nickname", "last_name", "first_name", "birthday"}) {
                if (req.param(name) != null) changes.put(name, req.param(name));
            }
            if (req.param("thumb_url") != null) changes.put("thumb_url", req.param("thumb_url"));
            if (req.param("sex") != null) changes.put("sex", Integer.parseInt(req.param("sex")));
            Map<String, Object> row = new LinkedHashMap<>(store.update(CoreRoutes.KIDS, num(kid.get("id")), changes));
            PushRoutes.timeline(store, kid.get("family_id"), user(req).get("id"), "notification_push_child_updated", "/setting", null, null);
            row.put("kid_id", row.remove("id"));
            return Map.of("result", true, "type", "update", "data", row);
        });
        server.route("POST", "/api/v3/families/kids/{id}/delete", req -> {
            Map<String, Object> kid = kidOfFamily(req);
            store.delete(CoreRoutes.KIDS, num(kid.get("id")));
            PushRoutes.timeline(store, kid.get("family_id"), user(req).get("id"), "notification_push_child_removed", "/setting", null, null);
            return result();
        });

        // Relatives (kindred viewers) of the family.
        server.route("GET", "/api/beta/kindred_invite/kindred", req -> {
            long familyId = familyId(user(req));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : store.where(CoreRoutes.KINDREDS, k -> same(k.get("family_id"), familyId))) {
                Map<String, Object> kindred = new LinkedHashMap<>();
                kindred.put("kindred_id", row.get("id"));
                kindred.put("user_id", row.get("user_id"));
                kindred.put("family_id", row.get("family_id"));
                kindred.put("nickname", row.get("nickname"));
                kindred.put("rel_type", row.get("rel_type"));
                kindred.put("reg_date", row.get("reg_date"));
                list.add(kindred);
            }
            return Map.of("kindred_list", list);
        });
        server.route("POST", "/api/beta/kindred_invite/kindred/delete", req -> {
            long familyId = familyId(user(req));
            Map<String, Object> kindred = store.get(CoreRoutes.KINDREDS, Long.parseLong(required(req, "kindred_id")));
            if (kindred == null || !same(kindred.get("family_id"), familyId)) throw error(404, REQUEST_VALIDATE_ERROR, "No such kindred.");
            store.delete(CoreRoutes.KINDREDS, num(kindred.get("id")));
            return result();
        });

        // Partner: release, and accepting or rejecting the family the user applied to.
        server.route("POST", "/api/v3/families/members/purge", req -> {
            Map<String, Object> me = user(req);
            long familyId = familyId(me);
            List<Map<String, Object>> partners = store.where(CoreRoutes.USERS,
                    u -> u != me && same(u.get("family_id"), familyId));
            if (partners.isEmpty()) throw error(400, REQUEST_VALIDATE_ERROR, "No partner.");
            for (Map<String, Object> partner : partners) {
                partner.remove("family_id");
                store.update(CoreRoutes.USERS, num(partner.get("id")), Map.of("family_apply_state", 0, "purged_family_id", familyId));
            }
            return result();
        });
        // A user who applied by mail (EntranceRoutes' "family_applies") is accepted into the
        // signed-in user's family or turned away.
        for (String answer : new String[]{"accept", "reject"}) {
            server.route("GET", "/api/v3/families/members/" + answer, req -> {
                long familyId = familyId(user(req));
                List<Map<String, Object>> applies = store.where("family_applies", a -> same(a.get("family_id"), familyId));
                if (applies.isEmpty()) throw error(400, REQUEST_VALIDATE_ERROR, "No application.");
                store.delete("family_applies", num(applies.get(0).get("id")));
                long applicant = num(applies.get(0).get("user_id"));
                store.update(CoreRoutes.USERS, applicant, answer.equals("accept")
                        ? Map.of("family_id", familyId, "family_apply_state", 2) : Map.of("family_apply_state", 0));
                PushRoutes.timeline(store, applicant, answer.equals("accept") ? "notification_push_pairing_accepted"
                        : "notification_push_pairing_rejected", "/setting", null, null);
                return result();
            });
        }
        server.route("POST", "/api/v3/families/update", req -> {
            long familyId = familyId(user(req));
            Map<String, Object> changes = new LinkedHashMap<>();
            if (req.param("wedding_date") != null) changes.put("wedding_date", req.param("wedding_date"));
            if (req.param("home_bg_image") != null) changes.put("home_bg_image", req.param("home_bg_image"));
            if (store.update(CoreRoutes.FAMILIES, familyId, changes) == null) throw error(404, REQUEST_VALIDATE_ERROR, "No family.");
            PushRoutes.timeline(store, familyId, user(req).get("id"), "notification_push_family_profile_updated", "/setting", null, null);
            return result();
        });

        // Account: login info, logout, push and mail settings (EntranceRoutes sends reset mails).
        server.route("POST", "/api/v3/users/update", req -> {
            Map<String, Object> me = user(req);
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Map.Entry<String, String> field : req.form().entrySet()) {
                String name = field.getKey().replaceAll("^attributes\\[(.*)]$", "$1");
                if (!List.of("birthday", "country_code", "first_name", "sex", "language_code", "last_name", "nickname",
                        "thumb_url", "device_id", "location_id").contains(name)) {
                    throw error(400, REQUEST_VALIDATE_ERROR, "Unknown attribute " + field.getKey());
                }
                changes.put(name, field.getValue());
            }
            store.update(CoreRoutes.USERS, num(me.get("id")), changes);
            PushRoutes.timeline(store, me.get("family_id"), me.get("id"), "notification_push_member_profile_updated", "/setting", null, null);
            return result();
        });
        server.route("POST", "/api/v3/users/update_email", req -> {
            Map<String, Object> me = user(req);
            String email = required(req, "email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    || !store.where(CoreRoutes.USERS, u -> u != me && email.equals(u.get("email"))).isEmpty()) {
                throw error(400, FAILED_TO_UPDATE_EMAIL, "The email address can't be used.");
            }
            store.update(CoreRoutes.USERS, num(me.get("id")), Map.of("email", email));
            return result();
        });
        server.route("POST", "/api/v3/users/update_password_and_email", req -> {
            Map<String, Object> me = user(req);
            String email = required(req, "email");
            String password = required(req, "password");
            if (!store.where(CoreRoutes.USERS, u -> u != me && email.equals(u.get("email"))).isEmpty()) {
                throw error(400, FAILED_TO_UPDATE_EMAIL, "The email address can't be used.");
            }
            if (password.length() < 6) throw error(400, REQUEST_VALIDATE_ERROR, "The password is too short.");
            store.update(CoreRoutes.USERS, num(me.get("id")), Map.of("email", email, "password", password, "dummy", false));
            return result();
        });
        // Google as the login of the signed-in account (the login info update): the provider's id
        // token stands for the Google account (as in EntranceRoutes' sign-in), which one user has.
        server.route("POST", "/api/v3/auth/google/register", req -> {
            Map<String, Object> me = user(req);
            String token = required(req, "google_idtoken");
            if (!store.where(CoreRoutes.USERS, u -> u != me && token.equals(u.get("google_idtoken"))).isEmpty()) {
                throw error(400, REQUEST_VALIDATE_ERROR, "The Google account is another user's login.");
            }
            store.update(CoreRoutes.USERS, num(me.get("id")), Map.of("google_idtoken", token));
            return result();
        });
        server.route("POST", "/api/v3/users/logout", req -> {
            Map<String, Object> me = user(req);
            // The session's token stops working.
            store.update(CoreRoutes.USERS, num(me.get("id")), Map.of("token", "logged-out-" + now()));
            return result();
        });
        server.route("POST", "/api/v3/settings/update", req -> {
            Map<String, Object> me = user(req);
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Map.Entry<String, String> field : req.form().entrySet()) {
                String key = field.getKey();
                String name = key.startsWith("attributes[") && key.endsWith("]") ? key.substring(11, key.length() - 1) : key;
                boolean text = List.of("facebook_id", "device_uniq_id", "push_token").contains(name);
                if (!List.of(SETTING_KEYS).contains(name) && !name.equals("chat_read_config")
                        && !name.equals("notification_allowed") && !text) {
                    throw error(400, REQUEST_VALIDATE_ERROR, "Unknown setting " + key);
                }
                changes.put(name, text ? field.getValue() : Integer.parseInt(field.getValue()));
            }
            if (changes.isEmpty()) throw error(400, REQUEST_VALIDATE_ERROR, "No setting.");
            List<Map<String, Object>> rows = store.where("settings", s -> same(s.get("user_id"), me.get("id")));
            if (rows.isEmpty()) {
                changes.put("user_id", me.get("id"));
                store.insert("settings", changes);
            } else {
                store.update("settings", num(rows.get(0).get("id")), changes);
            }
            return result();
        });

        // Points: gains are rows of Print2Routes' "points" (amount, description, reg_date,
        // expires_at), spendings rows of its "point_uses" (points); it also answers the balance.
        server.route("GET", "/api/v3/points/histories", req -> {
            user(req);
            List<Map<String, Object>> histories = new ArrayList<>();
            for (Map<String, Object> gain : store.all("points")) {
                histories.add(Map.of("points", gain.get("amount"), "description", String.valueOf(gain.getOrDefault("description", "")),
                        "reg_date", gain.getOrDefault("reg_date", 0)));
            }
            for (Map<String, Object> use : store.all("point_uses")) {
                histories.add(Map.of("points", -num(use.get("points")), "description", String.valueOf(use.getOrDefault("description", "")),
                        "reg_date", use.getOrDefault("reg_date", 0)));
            }
            histories.sort((a, b) -> Long.compare(num(b.get("reg_date")), num(a.get("reg_date"))));
            return Map.of("histories", histories);
        });
        server.route("GET", "/api/v3/points/expirations", req -> {
            user(req);
            TreeMap<Long, Long> byDate = new TreeMap<>();
            for (Map<String, Object> gain : store.all("points")) {
                if (gain.get("expires_at") != null && num(gain.get("expires_at")) >= now()) {
                    byDate.merge(num(gain.get("expires_at")), num(gain.get("amount")), Long::sum);
                }
            }
            List<Map<String, Object>> expirations = new ArrayList<>();
            byDate.forEach((date, points) -> expirations.add(Map.of("points", points, "expires_at", date)));
            return Map.of("expirations", expirations);
        });

        // Referral program: a user registers one other user's code per campaign and gains
        // points that expire after 180 days.
        server.route("GET", "/api/v3/referral_program/referral_code", req -> Map.of("referral_code", referralCode(user(req))));
        server.route("GET", "/api/v3/referral_program/can_register", req -> {
            Map<String, Object> me = user(req);
            String campaign = required(req, "campaign_id");
            return Map.of("can_register", store.where("referrals",
                    r -> same(r.get("user_id"), me.get("id")) && campaign.equals(r.get("campaign_id"))).isEmpty());
        });
        server.route("POST", "/api/v3/referral_program/register_referral_code", req -> {
            Map<String, Object> me = user(req);
            String campaign = required(req, "campaign_id");
            String code = required(req, "referral_code").trim();
            if (!store.where("referrals", r -> same(r.get("user_id"), me.get("id")) && campaign.equals(r.get("campaign_id"))).isEmpty()) {
                throw error(400, ALREADY_APPLIED_REFERRAL_CODE, "A referral code is already registered.");
            }
            List<Map<String, Object>> owners = store.where(CoreRoutes.USERS, u -> u != me && referralCode(u).equalsIgnoreCase(code));
            if (owners.isEmpty()) throw error(400, INVALID_REFERRAL_CODE, "No such referral code.");
            store.insert("referrals", Map.of("user_id", me.get("id"), "campaign_id", campaign, "referral_code", code));
            store.insert("points", Map.of("amount", 500, "description", "Referral " + code,
                    "reg_date", now(), "expires_at", now() + 180L * 24 * 3600));
            return result();
        });

        // Store tab: its categories, each with its sections.
        server.route("GET", "/api/v3/store/get", req -> {
            List<Map<String, Object>> categories = store.all("store_categories");
            long createdAt = 0;
            for (Map<String, Object> category : categories) createdAt = Math.max(createdAt, num(category.get("created_at")));
            return Map.of("created_at", createdAt, "store_categories", categories);
        });

        // Collections and their contents.
        server.route("GET", "/api/v3/collections", req -> {
            List<Map<String, Object>> collections = new ArrayList<>();
            for (Map<String, Object> row : store.all("collections")) {
                Map<String, Object> collection = new LinkedHashMap<>(row);
                collection.put("collection_id", collection.remove("id"));
                collection.remove("contents");
                collections.add(collection);
            }
            return Map.of("collections", collections);
        });
        server.route("GET", "/api/v3/collections/{collection_id}", req -> {
            Map<String, Object> row = store.get("collections", Long.parseLong(req.path("collection_id")));
            if (row == null) throw error(404, REQUEST_VALIDATE_ERROR, "No such collection.");
            Map<String, Object> detail = new LinkedHashMap<>(row);
            detail.put("collection_id", detail.remove("id"));
            detail.putIfAbsent("contents", List.of());
            return detail;
        });

        // Studio data: the event photos a studio gave the pass code to.
        server.route("POST", "/api/event_photos", req -> {
            Object body = req.json();
            Object passCode = body instanceof Map ? ((Map<?, ?>) body).values().stream()
                    .filter(v -> v instanceof String).findFirst().orElse(null) : null;
            List<Map<String, Object>> users = store.where("event_users", u -> passCode != null && passCode.equals(u.get("pass_code")));
            if (users.isEmpty()) throw error(404, REQUEST_VALIDATE_ERROR, "No photos for this pass code.");
            Map<String, Object> user = new LinkedHashMap<>(users.get(0));
            user.remove("pass_code");
            user.putIfAbsent("photos", List.of());
            return Map.of("event_user", user);
        });

        // Remote Config: the values kept for the app, as its config server hands them out.
        server.route("GET", "/remote_config", req -> {
            Map<String, Object> entries = new TreeMap<>();
            for (Map<String, Object> row : store.all("remote_config")) entries.put(String.valueOf(row.get("key")), String.valueOf(row.get("value")));
            return Map.of("entries", entries);
        });

        // Where the device is (SquareSpaceActivity's studio page asks, through FirebaseNonAuthService).
        server.route("GET", "/v1/location", req -> {
            List<Map<String, Object>> places = store.all("location");
            if (places.isEmpty()) throw error(404, REQUEST_VALIDATE_ERROR, "The device's location is unknown.");
            Map<String, Object> place = places.get(places.size() - 1);
            return Map.of("country", place.get("country"), "region", place.get("region"));
        });
    }
}
