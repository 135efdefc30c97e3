/*
 * Part of the stand-in server (see FammServer): the monthly collages. A family has one collage for
 * each month ("yyyy-MM", UTC) in which its photos were taken, and one for the current month; a
 * month's collage is complete once the month is over. Its content is the month's first eight
 * photos by photo_date, the first of them as cover. A refresh is remembered in
 * "collage_refreshes". The anniversary album offers the family's kids born a year ago or more and
 * picks an album's photos from a date range; the birthday board hands out its two images, drawn
 * here as plain PNGs.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static stubserver.CoreRoutes.KIDS;
import static stubserver.CoreRoutes.PHOTOS;
import static stubserver.CoreRoutes.error;
import static stubserver.CoreRoutes.familyId;
import static stubserver.CoreRoutes.now;
import static stubserver.CoreRoutes.same;
import static stubserver.CoreRoutes.user;

public final class CollageRoutes {
    static final String REFRESHES = "collage_refreshes";
    static final int PHOTOS_PER_COLLAGE = 8;
    /** The photos an anniversary album prints (its selection screen asks for as many). */
    static final int ANNIV_ALBUM_PRINT_COUNT = 108;

    private CollageRoutes() {
    }

    public static void register(FammServer server) {
        server.route("POST", "/api/v3/collages", req -> {
            long familyId = familyId(user(req));
            TreeSet<YearMonth> months = new TreeSet<>(Comparator.reverseOrder());
            months.add(YearMonth.now(ZoneOffset.UTC));
            for (Map<String, Object> photo : photos(req, familyId)) months.add(month(photo));
            List<Object> list = new ArrayList<>();
            for (YearMonth month : months) list.add(collage(req, familyId, month));
            return Map.of("list", list);
        });
        server.route("POST", "/api/v3/collages/{collage_date}", req ->
                collage(req, familyId(user(req)), parse(req.path("collage_date"))));
        server.route("GET", "/api/v3/collages/{collage_date}/refresh", req -> {
            long familyId = familyId(user(req));
            YearMonth month = parse(req.path("collage_date"));
            req.server.store.insert(REFRESHES, new LinkedHashMap<>(Map.of("family_id", familyId,
                    "collage_date", month.toString(), "date", now())));
            return Map.of("result", completed(month));
        });

        server.route("GET", "/api/v3/anniversary_album/top_contents", req -> {
            user(req);
            return Map.of("contents", Map.of("print_count", ANNIV_ALBUM_PRINT_COUNT));
        });
        server.route("GET", "/api/v3/anniversary_album/kid_ids", req -> {
            long familyId = familyId(user(req));
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> kid : req.server.store.where(KIDS, k -> same(k.get("family_id"), familyId))) {
                try {
                    if (!LocalDate.parse(String.valueOf(kid.get("birthday"))).plusYears(1).isAfter(LocalDate.now())) {
                        ids.add(kid.get("id"));
                    }
                } catch (DateTimeParseException noBirthday) {
                    // a kid without a birthday has no anniversary yet
                }
            }
            return Map.of("kid_ids", ids);
        });
        server.route("GET", "/api/v3/anniversary_album/photos/select", req -> {
            long familyId = familyId(user(req));
            int count = Integer.parseInt(req.query.getOrDefault("photo_count", "0"));
            long from = Long.parseLong(req.query.getOrDefault("photo_date_from", "0"));
            long to = Long.parseLong(req.query.getOrDefault("photo_date_to", String.valueOf(Long.MAX_VALUE)));
            List<Object> ids = new ArrayList<>();
            for (Map<String, Object> photo : photos(req, familyId)) {
                if (ids.size() < count && seconds(photo) >= from && seconds(photo) <= to) ids.add(photo.get("photo_id"));
            }
            return Map.of("photo_ids", ids);
        });

        server.route("GET", "/api/v3/birthday_board", req -> {
            user(req);
            return Map.of("preview", Map.of("image_url", req.server.baseUrl() + "birthday_board/preview.png"),
                    "product", Map.of("image_url", req.server.baseUrl() + "birthday_board/product.png"));
        });
        server.route("GET", "/birthday_board/preview.png", req -> png(300, 400));
        server.route("GET", "/birthday_board/product.png", req -> png(600, 800));
    }

    /** A plain light PNG of the given size. */
    static byte[] png(int width, int height) throws java.io.IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(raw)) {
            byte[] row = new byte[1 + width * 3];
            java.util.Arrays.fill(row, (byte) 0xF3);
            row[0] = 0;
            for (int y = 0; y < height; y++) deflate.write(row);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static Map<String, Object> collage(Request req, long familyId, YearMonth month) {
        List<Map<String, Object>> photos = new ArrayList<>();
        for (Map<String, Object> photo : photos(req, familyId)) {
            if (month.equals(month(photo)) && photos.size() < PHOTOS_PER_COLLAGE) photos.add(photo);
        }
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("photos", photos);
        content.put("cover", photos.isEmpty() ? null : photos.get(0));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("collage_date", month.toString());
        out.put("identifier", "collage-" + familyId + "-" + month);
        out.put("reg_date", month.atDay(1).atStartOfDay().toEpochSecond(ZoneOffset.UTC));
        out.put("is_completed", completed(month) ? 1 : 0);
        out.put("is_active", 1);
        out.put("content", content);
        return out;
    }

    /** The family's photos, oldest first. */
    private static List<Map<String, Object>> photos(Request req, long familyId) {
        List<Map<String, Object>> rows = req.server.store.where(PHOTOS, p -> same(p.get("family_id"), familyId));
        rows.sort(Comparator.comparingLong(p -> seconds(p)));
        return rows;
    }

    private static long seconds(Map<String, Object> photo) {
        Object date = photo.get("photo_date");
        return date instanceof Number ? ((Number) date).longValue() : date == null ? 0 : Long.parseLong(String.valueOf(date));
    }

    private static YearMonth month(Map<String, Object> photo) {
        return YearMonth.from(java.time.Instant.ofEpochSecond(seconds(photo)).atZone(ZoneOffset.UTC));
    }

    private static boolean completed(YearMonth month) {
        return month.isBefore(YearMonth.now(ZoneOffset.UTC));
    }

    private static YearMonth parse(String collageDate) {
        try {
            return YearMonth.parse(collageDate);
        } catch (DateTimeParseException e) {
            throw error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "No such collage.");
        }
    }
}
