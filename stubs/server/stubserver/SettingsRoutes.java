/*
 * Part of the stand-in server (see FammServer): the endpoints of the settings part (family members,
 * account, push settings, invitations, points, referral, store, collections, order history, studio
 * data). Every answer is computed from the request and the tables of server.store:
 * "kids", "kindreds", "partners", "settings", "users", "point_events", "referrals",
 * "store_categories", "collections", "orders", "family_invites", "event_users".
 */
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingsRoutes {
    private SettingsRoutes() {
    }

    static Map<String, Object> result(boolean ok) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", ok);
        return out;
    }

    static FammServer.HttpError error(int status, int code, String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("result", false);
        body.put("error", Map.of("code", code, "message", message));
        return new FammServer.HttpError(status, body);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    static String required(Request req, String name) {
        String value = req.param(name);
        if (value == null) throw error(400, 100001, name + " is required");
        return value;
    }

    /** The signed-in user's row, the first of "users"; null when nobody has signed up. */
    static Map<String, Object> me(FammServer server) {
        List<Map<String, Object>> users = server.store.all("users");
        return users.isEmpty() ? null : users.get(0);
    }

    /** A user's referral code, derived from the user's id. */
    static String referralCode(Map<String, Object> user) {
        return "FAMM" + (1000 + num(user.get("id")));
    }

    static Map<String, Object> kidJson(Map<String, Object> row) {
        Map<String, Object> kid = new LinkedHashMap<>(row);
        kid.put("kid_id", row.get("id"));
        return kid;
    }

    static Map<String, Object> kidFields(Request req) {
        Map<String, Object> kid = new LinkedHashMap<>();
        for (String name : new String[]{"nickname", "last_name", "first_name", "birthday", "thumb_url"}) {
            String value = req.param(name);
            if (value != null) kid.put(name, value);
        }
        String photo = req.param("photo_url");
        if (photo != null) kid.put("thumb_url", photo);
        String sex = req.param("sex");
        if (sex != null) kid.put("sex", Integer.parseInt(sex));
        return kid;
    }

    static Map<String, Object> kidResult(Map<String, Object> row, String type) {
        Map<String, Object> out = result(true);
        out.put("type", type);
        out.put("data", kidJson(row));
        return out;
    }

    public static void register(FammServer server) {
        Store store = server.store;

        // Children of the family.
        server.route("POST", "/api/v3/families/kids/create", req -> {
            Map<String, Object> kid = kidFields(req);
            kid.put("reg_date", now());
            kid.put("is_active", true);
            return kidResult(store.insert("kids", kid), "create");
        });
        server.route("POST", "/api/v3/families/kids/{id}/update", req -> {
            Map<String, Object> row = store.update("kids", Long.parseLong(req.path("id")), kidFields(req));
            if (row == null) throw error(404, 201001, "no such kid");
            return kidResult(row, "update");
        });
        server.route("POST", "/api/v3/families/kids/{id}/delete", req -> {
            if (!store.delete("kids", Long.parseLong(req.path("id")))) throw error(404, 201001, "no such kid");
            return result(true);
        });

        // Relatives (kindred) of the family.
        server.route("GET", "/api/beta/kindred_invite/kindred", req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : store.all("kindreds")) {
                Map<String, Object> kindred = new LinkedHashMap<>(row);
                kindred.put("kindred_id", row.get("id"));
                list.add(kindred);
            }
            return Map.of("kindred_list", list);
        });
        server.route("POST", "/api/beta/kindred_invite/kindred/delete", req -> {
            if (!store.delete("kindreds", Long.parseLong(required(req, "kindred_id")))) {
                throw error(404, 301001, "no such kindred");
            }
            return result(true);
        });

        // Partner: release, and accepting or rejecting a family that asked to join.
        server.route("POST", "/api/v3/families/members/purge", req -> {
            List<Map<String, Object>> partners = store.all("partners");
            if (partners.isEmpty()) throw error(404, 201020, "no partner");
            for (Map<String, Object> partner : partners) store.delete("partners", num(partner.get("id")));
            return result(true);
        });
        for (String answer : new String[]{"accept", "reject"}) {
            server.route("GET", "/api/v3/families/members/" + answer, req -> {
                List<Map<String, Object>> applies = store.where("family_applies", row -> !row.containsKey("answer"));
                if (applies.isEmpty()) throw error(404, 201021, "no family apply");
                store.update("family_applies", num(applies.get(0).get("id")), Map.of("answer", answer));
                return result(true);
            });
        }
        server.route("POST", "/api/v3/families/update", req -> {
            Map<String, Object> changes = new LinkedHashMap<>();
            changes.put("wedding_date", required(req, "wedding_date"));
            List<Map<String, Object>> families = store.all("families");
            if (families.isEmpty()) store.insert("families", changes);
            else store.update("families", num(families.get(0).get("id")), changes);
            return result(true);
        });

        // Account: login info, password reset, logout, push and mail settings.
        server.route("POST", "/api/v3/users/update_email", req -> {
            String email = required(req, "email");
            Map<String, Object> me = me(server);
            if (me == null) throw error(401, 101001, "not signed in");
            if (!email.contains("@") || !store.where("users", u -> email.equals(u.get("email"))).isEmpty()) {
                throw error(400, 201013, "failed to update email");
            }
            store.update("users", num(me.get("id")), Map.of("email", email));
            return result(true);
        });
        server.route("POST", "/api/v3/users/update_password_and_email", req -> {
            String email = required(req, "email");
            String password = required(req, "password");
            Map<String, Object> me = me(server);
            if (me == null) throw error(401, 101001, "not signed in");
            if (!store.where("users", u -> email.equals(u.get("email")) && u != me).isEmpty()) {
                throw error(400, 201013, "failed to update email");
            }
            if (password.length() < 6) throw error(400, 101004, "password too short");
            store.update("users", num(me.get("id")), Map.of("email", email, "password", password, "is_dummy_email", false));
            return result(true);
        });
        server.route("POST", "/api/v3/users/password_reset", req -> {
            String email = required(req, "email");
            if (store.where("users", u -> email.equals(u.get("email"))).isEmpty()) {
                throw error(404, 101002, "email not registered");
            }
            store.insert("password_resets", Map.of("email", email, "sent_at", now()));
            return result(true);
        });
        server.route("POST", "/api/v3/users/logout", req -> {
            store.insert("logouts", Map.of("at", now()));
            return result(true);
        });
        server.route("POST", "/api/v3/settings/update", req -> {
            Map<String, Object> changes = new LinkedHashMap<>();
            for (Map.Entry<String, String> field : req.form().entrySet()) {
                String key = field.getKey();
                if (!key.startsWith("attributes[") || !key.endsWith("]")) throw error(400, 100002, "bad field " + key);
                changes.put(key.substring(11, key.length() - 1), Integer.parseInt(field.getValue()));
            }
            if (changes.isEmpty()) throw error(400, 100002, "no attributes");
            List<Map<String, Object>> settings = store.all("settings");
            if (settings.isEmpty()) store.insert("settings", changes);
            else store.update("settings", num(settings.get(0).get("id")), changes);
            return result(true);
        });

        // Family invitation: a code and a short URL for the relation chosen.
        server.route("POST", "/api/beta/kindred_invite/family_invites/create", req -> {
            Map<String, Object> invite = new LinkedHashMap<>();
            invite.put("rel_type", Integer.parseInt(required(req, "rel_type")));
            invite.put("nickname", req.param("nickname"));
            invite.put("expire", now() + 7 * 24 * 3600);
            Map<String, Object> row = store.insert("family_invites", invite);
            String code = String.format("INV%06d", num(row.get("id")));
            store.update("family_invites", num(row.get("id")), Map.of("code", code));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("family_invite", row);
            out.put("tran_short_url", Map.of("url", server.baseUrl() + "i/" + code));
            return out;
        });

        // Points: every change is a row of "point_events" (points, description, reg_date, and for
        // a gain expires_at).
        server.route("GET", "/api/v3/points/status", req -> {
            long balance = 0;
            Long nearestDate = null;
            long nearestPoints = 0;
            for (Map<String, Object> event : store.all("point_events")) {
                balance += num(event.get("points"));
                Object expires = event.get("expires_at");
                if (expires == null || num(expires) < now()) continue;
                if (nearestDate == null || num(expires) < nearestDate) {
                    nearestDate = num(expires);
                    nearestPoints = num(event.get("points"));
                } else if (num(expires) == nearestDate) {
                    nearestPoints += num(event.get("points"));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("balance", balance);
            out.put("nearest_expire_points", nearestDate == null ? null : nearestPoints);
            out.put("nearest_expire_date", nearestDate);
            return out;
        });
        server.route("GET", "/api/v3/points/histories", req -> {
            List<Map<String, Object>> histories = new ArrayList<>();
            for (Map<String, Object> event : store.all("point_events")) {
                histories.add(0, Map.of("points", event.get("points"), "description",
                        String.valueOf(event.get("description")), "reg_date", event.get("reg_date")));
            }
            return Map.of("histories", histories);
        });
        server.route("GET", "/api/v3/points/expirations", req -> {
            Map<Long, Long> byDate = new java.util.TreeMap<>();
            for (Map<String, Object> event : store.where("point_events", e -> e.get("expires_at") != null)) {
                if (num(event.get("expires_at")) >= now()) byDate.merge(num(event.get("expires_at")), num(event.get("points")), Long::sum);
            }
            List<Map<String, Object>> expirations = new ArrayList<>();
            byDate.forEach((date, points) -> expirations.add(Map.of("points", points, "expires_at", date)));
            return Map.of("expirations", expirations);
        });

        // Referral program: each user's code comes from the user's id; a user may register one
        // other user's code per campaign, which gives both a point gain.
        server.route("GET", "/api/v3/referral_program/referral_code", req -> {
            Map<String, Object> me = me(server);
            if (me == null) throw error(401, 101001, "not signed in");
            return Map.of("referral_code", referralCode(me));
        });
        server.route("GET", "/api/v3/referral_program/can_register", req -> {
            String campaign = required(req, "campaign_id");
            return Map.of("can_register", store.where("referrals", r -> campaign.equals(r.get("campaign_id"))).isEmpty());
        });
        server.route("POST", "/api/v3/referral_program/register_referral_code", req -> {
            String campaign = required(req, "campaign_id");
            String code = required(req, "referral_code").trim();
            Map<String, Object> me = me(server);
            if (me == null) throw error(401, 101001, "not signed in");
            if (!store.where("referrals", r -> campaign.equals(r.get("campaign_id"))).isEmpty()) {
                throw error(400, 401002, "already registered");
            }
            List<Map<String, Object>> owners = store.where("users", u -> u != me && referralCode(u).equalsIgnoreCase(code));
            if (owners.isEmpty()) throw error(400, 401001, "no such referral code");
            store.insert("referrals", Map.of("campaign_id", campaign, "referral_code", code));
            store.insert("point_events", Map.of("points", 500, "description", "Referral code " + code,
                    "reg_date", now(), "expires_at", now() + 180L * 24 * 3600));
            return result(true);
        });

        // Store tab: categories (rows of "store_categories", each with its sections).
        server.route("GET", "/api/v3/store/get", req -> {
            List<Map<String, Object>> categories = store.all("store_categories");
            long createdAt = 0;
            for (Map<String, Object> category : categories) createdAt = Math.max(createdAt, num(category.get("created_at")));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("created_at", createdAt);
            out.put("store_categories", categories);
            return out;
        });

        // Collections and their contents.
        server.route("GET", "/api/v3/collections", req -> Map.of("collections", store.all("collections")));
        server.route("GET", "/api/v3/collections/{collection_id}", req -> {
            String id = req.path("collection_id");
            List<Map<String, Object>> found = store.where("collections", c -> id.equals(String.valueOf(c.get("collection_id"))));
            if (found.isEmpty()) throw error(404, 501001, "no such collection");
            Map<String, Object> detail = new LinkedHashMap<>(found.get(0));
            detail.putIfAbsent("contents", List.of());
            return detail;
        });
        server.route("POST", "/api/v3/collections/create", req -> {
            int category = Integer.parseInt(required(req, "collection_category_id"));
            Map<String, Object> collection = new LinkedHashMap<>();
            collection.put("collection_category_id", category);
            collection.put("title", "Collection " + category);
            collection.put("preview_image_url", server.baseUrl() + "collections/" + category + ".jpg");
            Map<String, Object> row = store.insert("collections", collection);
            store.update("collections", num(row.get("id")), Map.of("collection_id", row.get("id")));
            return result(true);
        });

        // Order history of other products.
        server.route("GET", "/api/v3/products/order_histories", req -> {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> row : store.all("orders")) {
                Map<String, Object> order = new LinkedHashMap<>(row);
                order.put("order_id", row.get("id"));
                orders.add(order);
            }
            return Map.of("order_histories", orders);
        });

        // Studio data: a studio's event photos for the pass code the user enters.
        server.route("POST", "/api/event_photos", req -> {
            Object body = req.json();
            String passCode = null;
            if (body instanceof Map) {
                for (Object value : ((Map<?, ?>) body).values()) {
                    if (value instanceof String) passCode = (String) value;
                }
            }
            String code = passCode;
            List<Map<String, Object>> users = store.where("event_users", u -> code != null && code.equals(u.get("pass_code")));
            if (users.isEmpty()) throw error(404, 601001, "no such pass code");
            Map<String, Object> user = new LinkedHashMap<>(users.get(0));
            user.remove("pass_code");
            user.putIfAbsent("photos", List.of());
            return Map.of("event_user", user);
        });
    }
}
