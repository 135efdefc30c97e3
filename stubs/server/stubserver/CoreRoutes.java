/*
 * Part of the stand-in server (see FammServer): the shared core. It signs users in and checks
 * each request's user id and token (the "X-nico-auth" header FammApi sends) or kindred access
 * token (the bearer token FammKindredApi sends), and holds the in-memory model the other parts'
 * routes read and write. Rows keep the JSON names the app's models read, so a row (less its
 * secrets) is an answer:
 *   users     user_id, family_id, email, nickname, ... plus user_token, delete_token, password
 *   families  family_id, country_code, profiles {home_bg_image, wedding_date, family_id}
 *   kids      kid_id, family_id, sex, nickname, first_name, last_name, birthday, thumb_url, ...
 *   photos    photo_id, family_id, user_id, image_url, fav, ...  (read here for the home counts)
 *   videos    video_id, family_id, user_id, ...
 *   comments  family_id, user_id, feed_type_id, comment, reg_date, is_active
 *   orders    family_id, user_id, ...
 *   kindred   kindred_id, family_id, user_id, nickname, rel_type, plus refresh_token, access_token
 *   family_invites  code, expire, rel_type, nickname, family_id, user_id
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public final class CoreRoutes {
    public static final String USERS = "users", FAMILIES = "families", KIDS = "kids", PHOTOS = "photos",
            VIDEOS = "videos", COMMENTS = "comments", ORDERS = "orders", KINDRED = "kindred",
            FAMILY_INVITES = "family_invites";
    /** Codes of the app's Error.ErrorCode. */
    public static final int REQUEST_VALIDATE_ERROR = 101002, AUTH_ERROR = 101003, EMAIL_DOES_NOT_EXIST = 201005;

    /**
     * The sections GET /api/v3/users/me adds for its "additional" names, computed from the signed-in
     * user's row. Other parts may add theirs in their register().
     */
    public static final Map<String, BiFunction<Store, Map<String, Object>, Object>> ME_SECTIONS = new LinkedHashMap<>();

    private static final List<String> SECRETS = List.of("user_token", "delete_token", "password",
            "refresh_token", "access_token");

    static {
        ME_SECTIONS.put("family", CoreRoutes::family);
        ME_SECTIONS.put("family_accept", (store, user) -> Map.of("email", "", "state", 0));
        ME_SECTIONS.put("family_apply", (store, user) -> Map.of("email", "", "state", 0));
        ME_SECTIONS.put("profiles", (store, user) -> profiles(store, user));
        ME_SECTIONS.put("home", CoreRoutes::home);
        ME_SECTIONS.put("unlocks", (store, user) -> unlocks(store, user));
    }

    public static void register(FammServer server) {
        // Sign-up and sign-in: no user yet.
        server.route("POST", "/api/v3/users/create_easy", req -> {
            Map<String, Object> user = newUser(req.server.store, req.param("language_code"), req.param("country_code"));
            return Map.of("user_id", user.get("user_id"), "user_token", user.get("user_token"),
                    "delete_token", user.get("delete_token"));
        });
        server.route("POST", "/api/v3/auth/nico/token", req -> {
            for (Map<String, Object> user : req.server.store.where(USERS, u -> u.get("email").equals(req.param("email")))) {
                if (!"".equals(user.get("password")) && user.get("password").equals(req.param("password"))) {
                    return Map.of("user_id", user.get("user_id"), "user_token", user.get("user_token"));
                }
            }
            throw error(401, AUTH_ERROR, "The email or password is wrong.");
        });
        server.route("POST", "/api/v3/users/password_reset", req -> {
            if (req.server.store.where(USERS, u -> u.get("email").equals(req.param("email"))).isEmpty()) {
                throw error(400, EMAIL_DOES_NOT_EXIST, "No user has this email.");
            }
            return result(true);
        });

        // The signed-in user.
        server.route("GET", "/api/v3/users/me", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("user", visible(user));
            String additional = req.query.get("additional");
            for (String name : additional == null ? new String[0] : additional.split(",")) {
                BiFunction<Store, Map<String, Object>, Object> section = ME_SECTIONS.get(name);
                if (section != null) out.put(name, section.apply(req.server.store, user));
            }
            return out;
        });
        server.route("POST", "/api/v3/families/create", req -> {
            Map<String, Object> user = user(req);
            if (((Number) user.get("family_id")).longValue() == 0) {
                Map<String, Object> family = req.server.store.insert(FAMILIES, Map.of(
                        "country_code", user.get("country_code"), "home_bg_image", "", "wedding_date", ""));
                req.server.store.update(FAMILIES, id(family), Map.of("family_id", id(family)));
                req.server.store.update(USERS, id(user), Map.of("family_id", id(family), "device_id", String.valueOf(req.param("device_id"))));
            }
            return result(true);
        });
        server.route("POST", "/api/v3/families/kids/create", req -> {
            Map<String, Object> kid = newKid(req.server.store, familyId(user(req)), req.param("nickname"), req.param("birthday"));
            req.server.store.update(KIDS, ((Number) kid.get("kid_id")).longValue(), Map.of(
                    "sex", req.param("sex") == null ? 0 : Integer.parseInt(req.param("sex")),
                    "first_name", String.valueOf(req.param("first_name")), "last_name", String.valueOf(req.param("last_name")),
                    "thumb_url", String.valueOf(req.param("thumb_url"))));
            return Map.of("result", true, "type", "kid", "data", visible(req.server.store.get(KIDS, ((Number) kid.get("kid_id")).longValue())));
        });
        server.route("POST", "/api/v3/families/kids/create_multi", req -> {
            long familyId = familyId(user(req));
            for (int i = 0; req.param("kids[" + i + "][nickname]") != null; i++) {
                newKid(req.server.store, familyId, req.param("kids[" + i + "][nickname]"), req.param("kids[" + i + "][birthday]"));
            }
            return result(true);
        });

        // Kindred viewers: an invite code of a family, then refresh and access tokens.
        server.route("POST", "/api/beta/kindred_invite/family_invites/create", req -> {
            Map<String, Object> user = user(req);
            String code = UUID.randomUUID().toString().substring(0, 8);
            Map<String, Object> invite = req.server.store.insert(FAMILY_INVITES, Map.of("code", code,
                    "expire", (int) (System.currentTimeMillis() / 1000) + 7 * 24 * 3600,
                    "rel_type", Integer.parseInt(req.param("rel_type")), "nickname", String.valueOf(req.param("nickname")),
                    "family_id", familyId(user), "user_id", user.get("user_id")));
            return Map.of("family_invite", Map.of("code", code, "expire", invite.get("expire"),
                    "rel_type", invite.get("rel_type"), "nickname", invite.get("nickname")),
                    "tran_short_url", Map.of("url", req.server.baseUrl() + "kindred/join/" + code));
        });
        server.route("POST", "/api/beta/kindred_invite/kindred/join", req -> {
            List<Map<String, Object>> invites = req.server.store.where(FAMILY_INVITES,
                    i -> i.get("code").equals(req.param("family_invite_code")));
            if (invites.isEmpty()) throw error(404, REQUEST_VALIDATE_ERROR, "No such invite code.");
            Map<String, Object> invite = invites.get(0);
            Map<String, Object> kindred = req.server.store.insert(KINDRED, Map.of("family_id", invite.get("family_id"),
                    "user_id", invite.get("user_id"), "nickname", invite.get("nickname"), "rel_type", invite.get("rel_type"),
                    "reg_date", now(), "device_id", 0, "refresh_token", UUID.randomUUID().toString()));
            req.server.store.update(KINDRED, id(kindred), Map.of("kindred_id", id(kindred)));
            return Map.of("refresh_token", Map.of("token", kindred.get("refresh_token")));
        });
        server.route("POST", "/api/beta/kindred_invite/kindred_access_tokens/publish", req -> {
            List<Map<String, Object>> found = req.server.store.where(KINDRED,
                    k -> k.get("refresh_token").equals(req.param("refresh_token")));
            if (found.isEmpty()) throw error(401, AUTH_ERROR, "The refresh token is unknown.");
            String token = UUID.randomUUID().toString();
            req.server.store.update(KINDRED, id(found.get(0)), Map.of("access_token", token));
            return Map.of("kindred_access_token", Map.of("token", token));
        });
        server.route("GET", "/api/beta/kindred_invite/kindred/me", req -> {
            Map<String, Object> kindred = kindred(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("kindred", visible(kindred));
            if ("family".equals(req.query.get("additional"))) {
                List<Map<String, Object>> users = req.server.store.where(USERS, u -> same(u.get("family_id"), kindred.get("family_id")));
                out.put("family", family(req.server.store, users.get(0)));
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
            if (user != null && user.get("user_token").equals(auth.get("nicoauth_usertoken"))) return user;
        } catch (NumberFormatException absent) {
            // no user id: refused below
        }
        throw error(401, AUTH_ERROR, "Authentication failed.");
    }

    /** The kindred viewer whose access token the request's bearer token is; else a 401 answer. */
    public static Map<String, Object> kindred(Request req) {
        String header = req.header("Authorization");
        String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : "";
        List<Map<String, Object>> found = req.server.store.where(KINDRED, k -> token.equals(k.get("access_token")));
        if (found.isEmpty()) throw error(401, AUTH_ERROR, "Authentication failed.");
        return found.get(0);
    }

    /** The user's family id; a 400 answer while the user has none. */
    public static long familyId(Map<String, Object> user) {
        long familyId = ((Number) user.get("family_id")).longValue();
        if (familyId == 0) throw error(400, REQUEST_VALIDATE_ERROR, "The user has no family yet.");
        return familyId;
    }

    public static FammServer.HttpError error(int status, int code, String message) {
        return new FammServer.HttpError(status, Map.of("code", code, "message", message));
    }

    public static Map<String, Object> result(boolean result) {
        return Map.of("result", result);
    }

    /** A copy of the row without its tokens and password. */
    public static Map<String, Object> visible(Map<String, Object> row) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        out.keySet().removeAll(SECRETS);
        out.remove("id");
        return out;
    }

    public static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** Whether two ids are the same, whether stored as int or long. */
    public static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? ((Number) a).longValue() == ((Number) b).longValue()
                : java.util.Objects.equals(a, b);
    }

    static long id(Map<String, Object> row) {
        return ((Number) row.get("id")).longValue();
    }

    private static Map<String, Object> newUser(Store store, String languageCode, String countryCode) {
        String token = UUID.randomUUID().toString();
        Map<String, Object> user = new LinkedHashMap<>();
        for (String key : new String[]{"email_name", "email_domain", "first_name", "last_name", "nickname", "sex",
                "birthday", "thumb_url", "fb_authpass", "location_id", "device_id", "bday_day", "bday_month", "bday_year"}) {
            user.put(key, "");
        }
        user.put("family_id", 0);
        user.put("family_accept", 0);
        user.put("country_code", countryCode == null ? "" : countryCode);
        user.put("language_code", languageCode == null ? "" : languageCode);
        user.put("status_bits", 0);
        user.put("reg_date", now());
        user.put("is_active", 1);
        user.put("is_dummy_email", 1);
        user.put("is_payment_user", 0);
        user.put("available_credit_card_payment_type", 0);
        user.put("user_token", token);
        user.put("delete_token", UUID.randomUUID().toString());
        user.put("password", "");
        Map<String, Object> row = store.insert(USERS, user);
        long id = id(row);
        return store.update(USERS, id, Map.of("user_id", id, "user_code", "U" + id, "email", "user" + id + "@example.invalid"));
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
        Map<String, Object> row = store.insert(KIDS, kid);
        Map<String, Object> out = store.update(KIDS, id(row), Map.of("kid_id", id(row)));
        return visible(out);
    }

    private static Object family(Store store, Map<String, Object> user) {
        Object familyId = user.get("family_id");
        Map<String, Object> family = store.get(FAMILIES, ((Number) familyId).longValue());
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> member : store.where(USERS, u -> same(u.get("family_id"), familyId))) users.add(visible(member));
        List<Object> kids = new ArrayList<>();
        for (Map<String, Object> kid : store.where(KIDS, k -> same(k.get("family_id"), familyId))) kids.add(visible(kid));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("country_code", family == null ? user.get("country_code") : family.get("country_code"));
        out.put("users", users);
        out.put("profiles", profiles(store, user));
        out.put("kids", kids);
        out.put("relatives", List.of());
        return out;
    }

    private static Map<String, Object> profiles(Store store, Map<String, Object> user) {
        Map<String, Object> family = store.get(FAMILIES, ((Number) user.get("family_id")).longValue());
        return Map.of("home_bg_image", family == null ? "" : family.get("home_bg_image"),
                "wedding_date", family == null ? "" : family.get("wedding_date"),
                "family_id", String.valueOf(user.get("family_id")));
    }

    private static Object home(Store store, Map<String, Object> user) {
        Object familyId = user.get("family_id");
        List<Map<String, Object>> photos = store.where(PHOTOS, p -> same(p.get("family_id"), familyId));
        long favorites = photos.stream().filter(p -> Integer.valueOf(1).equals(p.get("fav")) || Boolean.TRUE.equals(p.get("fav"))).count();
        return Map.of("photo_count", photos.size(),
                "video_count", store.where(VIDEOS, v -> same(v.get("family_id"), familyId)).size(),
                "fav_photo_count", favorites);
    }

    /** Free plan limits; album_upload_num counts the user's uploaded photos. */
    private static Map<String, Object> unlocks(Store store, Map<String, Object> user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int type = 200011; type <= 200016; type++) out.put("unlock_" + type, 0);
        out.put("album_upload_num", store.where(PHOTOS, p -> same(p.get("user_id"), user.get("user_id"))).size());
        out.put("video_upload_limit", 1);
        out.put("video_length_limit", 60);
        return out;
    }
}
