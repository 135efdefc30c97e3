/*
 * Part of the stand-in server (see FammServer): what a relative (kindred) sees of the family, through
 * the kindred access token (CoreRoutes.kindred). Answers are computed from the shared "photos" and
 * "videos" tables (rows of the kindred's family; a row's "id" is its photo or video id) and these:
 *   kindreds          CoreRoutes' rows; here also send_media_view_history (0/1) and notif_read_date
 *   media_views       kindred_id, session_id, media_type, media_id, timestamp: the posted views
 * The notifications are the family's uploads, one a session (the rows' "session_id", else the row),
 * newest first; "/feed/{id}" names a session by the id of its first row.
 * The family chat (the signed-in user's family, through X-nico-auth) keeps:
 *   chats           family_id, user_id, reg_date (seconds, to the millisecond, as text),
 *                   content_type (1 text, 2 photo, 3 stamp), content (the ChatContent keys); each
 *                   stored message also goes to the family's chat sockets (ChatSocketServer)
 *   stamp_packages  index (the name of the stamp index listing it) and the StampPackage keys, its
 *                   "stamps" each with stamp_id and url
 *   users           here also chat_view_date, the last time the user saw the chat (set by
 *                   ChatSocketServer from the member's socket); a page's read_date is the other members' latest
 * The family's DVD (signed-in user): a DVD records the family's active photos and videos of the
 * current quarter; its order closes at the quarter's last month and it is delivered the month after.
 *   dvd_contracts   family_id, address_ids (as posted), reg_date: a family without one is on trial
 *   dvd_jackets     family_id, current (null until filled or edited), original (the jacket's photo)
 */
package stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers, through register, the endpoints for a relative's view of family media, the family
 * chat, stamp packages and the DVD order, each a lambda that first resolves the caller through
 * CoreRoutes.kindred or CoreRoutes.user and then reads or writes rows of the shared Store. The
 * delta and page listings filter a table by the caller's family_id through family, and media
 * copies each row and adds its id under photo_id or video_id; sessions groups the active rows by
 * session_id (else by table and id) and feeds both the notification list and the feed lookup.
 * Text, stamp and uploaded photo messages all go through postChat, which stores the row and passes
 * it to the family's chat sockets. DVD answers are rebuilt on each call from dvdMedia, dvdContract
 * and dvdJacket, and dvdJacket inserts an empty jacket row the first time a family has none.
 */
public final class KindredRoutes {
    static final String MEDIA_VIEWS = "media_views", CHATS = "chats", STAMP_PACKAGES = "stamp_packages", CHAT_BUCKET = "famm-chats";
    static final int PAGE_SIZE = 100;

