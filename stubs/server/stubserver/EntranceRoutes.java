/*
 * Part of the stand-in server (see FammServer): the entrance endpoints, i.e. sign-up without mail,
 * mail, Google and Apple log-in (a user's "google_idtoken" / "apple_idtoken"), password reset,
 * deleting a dummy user, creating, joining (by user code or by a partner's email, which can be
 * taken back) and leaving a family; kindred invitations and tokens
 * are CoreRoutes'. Users live in the "users" table, families in "families", mail applies in
 * "family_applies"; every answer is computed from them. A user's "family_apply_state" is 0 (no
 * family, the default), 1 (applied to a family) or 2 (member), as FamilyApply.state reads it.
 * Home's pages to show once (url, reg_date) are rows of "force_appeals".
 */
package stubserver;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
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

        // The Others tab's family row: the family's users (their user ids: the app shows the last login
        // that their home wrote into Firestore under that id), its children (user id 0, their age as the
        // description) and its relatives (their own id, which kindred/me gives them and under which the
        // relatives home writes its last login). icon_type: 0 a user, 1 a child, 2 a relative.
        server.route("GET", "/api/v3/home/families", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> members = new ArrayList<>();
            for (Map<String, Object> u : store.where(CoreRoutes.USERS, u -> CoreRoutes.same(u.get("family_id"), family))) {
                members.add(member(0, u.get("nickname"), null, u.get("id")));
            }
            for (Map<String, Object> kid : store.where(CoreRoutes.KIDS, k -> CoreRoutes.same(k.get("family_id"), family))) {
                members.add(member(1, kid.get("nickname"), age(String.valueOf(kid.get("birthday"))), 0));
            }
            for (Map<String, Object> k : store.where(CoreRoutes.KINDREDS, k -> CoreRoutes.same(k.get("family_id"), family))) {
                members.add(member(2, k.get("nickname"), null, k.get("id")));
            }
            return Map.of("families", members);
        });

        // What is contracted for one of the family's addresses (the account screen asks before it deletes
        // one): the print subscription's packages sent there (product id the package's: 1 calendar, 2
        // album), the family's yearly contract, which covers all its print addresses (3), a DVD contract
        // sent there (4).
        server.route("GET", "/api/v3/addresses/{address_id}/contracted_products", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            long address = Long.parseLong(req.path("address_id"));
            Map<String, Object> row = store.get("addresses", address);
            if (row == null || !CoreRoutes.same(row.get("family_id"), family)) throw error(404, 230001, "no such address");
            List<Map<String, Object>> products = new ArrayList<>();
            for (Map<String, Object> p : store.where("package_print_addresses", p -> CoreRoutes.same(p.get("family_id"), family)
                    && CoreRoutes.same(p.get("address_id"), address))) {
                boolean calendar = CoreRoutes.same(p.get("package_id"), 1);
                products.add(Map.of("name", calendar ? "Monthly calendar" : "Monthly album", "product_id", calendar ? 1 : 2));
            }
            if (PrintRoutes.yearly(store, family) != null) products.add(Map.of("name", "Yearly contract", "product_id", 3));
            Map<String, Object> dvd = KindredRoutes.dvdContract(store, family);
            if (dvd != null && List.of(String.valueOf(dvd.get("address_ids")).split(",\\s*")).contains(String.valueOf(address))) {
                products.add(Map.of("name", "DVD", "product_id", 4));
            }
            return Map.of("contracted_products", products);
        });

        // The page that home shows once: the latest row of "force_appeals" (url, reg_date); none is a 404.
        server.route("GET", "/api/v3/force_appeal/get", req -> {
            CoreRoutes.user(req);
            List<Map<String, Object>> pages = store.all("force_appeals");
            if (pages.isEmpty()) throw new FammServer.HttpError(404, Map.of("error", "no force appeal"));
            Map<String, Object> page = pages.get(pages.size() - 1);
            return Map.of("url", page.get("url"), "reg_date", page.get("reg_date"));
        });
    }

    private static Map<String, Object> member(int iconType, Object name, String description, Object userId) {
        Map<String, Object> member = new LinkedHashMap<>();
        member.put("icon_type", iconType);
        member.put("name", name == null ? "" : String.valueOf(name));
        member.put("description", description);
        member.put("user_id", userId);
        return member;
    }

    /** A child's age from its birthday (yyyy-MM-dd): "2 years old", or in months under a year; null if none. */
    private static String age(String birthday) {
        try {
            Period age = Period.between(LocalDate.parse(birthday), LocalDate.now());
            return age.getYears() > 0 ? age.getYears() + (age.getYears() == 1 ? " year old" : " years old")
                    : age.getMonths() + (age.getMonths() == 1 ? " month old" : " months old");
        } catch (DateTimeParseException none) {
            return null;
        }
    }

    static FammServer.HttpError error(int status, int code, String message) {
        return new FammServer.HttpError(status, Map.of("code", code, "message", message));
    }
}
