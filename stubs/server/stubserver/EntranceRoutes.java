/*
 * Part of the stand-in server (see FammServer): the entrance endpoints, i.e. sign-up without mail,
 * mail, Google and Apple log-in (a user's "google_idtoken" / "apple_idtoken"), password reset,
 * deleting a dummy user, creating, joining (by user code or by a partner's email, which can be
 * taken back) and leaving a family; kindred invitations and tokens
 * are CoreRoutes'. Users live in the "users" table, families in "families", mail applies in
 * "family_applies"; every answer is computed from them. A user's "family_apply_state" is 0 (no
 * family, the default), 1 (applied to a family) or 2 (member), as FamilyApply.state reads it.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class EntranceRoutes {
    private EntranceRoutes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;

        server.route("GET", "/api/v3/entrance/info", req -> {
            String base = "http://" + req.header("Host");
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("trial_print_count", store.all("trial_prints").size());
            info.put("calendar_image_url", base + "/images/entrance/calendar.png");
            info.put("badge_image_url", base + "/images/entrance/badge.png");
            return info;
        });

        server.route("POST", "/api/v3/users/create_easy", req -> {
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("dummy", true);
            user.put("language_code", req.param("language_code"));
            user.put("country_code", req.param("country_code"));
            user.put("token", UUID.randomUUID().toString());
            user.put("delete_token", UUID.randomUUID().toString());
            user.put("user_code", UUID.randomUUID().toString().substring(0, 8));
            user.put("reg_date", CoreRoutes.now());
            Map<String, Object> row = store.insert("users", user);
            return Map.of("user_id", row.get("id"), "user_token", row.get("token"),
                    "delete_token", row.get("delete_token"));
        });

        server.route("POST", "/api/v3/auth/nico/token", req -> {
            String email = req.param("email");
            List<Map<String, Object>> found = store.where("users", u -> email != null && email.equals(u.get("email")));
            if (found.isEmpty() || !String.valueOf(found.get(0).get("password")).equals(req.param("password"))) {
                throw error(401, 201001, "Email or password is wrong.");
            }
            Map<String, Object> user = found.get(0);
            if (Boolean.TRUE.equals(user.get("locked"))) {
                throw error(403, 201004, "Account is locked.");
            }
            return Map.of("user_id", user.get("id"), "user_token", user.get("token"));
        });

        // Sign-in with Google or Apple: the provider's id token stands for the account it names,
        // and signs in the user that carries it.
        for (String provider : List.of("google", "apple")) {
            server.route("POST", "/api/v3/auth/" + provider + "/token", req -> {
                String token = req.param(provider + "_idtoken");
                List<Map<String, Object>> found = store.where("users", u -> token != null && token.equals(u.get(provider + "_idtoken")));
                if (found.isEmpty()) {
                    throw error(401, 201001, "No user has this " + provider + " account.");
                }
                return Map.of("user_id", found.get(0).get("id"), "user_token", found.get(0).get("token"));
            });
        }

        server.route("POST", "/api/v3/users/password_reset", req -> {
            String email = req.param("email");
            if (email == null || store.where("users", u -> email.equals(u.get("email"))).isEmpty()) {
                throw error(404, 201005, "No user has this email address.");
            }
            store.insert("password_reset_mails", Map.of("email", email));
            return Map.of("result", true);
        });

        server.route("POST", "/api/v3/users/delete", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            if (!String.valueOf(user.get("delete_token")).equals(req.param("delete_token"))) {
                throw error(403, 101003, "Invalid delete token.");
            }
            store.delete("users", ((Number) user.get("id")).longValue());
            return null;
        });

        server.route("POST", "/api/v3/families/create", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            if (user.get("family_id") != null) {
                return Map.of("result", false);
            }
            Map<String, Object> family = store.insert("families", Map.of("owner_id", user.get("id"),
                    "invite_code", UUID.randomUUID().toString().substring(0, 8)));
            user.put("family_id", family.get("id"));
            user.put("family_apply_state", 2);
            return Map.of("result", true);
        });

        server.route("POST", "/api/v3/families/members/join_by_user_code", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            String code = req.param("user_code");
            List<Map<String, Object>> partners = store.where("users", u -> code != null && code.equals(u.get("user_code")));
            if (partners.isEmpty() || partners.get(0).get("family_id") == null) {
                throw error(404, 301001, "No family for this user code.");
            }
            user.put("family_id", partners.get(0).get("family_id"));
            user.put("family_apply_state", 2);
            PushRoutes.timeline(store, user.get("family_id"), user.get("id"), "notification_push_member_joined", "/setting",
                    Map.of("name", String.valueOf(user.getOrDefault("nickname", ""))), null);
            return Map.of("result", true);
        });

        // Mail pairing: asking to join the family of the partner with that email, and taking it back.
        server.route("POST", "/api/v3/families/members/apply", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            String email = req.param("code");
            List<Map<String, Object>> partners = store.where("users", u -> email != null && email.equals(u.get("email")));
            if (partners.isEmpty() || partners.get(0).get("family_id") == null) {
                throw error(404, 301002, "No family for this email address.");
            }
            store.insert("family_applies", Map.of("user_id", user.get("id"),
                    "family_id", partners.get(0).get("family_id"), "email", email));
            user.put("family_apply_state", 1);
            PushRoutes.timeline(store, partners.get(0).get("family_id"), user.get("id"), "notification_push_pending_relation_tentative_changed",
                    "/setting/family/accept", null, null);
            return Map.of("result", true);
        });
        server.route("GET", "/api/v3/families/members/cancel", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            for (Map<String, Object> apply : store.where("family_applies", a -> user.get("id").equals(a.get("user_id")))) {
                store.delete("family_applies", ((Number) apply.get("id")).longValue());
            }
            user.put("family_apply_state", 0);
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/families/members/leave", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            Object familyId = user.remove("family_id");
            boolean member = familyId != null;
            PushRoutes.timeline(store, familyId, user.get("id"), "notification_push_member_left", "/setting", null, null);
            user.put("family_apply_state", 0);
            return Map.of("result", member);
        });
    }

    static FammServer.HttpError error(int status, int code, String message) {
        return new FammServer.HttpError(status, Map.of("code", code, "message", message));
    }
}
