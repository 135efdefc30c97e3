/*
 * Part of the stand-in server (see FammServer): the album's photos and videos, their deltas for the
 * app's sync services, upload tokens, photo and video details, a video's play link, deletes, comments,
 * a collection made of the family's photos (SettingsRoutes' "collections") and what a relative viewed
 * in one session (KindredRoutes' "media_views"). Rows live in Core's
 * "photos", "videos" and "comments" tables; a delete is remembered in "media_deletes" so
 * that the next delta answer hands it on.
 * It also stands in for S3 (the AWS stand-in's client puts to <endpoint>/<bucket>/<key>, with the
 * system property stubs.s3.endpoint set to this server): objects are kept in "s3_objects", and a
 * photo put into the photo bucket, or a video put into the video bucket after its thumbnail, becomes
 * a row of the family's album from its x-amz-meta-* data.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.CoreRoutes.COMMENTS;
import static stubserver.CoreRoutes.PHOTOS;
import static stubserver.CoreRoutes.VIDEOS;
import static stubserver.CoreRoutes.error;
import static stubserver.CoreRoutes.familyId;
import static stubserver.CoreRoutes.now;
import static stubserver.CoreRoutes.same;
import static stubserver.CoreRoutes.user;

/**
 * Object requests are matched by bucket and key alone, with no check of a request signature or
 * credentials, whereas S3 by default refuses an unsigned or wrongly signed request to a bucket
 * that has not been made public.
 */
public final class MediaRoutes {
    static final String DELETES = "media_deletes";
    /** Page size of the photo and video lists. */
    static final int PAGE = 50;

    static final String OBJECTS = "s3_objects", PHOTO_BUCKET = "famm-photos", VIDEO_BUCKET = "famm-videos";

