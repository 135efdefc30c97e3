/*
 * Part of the stand-in server (see FammServer): the shared core. It checks each request's user id
 * and token (the "X-nico-auth" header FammApi sends) or kindred access token (the bearer token
 * FammKindredApi sends), answers who is signed in (GET /api/v3/users/me), keeps children and
 * kindred invitations in their family, and gives kindred viewers their tokens and family. Its
 * tables, shared with the other parts' routes (a row's "id" is given by Store):
 *   users           token, delete_token, email, password, dummy, user_code, country_code,
 *                   language_code, reg_date (seconds), family_id (absent until the user has a
 *                   family), family_apply_state (0 none, 1 applied, 2 member),
 *                   purged_family_id (the family a partner released the user from),
 *                   unlock_<type> (1 once the user unlocked that feature)
 *   families        owner_id, invite_code, country_code, home_bg_image, wedding_date
 *   kids            family_id and the Kid keys (nickname, birthday, sex, first_name, ...)
 *   photos, videos  family_id, user_id and the Photo / Video keys (fav, ...): counted for "home"
 *   comments, orders  family_id, user_id and their models' keys
 *   family_invites  code, expire, rel_type, nickname, family_id, user_id (an invite's short URL,
 *                   GET /i/<code>, sends the opener on to the app's link famm://kindred?code=<code>)
 *   kindreds        family_id, user_id (who invited), nickname, rel_type, reg_date, refresh_token,
 *                   access_token; the relative's own user id (kindred/me) is its row's id
 *   alerts, popups  the server's messages to every user: an alert (title, msg, code, url, type; the
 *                   latest one is answered) and rich popups (code, banner_url, contents, buttons,
 *                   message), as users/me's "alert" and "popups" sections
 * Answers use the JSON names of the app's models.
 */
package stubserver;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.BiFunction;

public final class CoreRoutes {
    public static final String USERS = "users", FAMILIES = "families", KIDS = "kids", PHOTOS = "photos",
            VIDEOS = "videos", COMMENTS = "comments", ORDERS = "orders", KINDREDS = "kindreds",
            FAMILY_INVITES = "family_invites";
    /** Codes of the app's Error.ErrorCode. */
    public static final int REQUEST_VALIDATE_ERROR = 101002, AUTH_ERROR = 101003, INVALID_FAMILY_ID = 203000;

    /**
     * The sections GET /api/v3/users/me adds for its "additional" names, computed from the store
     * and the signed-in user's row. Other parts may add theirs in their register().
     */
    public static final Map<String, BiFunction<Store, Map<String, Object>, Object>> ME_SECTIONS = new LinkedHashMap<>();

    static {
        ME_SECTIONS.put("family", (store, user) -> family(store, user, user.get("id")));
        ME_SECTIONS.put("family_apply", (store, user) -> Map.of("email", "",
                "state", user.getOrDefault("family_apply_state", 0)));
        ME_SECTIONS.put("home", CoreRoutes::home);
        ME_SECTIONS.put("unlocks", CoreRoutes::unlocks);
        ME_SECTIONS.put("alert", (store, user) -> {
            List<Map<String, Object>> alerts = store.all("alerts");
            return alerts.isEmpty() ? null : alerts.get(alerts.size() - 1);
        });
        ME_SECTIONS.put("popups", (store, user) -> store.all("popups"));
    }

    private CoreRoutes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;