    private KindredRoutes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;
        registerDvd(server);
        server.route("GET", "/api/beta/kindred_invite/photos/deltas", req ->
                deltas(req, CoreRoutes.PHOTOS, "photo_id"));
        server.route("GET", "/api/beta/kindred_invite/videos/deltas", req ->
                deltas(req, CoreRoutes.VIDEOS, "video_id"));
        server.route("GET", "/api/beta/kindred_invite/photos", req ->
                page(req, CoreRoutes.PHOTOS, "photo_id", req.param("min_photo_id"), req.param("max_photo_id")));
        server.route("GET", "/api/beta/kindred_invite/videos", req ->
                page(req, CoreRoutes.VIDEOS, "video_id", req.param("min_video_id"), req.param("max_video_id")));
        server.route("GET", "/api/beta/kindred_invite/user_notifs", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", notifications(store, kindred));
            out.put("read_date", kindred.getOrDefault("notif_read_date", 0));
            store.update(CoreRoutes.KINDREDS, CoreRoutes.id(kindred), Map.of("notif_read_date", CoreRoutes.now()));
            return out;
        });
        server.route("GET", "/api/beta/kindred_invite/user_notifs/count", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            long readDate = num(kindred.get("notif_read_date"));
            long unread = notifications(store, kindred).stream().filter(n -> num(n.get("date")) > readDate).count();
            return Map.of("hnotif_num", unread);
        });
        server.route("GET", "/api/beta/kindred_invite/feeds/{id}", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            for (List<Map<String, Object>> session : sessions(store, kindred)) {
                Map<String, Object> first = session.get(0);
                if (String.valueOf(first.get("id")).equals(req.path("id"))) return feed(kindred, session);
            }
            throw CoreRoutes.error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such feed.");
        });
        server.route("GET", "/api/beta/kindred/settings", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            return Map.of("setting", Map.of("send_media_view_history", kindred.getOrDefault("send_media_view_history", 1),
                    "user_id", kindred.getOrDefault("user_id", 0)));
        });
        server.route("POST", "/api/beta/kindred/settings/update", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            String value = req.param("attributes[send_media_view_history]");
            if (!"0".equals(value) && !"1".equals(value)) return Map.of("result", false);
            store.update(CoreRoutes.KINDREDS, CoreRoutes.id(kindred), Map.of("send_media_view_history", Integer.parseInt(value)));
            return Map.of("result", true);
        });
        server.route("POST", "/api/beta/kindred/media/view", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            int count = 0;
            for (String type; (type = req.param("view_histories[" + count + "][media_type]")) != null; count++) {
                Map<String, Object> view = new LinkedHashMap<>();
                view.put("kindred_id", kindred.get("id"));
                view.put("session_id", req.param("session_id"));
                view.put("media_type", Integer.parseInt(type));
                view.put("media_id", Long.parseLong(req.param("view_histories[" + count + "][media_id]")));
                view.put("timestamp", Long.parseLong(req.param("view_histories[" + count + "][timestamp]")));
                store.insert(MEDIA_VIEWS, view);
            }
            return Map.of("result", count > 0);
        });
        // The address the player streams one of the family's videos from: its object in the S3 stand-in.
        server.route("GET", "/api/beta/kindred_invite/videos/signed_url", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            String key = req.param("key");
            if (store.where(CoreRoutes.VIDEOS, v -> CoreRoutes.same(v.get("family_id"), kindred.get("family_id"))
                    && key != null && key.equals(v.get("video_object_name"))).isEmpty()) {
                throw CoreRoutes.error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such video.");
            }
            return Map.of("signed_url", server.baseUrl() + MediaRoutes.VIDEO_BUCKET + "/" + key);
        });
        // Credentials to read the family's videos from the S3 stand-in (is_upload 0).
        server.route("POST", "/api/beta/kindred_invite/videos/token", req -> {
            Map<String, Object> kindred = CoreRoutes.kindred(req);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("bucket_name", "famm-videos");
            out.put("access_key_id", "stand-in-kindred-" + kindred.get("id"));
            out.put("secret_access_key", "stand-in");
            out.put("session_token", "session-" + CoreRoutes.now());
            out.put("expiration", CoreRoutes.now() + 3600);
            out.put("reg_date", CoreRoutes.now());
            return out;
        });
        server.route("POST", "/api/beta/kindred_invite/photos/jwt", req -> {
            CoreRoutes.kindred(req);
            return Map.of("jwt", UUID.randomUUID().toString(), "expiration", CoreRoutes.now() + 3600);
        });

        // The newest "limit" messages at or before ref_date (all when absent), oldest first.
        server.route("GET", "/api/v3/chats", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            long familyId = CoreRoutes.familyId(user);
            BigDecimal ref = req.param("ref_date") == null ? null : new BigDecimal(req.param("ref_date"));
            int limit = req.param("limit") == null ? 30 : Integer.parseInt(req.param("limit"));
            List<Map<String, Object>> rows = store.where(CHATS, c -> CoreRoutes.same(c.get("family_id"), familyId)
                    && (ref == null || new BigDecimal((String) c.get("reg_date")).compareTo(ref) <= 0));
            rows.sort(Comparator.comparing((Map<String, Object> c) -> new BigDecimal((String) c.get("reg_date"))));
            BigDecimal readDate = BigDecimal.ZERO;
            for (Map<String, Object> member : store.where(CoreRoutes.USERS, u -> CoreRoutes.same(u.get("family_id"), familyId))) {
                if (CoreRoutes.same(member.get("id"), user.get("id")) || member.get("chat_view_date") == null) continue;
                readDate = readDate.max(new BigDecimal(String.valueOf(member.get("chat_view_date"))));
            }
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> row : rows.subList(Math.max(0, rows.size() - limit), rows.size())) {
                Map<String, Object> message = new LinkedHashMap<>(row);
                message.remove("id");
                message.put("read_date", readDate.toPlainString());
                list.add(message);
            }
            return Map.of("list", list, "read_date", readDate.toPlainString());
        });
        // A text (content_type 1) or a stamp of a stored package (3), at the server's time.
        server.route("POST", "/api/v3/chats/post", req -> {
            Map<String, Object> user = CoreRoutes.user(req);
            Map<String, Object> content = new LinkedHashMap<>();
            String type = req.param("content_type");
            if ("1".equals(type) && req.param("text") != null && !req.param("text").isEmpty()) {
                content.put("text", req.param("text"));
            } else if ("3".equals(type)) {
                Map<String, Object> stamp = stamp(store, req.param("stamp_package_id"), req.param("stamp_id"));
                if (stamp == null) throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such stamp.");
                content.put("stamp_package_id", Integer.parseInt(req.param("stamp_package_id")));
                content.put("stamp_id", Integer.parseInt(req.param("stamp_id")));
                content.put("url", stamp.get("url"));
            } else {
                throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "Invalid chat content.");
            }
            String regDate = BigDecimal.valueOf(System.currentTimeMillis(), 3).toPlainString();
            postChat(req.server, CoreRoutes.familyId(user), user.get("id"), regDate, Integer.parseInt(type), content);
            return Map.of("result", true, "reg_date", regDate);
        });
        // A chat photo put into the S3 stand-in (ChatPhotoUploadService, at the tokens' "chat" target)
        // is the family's photo message; its x-amz-meta-comment carries the message's reg_date.
        server.route("PUT", "/" + CHAT_BUCKET + "/{a}/{b}/{c}", req -> {
            String key = req.path("a") + "/" + req.path("b") + "/" + req.path("c");
            Map<String, Object> user = store.get(CoreRoutes.USERS, Long.parseLong(req.header("x-amz-meta-user_id")));
            if (user == null || !CoreRoutes.same(user.get("family_id"), Long.parseLong(req.header("x-amz-meta-family_id")))) {
                throw CoreRoutes.error(403, CoreRoutes.AUTH_ERROR, "Not a member of this family.");
            }
            store.insert(MediaRoutes.OBJECTS, Map.of("bucket", CHAT_BUCKET, "key", key, "data", req.body,
                    "content_type", String.valueOf(req.header("Content-Type"))));
            Map<String, Object> content = new LinkedHashMap<>();
            content.put("photo_hash", req.header("x-amz-meta-photo_hash"));
            content.put("url", req.server.baseUrl() + CHAT_BUCKET + "/" + key);
            postChat(req.server, user.get("family_id"), user.get("id"), req.header("x-amz-meta-comment"), 2, content);
            return null;
        });
        // An index lists its packages by id only; each package is fetched on its own.
        server.route("GET", "/api/v3/stamps/indexes/{name}", req -> {
            CoreRoutes.user(req);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> row : store.where(STAMP_PACKAGES, p -> req.path("name").equals(p.get("index")))) {
                list.add(Map.of("stamp_package_id", row.get("id")));
            }
            return Map.of("list", list);
        });
        server.route("GET", "/api/v3/stamps/packages/{stamp_package_id}", req -> {
            CoreRoutes.user(req);
            Map<String, Object> row = store.get(STAMP_PACKAGES, Long.parseLong(req.path("stamp_package_id")));
            if (row == null) throw CoreRoutes.error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such stamp package.");
            Map<String, Object> out = new LinkedHashMap<>(row);
            out.remove("index");
            out.put("stamp_package_id", row.get("id"));
            List<Object> stamps = new ArrayList<>();
            for (Object stamp : (List<?>) row.getOrDefault("stamps", List.of())) {
                Map<String, Object> item = new LinkedHashMap<>((Map<String, Object>) stamp);
                item.put("stamp_package_id", row.get("id"));
                stamps.add(item);
            }
            out.put("stamps", stamps);
            return out;
        });
    }

    /** Stores a message of the family's chat and hands it to the family's chat sockets. */
    static void postChat(FammServer server, Object familyId, Object userId, String regDate, int type, Map<String, Object> content) {
        Map<String, Object> chat = new LinkedHashMap<>();
        chat.put("family_id", familyId);
        chat.put("user_id", userId);
        chat.put("reg_date", regDate);
        chat.put("content_type", type);
        chat.put("content", content);
        server.store.insert(CHATS, chat);
        server.chatSocket.send(familyId, chat);
    }

    static final String DVD_CONTRACTS = "dvd_contracts", DVD_JACKETS = "dvd_jackets";
    static final int DVD_MINUTES = 120, SLIDE_SECONDS = 5;
    static final double DVD_UNIT_PRICE = 980, DVD_TRIAL_PRICE = 0;

    static void registerDvd(FammServer server) {
        Store store = server.store;
        server.route("GET", "/v1/dvd/top_contents", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> photos = new ArrayList<>(), videos = new ArrayList<>();
            long videoSeconds = 0;
            for (Map<String, Object> p : dvdMedia(store, CoreRoutes.PHOTOS, familyId)) photos.add(media(p, "photo_id"));
            for (Map<String, Object> v : dvdMedia(store, CoreRoutes.VIDEOS, familyId)) {
                Map<String, Object> video = media(v, "video_id");
                for (String key : new String[]{"video_hash", "video_object_name", "thumbnail_object_name"}) video.putIfAbsent(key, "");
                for (String key : new String[]{"video_date", "reg_date", "length", "tier"}) video.putIfAbsent(key, 0);
                videoSeconds += num(video.get("length")) / 1000;
                videos.add(video);
            }
            long photoSeconds = (long) photos.size() * SLIDE_SECONDS;
            int start = (java.time.LocalDate.now().getMonthValue() - 1) / 3 * 3 + 1;
            Map<String, Object> contract = new LinkedHashMap<>();
            boolean contracted = dvdContract(store, familyId) != null;
            contract.put("is_trial", !contracted);
            contract.put("is_contracted", contracted);
            contract.put("recording_start_month", start);
            contract.put("recording_end_month", start + 2);
            contract.put("contract_deadline_month", start + 2);
            contract.put("delivery_month", (start + 2) % 12 + 1);
            contract.put("trial_unit_price", DVD_TRIAL_PRICE);
            contract.put("unit_price", DVD_UNIT_PRICE);
            contract.put("currency_code", "JPY");
            Map<String, Object> jacket = dvdJacket(store, familyId);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("video", Map.of("dvd_video_list", videos, "total_video_seconds", videoSeconds, "minutes_limit", DVD_MINUTES));
            out.put("photo", Map.of("dvd_photo_list", photos, "total_photo_seconds", photoSeconds, "slideshow_interval_seconds", SLIDE_SECONDS));
            out.put("contents", Map.of("total_seconds", videoSeconds + photoSeconds, "minutes_limit", DVD_MINUTES));
            out.put("contract", contract);
            out.put("payment", Map.of("is_error", false));
            Map<String, Object> dvdJacket = new LinkedHashMap<>();
            dvdJacket.put("id", jacket.get("id"));
            dvdJacket.put("current", jacket.get("current"));
            dvdJacket.put("original", jacket.get("original"));
            out.put("dvd_jacket", dvdJacket);
            return out;
        });
        // Fills the jacket with the family's newest photo, or an illustration while there is none.
        server.route("POST", "/api/v3/dvd/jacket/fill", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> photos = dvdMedia(store, CoreRoutes.PHOTOS, familyId);
            Map<String, Object> newest = photos.isEmpty() ? null : photos.get(photos.size() - 1);
            return Map.of("result", setJacket(store, dvdJacket(store, familyId), newest,
                    newest == null ? null : (String) newest.get("image_url"), server.baseUrl()));
        });
        server.route("POST", "/api/v3/dvd/jacket/edit", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> jacket = dvdJacket(store, familyId);
            Map<String, Object> photo = store.get(CoreRoutes.PHOTOS, Long.parseLong(req.param("photo_id")));
            if (photo == null || !CoreRoutes.same(photo.get("family_id"), familyId)
                    || !String.valueOf(jacket.get("id")).equals(req.param("dvd_jacket_id"))) return Map.of("result", false);
            return Map.of("result", setJacket(store, jacket, photo, req.param("clipped_image_url"), server.baseUrl()));
        });
        server.route("GET", "/api/v3/dvd/estimate", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            return dvdPrice(Integer.parseInt(req.param("address_count")), dvdContract(store, familyId) == null);
        });
        server.route("GET", "/api/v3/contracts/dvd", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> contract = dvdContract(store, familyId);
            List<Map<String, Object>> addresses = new ArrayList<>();
            if (contract != null) for (String id : String.valueOf(contract.get("address_ids")).split(",")) {
                Map<String, Object> address = store.get("addresses", Long.parseLong(id.trim()));
                if (address != null) addresses.add(address);
            }
            Map<String, Object> out = dvdPrice(addresses.size(), contract == null);
            out.put("is_trial", contract == null);
            out.put("product_name", "DVD");
            out.put("contract_addresses", addresses);
            return out;
        });
        for (String path : new String[]{"/api/v3/contracts/dvd/post", "/api/v3/contracts/dvd/update"}) {
            server.route("POST", path, req -> {
                long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
                String ids = req.param("address_ids");
                if (ids == null || ids.isEmpty()) throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "No address.");
                store.where(DVD_CONTRACTS, c -> CoreRoutes.same(c.get("family_id"), familyId))
                        .forEach(c -> store.delete(DVD_CONTRACTS, CoreRoutes.id(c)));
                Map<String, Object> row = store.insert(DVD_CONTRACTS, new LinkedHashMap<>(Map.of("family_id", familyId, "address_ids", ids, "reg_date", CoreRoutes.now())));
                return Map.of("result", true, "contract_id", row.get("id"));
            });
        }
        server.route("POST", "/api/v3/contracts/dvd/cancel", req -> {
            long familyId = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> found = store.where(DVD_CONTRACTS, c -> CoreRoutes.same(c.get("family_id"), familyId));
            found.forEach(c -> store.delete(DVD_CONTRACTS, CoreRoutes.id(c)));
            return Map.of("result", !found.isEmpty());
        });
    }

    static Map<String, Object> dvdContract(Store store, long familyId) {
        List<Map<String, Object>> found = store.where(DVD_CONTRACTS, c -> CoreRoutes.same(c.get("family_id"), familyId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The price of one DVD to each of count addresses: the first quarter on trial costs the trial price. */
    static Map<String, Object> dvdPrice(int count, boolean trial) {
        double unit = trial ? DVD_TRIAL_PRICE : DVD_UNIT_PRICE, total = unit * count;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency_code", "JPY");
        out.put("price_overview", Map.of("trial_price", DVD_TRIAL_PRICE, "price", DVD_UNIT_PRICE,
                "trial_total_product_price", DVD_TRIAL_PRICE * count, "total_product_price", DVD_UNIT_PRICE * count, "postage", 0.0));
        out.put("price_details", List.of(Map.of("description", "DVD",
                "item_list", List.of(Map.of("item_name", "DVD", "unit_price", unit, "quantity", count, "amount", total)),
                "tax", Math.floor(total * 10 / 110), "total_amount", total)));
        return out;
    }

    /** The family's active photos or videos, oldest first. */
    static List<Map<String, Object>> dvdMedia(Store store, String table, long familyId) {
        List<Map<String, Object>> rows = store.where(table, r -> CoreRoutes.same(r.get("family_id"), familyId)
                && num(r.getOrDefault("is_active", 1)) == 1);
        rows.sort(Comparator.comparingLong(r -> num(r.get("id"))));
        return rows;
    }

    static Map<String, Object> dvdJacket(Store store, long familyId) {
        List<Map<String, Object>> found = store.where(DVD_JACKETS, j -> CoreRoutes.same(j.get("family_id"), familyId));
        if (!found.isEmpty()) return found.get(0);
        Map<String, Object> jacket = new LinkedHashMap<>();
        jacket.put("family_id", familyId);
        return store.insert(DVD_JACKETS, jacket);
    }

    static boolean setJacket(Store store, Map<String, Object> jacket, Map<String, Object> photo, String imageUrl, String baseUrl) {
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("is_illustration", photo == null);
        current.put("frame_image_url", baseUrl + "dvd/jacket_frame.png");
        current.put("image_url", imageUrl);
        Map<String, Object> changes = new LinkedHashMap<>();
        changes.put("current", current);
        changes.put("original", photo == null ? null : Map.of("photo_id", photo.get("id"), "image_url", photo.get("image_url")));
        store.update(DVD_JACKETS, CoreRoutes.id(jacket), changes);
        return true;
    }

    /** The stamp of a stored package with that id, or null. */
    static Map<String, Object> stamp(Store store, String packageId, String stampId) {
        Map<String, Object> row = packageId == null ? null : store.get(STAMP_PACKAGES, Long.parseLong(packageId));
        if (row == null || stampId == null) return null;
        for (Object stamp : (List<?>) row.getOrDefault("stamps", List.of())) {
            Map<?, ?> item = (Map<?, ?>) stamp;
            if (String.valueOf(item.get("stamp_id")).equals(stampId)) return (Map<String, Object>) item;
        }
        return null;
    }

    static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    static List<Map<String, Object>> family(Request req, String table) {
        Object familyId = CoreRoutes.kindred(req).get("family_id");
        return req.server.store.where(table, row -> CoreRoutes.same(row.get("family_id"), familyId));
    }

    /** A row as the app's Photo or Video reads it: the row's keys and its id under idKey. */
    static Map<String, Object> media(Map<String, Object> row, String idKey) {
        Map<String, Object> out = new LinkedHashMap<>(row);
        out.put(idKey, row.get("id"));
        out.putIfAbsent("is_active", 1);
        return out;
    }

    /**
     * The rows changed since last_date (by updated_at, else reg_date) and the ids of the rows made
     * inactive since then. "result" asks the app to start over: true when last_date lies ahead of
     * the server's clock. last_date of the answer is the server's now.
     */
    static Map<String, Object> deltas(Request req, String table, String idKey) {
        long lastDate = Long.parseLong(req.param("last_date"));
        long now = CoreRoutes.now();
        List<Object> updates = new ArrayList<>();
        List<Object> deletes = new ArrayList<>();
        for (Map<String, Object> row : family(req, table)) {
            long changed = num(row.getOrDefault("updated_at", row.get("reg_date")));
            if (changed <= lastDate) continue;
            if (num(row.getOrDefault("is_active", 1)) == 0) {
                deletes.add(row.get("id"));
            } else {
                updates.add(media(row, idKey));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("updates", updates);
        out.put("deletes", deletes);
        out.put("last_date", now);
        out.put("result", lastDate > now);
        return out;
    }

    /**
     * One page of active rows, newest id first: above min (exclusive) when given, below max
     * (exclusive) when given; has_next when more such rows remain past the page.
     */
    static Map<String, Object> page(Request req, String table, String idKey, String min, String max) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : family(req, table)) {
            long id = num(row.get("id"));
            if (num(row.getOrDefault("is_active", 1)) == 0) continue;
            if (min != null && id <= Long.parseLong(min)) continue;
            if (max != null && id >= Long.parseLong(max)) continue;
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> row) -> num(row.get("id"))).reversed());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows.subList(0, Math.min(PAGE_SIZE, rows.size()))) list.add(media(row, idKey));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", list);
        out.put("has_next", rows.size() > PAGE_SIZE);
        return out;
    }

    /** The family's active photos and videos, grouped by upload session, newest session first. */
    static List<List<Map<String, Object>>> sessions(Store store, Map<String, Object> kindred) {
        Map<String, List<Map<String, Object>>> bySession = new LinkedHashMap<>();
        for (String table : new String[]{CoreRoutes.PHOTOS, CoreRoutes.VIDEOS}) {
            for (Map<String, Object> row : store.where(table, r -> CoreRoutes.same(r.get("family_id"), kindred.get("family_id")))) {
                if (num(row.getOrDefault("is_active", 1)) == 0) continue;
                Map<String, Object> tagged = new LinkedHashMap<>(row);
                tagged.put("table", table);
                Object session = row.get("session_id");
                String key = session != null ? "s" + session : table + row.get("id");
                bySession.computeIfAbsent(key, k -> new ArrayList<>()).add(tagged);
            }
        }
        List<List<Map<String, Object>>> sessions = new ArrayList<>(bySession.values());
        sessions.sort(Comparator.comparingLong((List<Map<String, Object>> s) -> num(s.get(0).get("reg_date"))).reversed());
        return sessions;
    }

    static List<Map<String, Object>> notifications(Store store, Map<String, Object> kindred) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (List<Map<String, Object>> session : sessions(store, kindred)) {
            Map<String, Object> first = session.get(0);
            long photos = session.stream().filter(r -> CoreRoutes.PHOTOS.equals(r.get("table"))).count();
            Map<String, Object> user = store.get(CoreRoutes.USERS, num(first.get("user_id")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("photo_count", photos);
            data.put("video_count", session.size() - photos);
            data.put("name", user == null ? "" : String.valueOf(user.getOrDefault("nickname", "")));
            data.put("text", "");
            Map<String, Object> notification = new LinkedHashMap<>();
            notification.put("content_path", "/feed/" + first.get("id"));
            notification.put("message_str", photos > 0 ? "notification_new_photo" : "notification_new_video");
            notification.put("message_data", data);
            notification.put("date", num(first.get("reg_date")));
            list.add(notification);
        }
        return list;
    }

    static Map<String, Object> feed(Map<String, Object> kindred, List<Map<String, Object>> session) {
        List<Object> photos = new ArrayList<>();
        List<Object> videos = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> row : session) {
            boolean photo = CoreRoutes.PHOTOS.equals(row.get("table"));
            Map<String, Object> item = media(row, photo ? "photo_id" : "video_id");
            item.remove("table");
            (photo ? photos : videos).add(item);
            ids.add(String.valueOf(row.get("id")));
        }
        Map<String, Object> first = session.get(0);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("feed_content", first.getOrDefault("feed_content", ""));
        out.put("family_id", kindred.get("family_id"));
        out.put("feed_type_id", first.get("id"));
        out.put("user_id", first.getOrDefault("user_id", 0));
        out.put("type", photos.isEmpty() ? 2 : 1);
        out.put("message_type", 0);
        out.put("photos", photos);
        out.put("videos", videos);
        out.put("ids", String.join(",", ids));
        out.put("reg_date", num(first.get("reg_date")));
        return out;
    }
}