    public static void register(FammServer server) {
        // The users/me section the video upload reads its tier from: no premium plan here.
        CoreRoutes.ME_SECTIONS.put("subscription", (store, user) -> Map.of("subscription_type_1", false));
        for (String key : new String[]{"/{a}/{b}/{c}", "/{a}/{b}/{c}/{d}"}) {
            // Each put inserts a new row into s3_objects even when the key is already stored,
            // whereas S3 replaces the object under that key; a later get returns the first
            // matching row the store yields, so it may hand back earlier data than the latest put.
            server.route("PUT", "/{bucket}" + key, MediaRoutes::putObject);
            server.route("GET", "/{bucket}" + key, req -> {
                // The app asks for sized copies as <key>/thumb and <key>/large: they are served unscaled.
                String wanted = objectKey(req), base = wanted.replaceFirst("/(thumb|large)$", "");
                for (Map<String, Object> o : req.server.store.where(OBJECTS, o -> o.get("bucket").equals(req.path("bucket"))
                        && (o.get("key").equals(wanted) || o.get("key").equals(base)))) {
                    return o.get("data");
                }
                throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such object.");
            });
        }
        server.route("GET", "/api/v3/photos", req -> page(req, PHOTOS, "photo_id"));
        server.route("GET", "/api/v3/videos", req -> page(req, VIDEOS, "video_id"));
        server.route("GET", "/api/v3/photos/deltas", req -> deltas(req, PHOTOS, "photo_id"));
        server.route("GET", "/api/v3/videos/deltas", req -> deltas(req, VIDEOS, "video_id"));
        server.route("GET", "/api/v3/photos/{id}", req -> {
            Map<String, Object> photo = find(req, PHOTOS, "photo_id", req.path("id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("photo", photo);
            out.put("comments", comments(req, photo.get("feed_content")));
            return out;
        });
        server.route("GET", "/api/v3/videos/{id}", req -> {
            Map<String, Object> video = find(req, VIDEOS, "video_id", req.path("id"));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("video", video);
            out.put("comments", comments(req, video.get("feed_content")));
            return out;
        });
        // Where the family's video plays from (VideoPlayActivity): its object in the S3 stand-in.
        server.route("GET", "/api/v3/videos/signed_url", req -> {
            long familyId = familyId(user(req));
            String key = req.query.get("key");
            if (req.server.store.where(VIDEOS, v -> same(v.get("family_id"), familyId) && key != null && key.equals(v.get("video_object_name"))).isEmpty()) {
                throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such video.");
            }
            return Map.of("signed_url", req.server.baseUrl() + VIDEO_BUCKET + "/" + key);
        });
        server.route("GET", "/api/v3/photos/{id}/delete", req -> delete(req, PHOTOS, "photo_id", req.path("id")));
        server.route("POST", "/api/v3/videos/{id}/delete", req -> delete(req, VIDEOS, "video_id", req.path("id")));
        server.route("POST", "/api/v3/photos/{id}/update", req -> update(req, PHOTOS, "photo_id"));
        server.route("POST", "/api/v3/videos/{id}/update", req -> update(req, VIDEOS, "video_id"));
        server.route("GET", "/api/v3/tokens", req -> {
            long familyId = familyId(user(req));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("access_key_id", "stand-in-" + familyId);
            out.put("secret_access_key", "stand-in");
            out.put("session_token", "session-" + now());
            out.put("expiration", now() + 3600);
            out.put("photo", Map.of("bucket_name", "famm-photos", "prefix", "photos/"));
            out.put("video", Map.of("bucket_name", "famm-videos", "prefix", "videos/"));
            out.put("chat", Map.of("bucket_name", KindredRoutes.CHAT_BUCKET, "prefix", "chats/", "reg_date", now()));
            out.put("state", "1".equals(req.param("is_upload")) ? "upload" : "view");
            return out;
        });
        server.route("GET", "/api/v3/feeds/{id}", req -> {
            long familyId = familyId(user(req));
            String feed = req.path("id");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("feed_content", feed);
            out.put("family_id", familyId);
            List<Map<String, Object>> photos = req.server.store.where(PHOTOS, p -> same(p.get("family_id"), familyId) && feed.equals(p.get("feed_content")));
            List<Map<String, Object>> videos = req.server.store.where(VIDEOS, v -> same(v.get("family_id"), familyId) && feed.equals(v.get("feed_content")));
            out.put("photos", photos);
            out.put("videos", videos);
            // The feed's date is its newest item's registration date.
            long regDate = 0;
            for (Map<String, Object> item : photos) regDate = Math.max(regDate, num(item.getOrDefault("reg_date", 0)));
            for (Map<String, Object> item : videos) regDate = Math.max(regDate, num(item.getOrDefault("reg_date", 0)));
            out.put("reg_date", regDate);
            out.put("comments", comments(req, feed));
            return out;
        });
        // What a relative viewed in one viewing session (KindredRoutes' media_views: type 1 a photo,
        // 2 a video; timestamps in ms), as the family's "recently viewed" notification opens it.
        server.route("GET", "/api/v3/kindred/view/{session_id}", req -> {
            long familyId = familyId(user(req));
            List<Map<String, Object>> views = req.server.store.where(KindredRoutes.MEDIA_VIEWS, v -> req.path("session_id").equals(v.get("session_id")));
            if (views.isEmpty()) throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such view.");
            Map<String, Object> kindred = req.server.store.get(CoreRoutes.KINDREDS, num(views.get(0).get("kindred_id")));
            if (kindred == null || !same(kindred.get("family_id"), familyId)) throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such view.");
            List<Object> photos = new ArrayList<>(), videos = new ArrayList<>();
            long timestamp = 0;
            for (Map<String, Object> view : views) {
                timestamp = Math.max(timestamp, num(view.get("timestamp")) / 1000);
                boolean photo = num(view.get("media_type")) == 1;
                for (Map<String, Object> row : req.server.store.where(photo ? PHOTOS : VIDEOS, r -> same(r.get("family_id"), familyId)
                        && same(r.get(photo ? "photo_id" : "video_id"), view.get("media_id")))) {
                    (photo ? photos : videos).add(Map.of(photo ? "photo" : "video", row, "comments", comments(req, row.get("feed_content"))));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("session_id", req.path("session_id"));
            out.put("kindred_id", kindred.get("id"));
            out.put("timestamp", timestamp);
            out.put("notification_message", kindred.get("nickname") + " viewed " + photos.size() + " photos and " + videos.size() + " videos");
            out.put("photos", photos);
            out.put("videos", videos);
            return Map.of("kindred_view", out);
        });
        // A collection of the family's photos in the category asked for (the album asks for its
        // first one once the family has 5 photos), newest first: SettingsRoutes lists it.
        server.route("POST", "/api/v3/collections/create", req -> {
            long familyId = familyId(user(req));
            List<Map<String, Object>> photos = req.server.store.where(PHOTOS, p -> same(p.get("family_id"), familyId));
            if (photos.isEmpty()) return result(false);
            photos.sort(Comparator.comparingLong((Map<String, Object> p) -> num(p.get("photo_date"))).reversed());
            List<Object> contents = new ArrayList<>();
            for (Map<String, Object> photo : photos) contents.add(Map.of("url", photo.get("image_url"), "photo_date", photo.get("photo_date")));
            Map<String, Object> collection = new LinkedHashMap<>();
            collection.put("family_id", familyId);
            collection.put("collection_category_id", Integer.parseInt(req.param("collection_category_id")));
            collection.put("title", photos.size() + " photos");
            collection.put("preview_image_url", photos.get(0).get("image_url"));
            collection.put("contents", contents);
            req.server.store.insert("collections", collection);
            return result(true);
        });
        server.route("POST", "/api/v3/comments/post", req -> {
            Map<String, Object> user = user(req);
            String text = req.param("comment");
            if (text == null || text.isEmpty()) throw error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "No comment.");
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("family_id", familyId(user));
            comment.put("user_id", user.get("id"));
            comment.put("feed_type_id", req.param("feed_content"));
            comment.put("comment", text);
            comment.put("reg_date", now());
            comment.put("is_active", 1);
            req.server.store.insert(COMMENTS, comment);
            // The family's other members hear of it; a photo's uploader as the one whose photo it is.
            String feed = req.param("feed_content");
            List<Map<String, Object>> photos = req.server.store.where(PHOTOS, p -> same(p.get("family_id"), comment.get("family_id")) && feed != null && feed.equals(p.get("feed_content")));
            boolean video = !req.server.store.where(VIDEOS, v -> same(v.get("family_id"), comment.get("family_id")) && feed != null && feed.equals(v.get("feed_content"))).isEmpty();
            Object owner = photos.isEmpty() ? null : photos.get(0).get("user_id");
            for (Map<String, Object> member : req.server.store.where(CoreRoutes.USERS, u -> same(u.get("family_id"), comment.get("family_id"))
                    && !same(u.get("id"), user.get("id")) && (video || owner != null))) {
                PushRoutes.timeline(req.server.store, member.get("id"), photos.isEmpty() ? "notification_push_video_commented"
                        : same(member.get("id"), owner) ? "notification_push_own_photo_commented" : "notification_push_photo_commented",
                        "/feed/" + feed, null, null);
            }
            return result(true);
        });
        server.route("POST", "/api/v3/comments/delete", req -> {
            Map<String, Object> user = user(req);
            boolean deleted = false;
            for (Map<String, Object> c : req.server.store.where(COMMENTS, c -> same(c.get("user_id"), user.get("id"))
                    && String.valueOf(c.get("feed_type_id")).equals(req.param("feed_type_id"))
                    && String.valueOf(c.get("reg_date")).equals(req.param("reg_date")))) {
                deleted |= req.server.store.delete(COMMENTS, CoreRoutes.id(c));
            }
            return result(deleted);
        });
    }

    private static String objectKey(Request req) {
        StringBuilder key = new StringBuilder();
        for (String name : new String[]{"a", "b", "c", "d"}) {
            if (req.path(name) != null) key.append(key.length() == 0 ? "" : "/").append(req.path(name));
        }
        return key.toString();
    }

    private static Object putObject(Request req) {
        String bucket = req.path("bucket"), key = objectKey(req);
        Map<String, Object> object = new LinkedHashMap<>();
        object.put("bucket", bucket);
        object.put("key", key);
        object.put("data", req.body);
        object.put("content_type", req.header("Content-Type"));
        String videoHash = req.header("x-amz-meta-video_hash");
        if (videoHash != null) object.put("video_hash", videoHash);
        req.server.store.insert(OBJECTS, object);
        String familyId = req.header("x-amz-meta-family_id");
        if (VIDEO_BUCKET.equals(bucket) && familyId != null && "video".equals(req.header("x-amz-meta-type"))) {
            // The video's thumbnail is the object put before it with the same video_hash.
            Object thumbnail = null;
            for (Map<String, Object> o : req.server.store.where(OBJECTS, o -> bucket.equals(o.get("bucket"))
                    && videoHash != null && videoHash.equals(o.get("video_hash")) && !key.equals(o.get("key")))) {
                thumbnail = o.get("key");
            }
            Map<String, Object> video = new LinkedHashMap<>();
            video.put("family_id", Long.parseLong(familyId));
            video.put("user_id", Long.parseLong(req.header("x-amz-meta-user_id")));
            video.put("video_hash", videoHash);
            video.put("video_date", Long.parseLong(req.header("x-amz-meta-video_date")));
            video.put("video_object_name", key);
            video.put("thumbnail_object_name", thumbnail);
            video.put("length", Long.parseLong(req.header("x-amz-meta-length")));
            video.put("tier", Integer.parseInt(req.header("x-amz-meta-tier")));
            video.put("session_id", req.header("x-amz-meta-session_id"));
            video.put("feed_content", "feed_" + req.header("x-amz-meta-session_id"));
            video.put("is_active", 1);
            video.put("reg_date", now());
            Map<String, Object> row = req.server.store.insert(VIDEOS, video);
            req.server.store.update(VIDEOS, CoreRoutes.id(row), Map.of("video_id", row.get("id")));
            uploaded(req, VIDEOS, video, "notification_push_video_uploaded", "notification_push_videos_uploaded");
        }
        if (PHOTO_BUCKET.equals(bucket) && familyId != null) {
            Map<String, Object> photo = new LinkedHashMap<>();
            photo.put("family_id", Long.parseLong(familyId));
            photo.put("user_id", Long.parseLong(req.header("x-amz-meta-user_id")));
            photo.put("image_url", req.server.baseUrl() + bucket + "/" + key);
            photo.put("photo_hash", req.header("x-amz-meta-photo_hash"));
            photo.put("photo_date", Long.parseLong(req.header("x-amz-meta-photo_date")));
            photo.put("width", Integer.parseInt(req.header("x-amz-meta-width")));
            photo.put("height", Integer.parseInt(req.header("x-amz-meta-height")));
            photo.put("session_id", req.header("x-amz-meta-session_id"));
            photo.put("feed_content", "feed_" + req.header("x-amz-meta-session_id"));
            photo.put("fav", 0);
            photo.put("is_active", 1);
            photo.put("reg_date", now());
            Map<String, Object> row = req.server.store.insert(PHOTOS, photo);
            req.server.store.update(PHOTOS, CoreRoutes.id(row), Map.of("photo_id", row.get("id")));
            uploaded(req, PHOTOS, photo, "notification_push_photo_added", "notification_push_photo_uploaded");
        }
        return null;
    }

    /** The family's other members get a timeline entry of the upload session: one item, or its count of items. */
    private static void uploaded(Request req, String table, Map<String, Object> item, String one, String several) {
        List<Map<String, Object>> session = req.server.store.where(table, r -> same(r.get("family_id"), item.get("family_id"))
                && same(r.get("user_id"), item.get("user_id")) && item.get("feed_content").equals(r.get("feed_content")));
        PushRoutes.timeline(req.server.store, item.get("family_id"), item.get("user_id"), session.size() == 1 ? one : several,
                "/feed/" + item.get("feed_content"), Map.of(PHOTOS.equals(table) ? "photoCount" : "videoCount", session.size()),
                table + "/" + item.get("feed_content"));
    }

    /** Newer than min_*_id ascending, older than max_*_id descending, or else the newest. */
    private static Object page(Request req, String table, String idKey) {
        long familyId = familyId(user(req));
        String min = req.query.get("min_" + idKey), max = req.query.get("max_" + idKey);
        List<Map<String, Object>> rows = req.server.store.where(table, r -> same(r.get("family_id"), familyId)
                && (min == null || num(r.get(idKey)) > Long.parseLong(min))
                && (max == null || num(r.get(idKey)) < Long.parseLong(max)));
        Comparator<Map<String, Object>> byId = Comparator.comparingLong(r -> num(r.get(idKey)));
        rows.sort(min != null ? byId : byId.reversed());
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("list", new ArrayList<>(rows.subList(0, Math.min(PAGE, rows.size()))));
        out.put("has_next", rows.size() > PAGE);
        return out;
    }

    /** The family's rows changed and the ids deleted since last_date (seconds). */
    private static Object deltas(Request req, String table, String idKey) {
        long familyId = familyId(user(req));
        long since = Long.parseLong(req.query.getOrDefault("last_date", "0"));
        List<Object> deletes = new ArrayList<>();
        for (Map<String, Object> d : req.server.store.where(DELETES, d -> table.equals(d.get("table"))
                && same(d.get("family_id"), familyId) && num(d.get("date")) >= since)) {
            deletes.add(d.get(idKey));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("result", false);
        out.put("updates", req.server.store.where(table, r -> same(r.get("family_id"), familyId)
                && num(r.getOrDefault("updated_at", 0)) >= since && since > 0));
        out.put("deletes", deletes);
        out.put("last_date", now());
        return out;
    }

    private static Map<String, Object> find(Request req, String table, String idKey, String id) {
        long familyId = familyId(user(req));
        for (Map<String, Object> row : req.server.store.where(table, r -> same(r.get("family_id"), familyId)
                && String.valueOf(r.get(idKey)).equals(id))) {
            return row;
        }
        throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such item.");
    }

    private static Object delete(Request req, String table, String idKey, String id) {
        Map<String, Object> row = find(req, table, idKey, id);
        req.server.store.delete(table, CoreRoutes.id(row));
        req.server.store.insert(DELETES, Map.of("table", table, "family_id", row.get("family_id"),
                idKey, row.get(idKey), "date", now()));
        PushRoutes.timeline(req.server.store, row.get("family_id"), user(req).get("id"), PHOTOS.equals(table)
                ? "notification_push_photo_removed" : "notification_push_video_removed", "/feed/" + row.get("feed_content"), null, null);
        return result(true);
    }

    /** Takes the form fields that name columns of the row (photo_date, fav, ...). */
    private static Object update(Request req, String table, String idKey) {
        Map<String, Object> row = find(req, table, idKey, req.path("id"));
        Map<String, Object> changes = new LinkedHashMap<>();
        req.form().forEach((k, v) -> {
            if (row.containsKey(k) && !k.equals(idKey)) changes.put(k, v.matches("-?\\d+") ? Long.parseLong(v) : v);
        });
        changes.put("updated_at", now());
        req.server.store.update(table, CoreRoutes.id(row), changes);
        return result(true);
    }

    private static List<Map<String, Object>> comments(Request req, Object feed) {
        return req.server.store.where(COMMENTS, c -> c.get("feed_type_id") != null && c.get("feed_type_id").equals(feed));
    }

    private static Map<String, Object> result(boolean result) {
        return Map.of("result", result);
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }
}