        server.route("GET", "/api/v3/users/me", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", userJson(user));
            String additional = req.query.get("additional");
            for (String name : additional == null ? new String[0] : additional.split(",")) {
                BiFunction<Store, Map<String, Object>, Object> section = ME_SECTIONS.get(name);
                if (section != null) out.put(name, section.apply(store, user));
            }
            return out;
        });

        // A feature the user unlocked (a shared photo, 200011) is kept on the user's row.
        server.route("POST", "/api/v3/unlocks/post", req -> {
            store.update(USERS, id(user(req)), Map.of("unlock_" + req.param("unlock_type"), Integer.parseInt(req.param("unlock_status"))));
            return Map.of("result", true);
        });

        // The features the server turns on: each row of "switch_features" is one feature (name,
        // enabled); a feature without a row is on. Tests turn one off by storing its row.
        server.route("GET", "/api/v3/switch_feature", req -> {
            user(req);
            Map<String, Object> features = new LinkedHashMap<>();
            for (String name : new String[]{"kindred_invitation", "print_available", "print_year_contract_available",
                    "print_discount_coupon_available", "event", "review_dialog", "memory", "campaign_coupon",
                    "memory_preorder", "memory_album_campaign", "memory_binder_campaign", "dvd"}) {
                features.put(name, store.where("switch_features", f -> name.equals(f.get("name"))).stream()
                        .allMatch(f -> Boolean.TRUE.equals(f.get("enabled"))));
            }
            return Map.of("switch_features", features);
        });

        // Children belong to the signed-in user's family.
        server.route("POST", "/api/v3/families/kids/create", req -> {
            Map<String, Object> kid = newKid(store, familyId(user(req)), req.param("nickname"), req.param("birthday"));
            Map<String, Object> changes = new LinkedHashMap<>();
            for (String name : new String[]{"first_name", "last_name", "thumb_url"}) {
                if (req.param(name) != null) changes.put(name, req.param(name));
            }
            if (req.param("sex") != null) changes.put("sex", Integer.parseInt(req.param("sex")));
            PushRoutes.timeline(store, kid.get("family_id"), user(req).get("id"), "notification_push_child_added", "/setting", null, null);
            return Map.of("result", true, "type", "create", "data", kidJson(store.update(KIDS, id(kid), changes)));
        });
        server.route("POST", "/api/v3/families/kids/create_multi", req -> {
            long familyId = familyId(user(req));
            int count = 0;
            for (; req.param("kids[" + count + "][nickname]") != null; count++) {
                newKid(store, familyId, req.param("kids[" + count + "][nickname]"), req.param("kids[" + count + "][birthday]"));
            }
            if (count > 0) PushRoutes.timeline(store, familyId, user(req).get("id"), "notification_push_child_added", "/setting", null, null);
            return Map.of("result", count > 0);
        });

        // Kindred viewers: an invite code of the family, then a refresh token, then access tokens.
        server.route("POST", "/api/beta/kindred_invite/family_invites/create", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("code", UUID.randomUUID().toString().substring(0, 8));
            invite.put("expire", now() + 7 * 24 * 3600);
            invite.put("rel_type", Integer.parseInt(req.param("rel_type")));
            invite.put("nickname", String.valueOf(req.param("nickname")));
            invite.put("family_id", familyId(user));
            invite.put("user_id", user.get("id"));
            store.insert(FAMILY_INVITES, invite);
            return Map.of("family_invite", Map.of("code", invite.get("code"), "expire", invite.get("expire"),
                    "rel_type", invite.get("rel_type"), "nickname", invite.get("nickname")),
                    "tran_short_url", Map.of("url", server.baseUrl() + "i/" + invite.get("code")));
        });
        server.route("GET", "/i/{code}", req -> {
            String code = req.path("code");
            if (store.where(FAMILY_INVITES, i -> code.equals(i.get("code"))).isEmpty()) throw error(404, REQUEST_VALIDATE_ERROR, "Invalid invitation code.");
            return URI.create("famm://kindred?code=" + code);
        });
        server.route("POST", "/api/beta/kindred_invite/kindred/join", req -> {
            String code = req.param("family_invite_code");
            List<Map<String, Object>> invites = store.where(FAMILY_INVITES,
                    i -> i.get("family_id") != null && Objects.equals(i.get("code"), code));
            if (invites.isEmpty()) throw error(404, REQUEST_VALIDATE_ERROR, "Invalid invitation code.");
            Map<String, Object> invite = invites.get(0);
            Map<String, Object> kindred = new LinkedHashMap<>();
            kindred.put("family_id", invite.get("family_id"));
            kindred.put("user_id", invite.get("user_id"));
            kindred.put("nickname", invite.get("nickname"));
            kindred.put("rel_type", invite.get("rel_type"));
            kindred.put("reg_date", now());
            kindred.put("refresh_token", UUID.randomUUID().toString());
            store.insert(KINDREDS, kindred);
            PushRoutes.timeline(store, invite.get("family_id"), null, "notification_push_relative_joined", "/setting", null, null);
            return Map.of("refresh_token", Map.of("token", kindred.get("refresh_token")));
        });
        server.route("POST", "/api/beta/kindred_invite/kindred_access_tokens/publish", req -> {
            String refresh = req.param("refresh_token");
            List<Map<String, Object>> found = store.where(KINDREDS, k -> refresh != null && refresh.equals(k.get("refresh_token")));
            if (found.isEmpty()) throw error(401, AUTH_ERROR, "Invalid refresh token.");
            String token = UUID.randomUUID().toString();
            store.update(KINDREDS, id(found.get(0)), Map.of("access_token", token));
            return Map.of("kindred_access_token", Map.of("token", token));
        });
        server.route("GET", "/api/beta/kindred_invite/kindred/me", req -> {
            Map<String, Object> kindred = kindred(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("kindred", Map.of("kindred_id", kindred.get("id"), "user_id", kindred.get("id"),
                    "family_id", kindred.get("family_id"), "nickname", kindred.get("nickname"),
                    "rel_type", kindred.get("rel_type"), "reg_date", kindred.get("reg_date")));
            if ("family".equals(req.query.get("additional"))) {
                out.put("family", family(store, store.get(USERS, ((Number) kindred.get("user_id")).longValue()), null));
            }
            return out;
        });
    }

    /** The user whose id and token the request's X-nico-auth header carries; else a 401 answer. */
    public static Map<String, Object> user(Request req) {
        Map<String, String> auth = new LinkedHashMap<>();
        String header = req.header("X-nico-auth");
        for (String pair : header == null ? new String[0] : header.split(",\\s*")) {
            int eq = pair.indexOf('=');
            if (eq > 0) auth.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        try {
            Map<String, Object> user = req.server.store.get(USERS, Long.parseLong(auth.get("nicoauth_userid")));
            if (user != null && Objects.equals(user.get("token"), auth.get("nicoauth_usertoken"))) return user;
        } catch (NumberFormatException absent) {
            // no user id: refused below
        }
        throw error(401, AUTH_ERROR, "Authentication failed.");
    }

    /** The kindred viewer whose access token the request's bearer token is; else a 401 answer. */
    public static Map<String, Object> kindred(Request req) {
        String header = req.header("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
        List<Map<String, Object>> found = req.server.store.where(KINDREDS, k -> token.equals(k.get("access_token")));
        if (found.isEmpty()) throw error(401, AUTH_ERROR, "Authentication failed.");
        return found.get(0);
    }

    /**
     * The user's family id; a 400 answer while the user has none, with the invalid family code once
     * a partner released the user from the family ("purged_family_id").
     */
    public static long familyId(Map<String, Object> user) {
        Object familyId = user.get("family_id");
        if (familyId == null && user.get("purged_family_id") != null) {
            throw error(400, INVALID_FAMILY_ID, "The user is no longer in the family.");
        }
        if (familyId == null) throw error(400, REQUEST_VALIDATE_ERROR, "The user has no family yet.");
        return ((Number) familyId).longValue();
    }

    public static FammServer.HttpError error(int status, int code, String message) {
        return new FammServer.HttpError(status, Map.of("code", code, "message", message));
    }

    /** Whether two ids are the same, whether stored as int or long. */
    public static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? ((Number) a).longValue() == ((Number) b).longValue()
                : Objects.equals(a, b);
    }

    /** A user row as the app's User reads it: every key present, text keys "" where unset. */
    public static Map<String, Object> userJson(Map<String, Object> row) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("user_id", row.get("id"));
        user.put("family_id", row.getOrDefault("family_id", 0));
        user.put("family_accept", 0);
        for (String key : new String[]{"email", "email_name", "email_domain", "first_name", "last_name", "nickname",
                "sex", "birthday", "thumb_url", "fb_authpass", "location_id", "country_code", "language_code",
                "device_id", "bday_day", "bday_month", "bday_year", "user_code"}) {
            user.put(key, row.get(key) == null ? "" : String.valueOf(row.get(key)));
        }
        user.put("status_bits", 0);
        user.put("reg_date", row.getOrDefault("reg_date", 0));
        user.put("is_active", 1);
        user.put("is_dummy_email", Boolean.TRUE.equals(row.get("dummy")) ? 1 : 0);
        user.put("is_payment_user", 0);
        user.put("available_credit_card_payment_type", 6); // the one card payment the app knows: GMO-PG (PaymentType.GMOPG)
        return user;
    }

    static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> newKid(Store store, long familyId, String nickname, String birthday) {
        Map<String, Object> kid = new LinkedHashMap<>();
        kid.put("family_id", familyId);
        kid.put("sex", 0);
        kid.put("first_name", "");
        kid.put("last_name", "");
        kid.put("nickname", String.valueOf(nickname));
        kid.put("thumb_url", "");
        kid.put("birthday", String.valueOf(birthday));
        kid.put("reg_date", now());
        kid.put("is_active", 1);
        return store.insert(KIDS, kid);
    }

    private static Map<String, Object> kidJson(Map<String, Object> row) {
        Map<String, Object> kid = new LinkedHashMap<>(row);
        kid.put("kid_id", kid.remove("id"));
        return kid;
    }

    /** The user's family; its users leave out the one of excludedUserId (the signed-in user, who reads the only other as the partner). */
    private static Object family(Store store, Map<String, Object> user, Object excludedUserId) {
        Object familyId = user.get("family_id");
        Map<String, Object> family = familyId == null ? Map.of() : store.get(FAMILIES, ((Number) familyId).longValue());
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> member : store.where(USERS, u -> same(u.get("family_id"), familyId) && !same(u.get("id"), excludedUserId))) {
            users.add(userJson(member));
        }
        List<Object> kids = new ArrayList<>();
        for (Map<String, Object> kid : store.where(KIDS, k -> same(k.get("family_id"), familyId))) kids.add(kidJson(kid));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("country_code", family.getOrDefault("country_code", user.getOrDefault("country_code", "")));
        out.put("users", users);
        out.put("profiles", Map.of("home_bg_image", family.getOrDefault("home_bg_image", ""),
                "wedding_date", family.getOrDefault("wedding_date", ""), "family_id", String.valueOf(familyId)));
        out.put("kids", kids);
        out.put("relatives", List.of());
        return out;
    }

    private static Object home(Store store, Map<String, Object> user) {
        Object familyId = user.get("family_id");
        List<Map<String, Object>> photos = store.where(PHOTOS, p -> same(p.get("family_id"), familyId));
        long favorites = photos.stream().filter(p -> same(p.get("fav"), 1) || Boolean.TRUE.equals(p.get("fav"))).count();
        return Map.of("photo_count", photos.size(),
                "video_count", store.where(VIDEOS, v -> same(v.get("family_id"), familyId)).size(),
                "fav_photo_count", favorites);
    }

    /** Free plan limits; album_upload_num is how many photos one upload may hold (the app's own default, 30). */
    private static Object unlocks(Store store, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int type = 200011; type <= 200016; type++) out.put("unlock_" + type, user.getOrDefault("unlock_" + type, 0));
        out.put("album_upload_num", 30);
        out.put("video_upload_limit", 1);
        out.put("video_length_limit", 60);
        return out;
    }
}
