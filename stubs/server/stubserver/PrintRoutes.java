/*
 * Part of the stand-in server (see FammServer): the print subscription, its addresses, the yearly
 * contract and the past photo calendar. Rows live in the in-memory store; every price is computed
 * from the counts the request gives and the prices below. No payment is made: a subscription or a
 * yearly contract is stored with payment_status "not_charged", and one paid by card needs a card
 * token that Print2Routes issued (POST /ext/api/credit/getToken), else it is refused.
 * Tables: addresses (shared with Print2Routes; family_id, PrintAddress keys), print_subscriptions (family_id,
 * limit_count, payment_type, payment_status), yearly_contracts (family_id, limit_count, price,
 * contract_date), print_orders (family_id, item_date, image urls of a printed month), past_calendar_orders (family_id, reg_date, final_price, order_list).
 */
package stubserver;

import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wires request handlers onto the given FammServer, each of which first calls CoreRoutes.user on
 * the request and, where a family is needed, passes that result to CoreRoutes.familyId before
 * reading or writing Store tables and returning a map. Prices come only from priceInfo,
 * yearlyPrice and calendarPrice, so the estimate, price and order handlers agree on the same
 * numbers. A family's calendar for a month is created lazily by calendar() the first time any
 * past-calendar handler asks for that month, so get, post and order history all see the same photo
 * positions.
 */
public final class PrintRoutes {
    /** Prices of the server, in yen: one address's monthly print, a past calendar, its postage. */
    static final int MONTHLY_PRICE = 980, CALENDAR_PRICE = 1200, CALENDAR_POSTAGE = 200, TAX_PERCENT = 10;
    /** Addresses printed free, and the most the subscription adds. */
    static final int FREE_ADDRESSES = 1, MAX_ADDRESSES = 10;
    /** Photos in one page of a print's photo choice. */
    static final int PHOTO_PAGE = 30;

    private PrintRoutes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;

        server.route("GET", "/api/v3/prints", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> sub = subscription(store, family);
            int limit = sub == null ? FREE_ADDRESSES : ((Number) sub.get("limit_count")).intValue();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("addresses", addresses(store, family));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("print_item_id", family);
            item.put("family_id", family);
            item.put("item_date", req.query.getOrDefault("item_date", ""));
            item.put("item_type", 1);
            item.put("reg_date", CoreRoutes.now());
            item.put("is_locked", 0);
            item.put("is_active", 1);
            item.put("photos", Map.of());
            item.put("free_address_count_limit", FREE_ADDRESSES);
            item.put("additional_address_count_limit", limit - FREE_ADDRESSES);
            item.put("item_status", 0);
            out.put("print_item", item);
            out.put("payment_info", paymentInfo(store, sub));
            out.put("additional_informations", Map.of("banner_images", Map.of("background", "", "contents", List.of()),
                    "select_address_header_image", ""));
            out.put("is_first", sub == null);
            out.put("is_processing", false);
            out.put("global_price_info", priceInfo(limit, 0));
            out.put("is_yearly_contract", yearly(store, family) != null);
            out.put("is_available_yearly_contract", yearly(store, family) == null);
            out.put("calendar_text_3", "");
            out.put("calendar_text_4", "");
            return out;
        });
        server.route("POST", "/api/v3/prints/estimate", req -> {
            CoreRoutes.user(req);
            int count = Integer.parseInt(req.param("address_count"));
            int paid = Math.max(0, count - FREE_ADDRESSES);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("item_list", List.of(Map.of("name", "print", "count", paid, "price", MONTHLY_PRICE,
                    "total_price", paid * MONTHLY_PRICE)));
            out.put("total_price", paid * MONTHLY_PRICE);
            out.put("address_count", String.valueOf(count));
            out.put("badge_url", "");
            out.put("album_unit_price", 0);
            out.put("album_campaign_image_url", "");
            out.put("price", MONTHLY_PRICE);
            out.put("shipping_price", 0);
            return out;
        });
        server.route("POST", "/api/v3/prints/subscriptions/price", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> sub = subscription(store, family);
            int limit = sub == null ? FREE_ADDRESSES : ((Number) sub.get("limit_count")).intValue();
            Map<String, Object> price = priceInfo(limit, Integer.parseInt(req.param("diff_count")));
            // The coupons issued to the family come off the next payment (the campaign price).
            int coupons = store.where("coupons", c -> CoreRoutes.same(c.get("used_by"), family)).stream()
                    .mapToInt(c -> ((Number) c.get("discount")).intValue()).sum();
            int total = (Integer) price.get("total_price"), off = Math.min(coupons, total);
            price.putAll(Map.of("campaign_total_price", total - off, "coupon_price", off, "use_coupon", off > 0));
            return Map.of("price_info", price, "payment_info", paymentInfo(store, sub));
        });
        server.route("POST", "/api/legacy/prints/subscriptions/limits/post", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            int limit = Integer.parseInt(req.param("limit_count"));
            if (limit < FREE_ADDRESSES || limit > MAX_ADDRESSES) return result(4, "limit out of range");
            String token = req.param("token");
            List<Map<String, Object>> tokens = store.where("card_tokens", t -> t.get("token").equals(token));
            if (tokens.isEmpty()) return result(2, "invalid card token");
            store.delete("card_tokens", CoreRoutes.id(tokens.get(0)));
            Map<String, Object> sub = subscription(store, family);
            Map<String, Object> row = Map.of("family_id", family, "limit_count", limit, "payment_type", 1,
                    "payment_status", "not_charged", "last4", tokens.get(0).get("last4"));
            if (sub == null) {
                store.insert("print_subscriptions", row);
                return result(9, "registered");
            }
            int before = ((Number) sub.get("limit_count")).intValue();
            store.update("print_subscriptions", CoreRoutes.id(sub), row);
            return result(limit > before ? 11 : 12, "updated");
        });
        server.route("GET", "/api/v3/payments/customers", req -> {
            CoreRoutes.user(req);
            List<Map<String, Object>> cards = store.all("payment_customers");
            if (cards.isEmpty()) return Map.of("payment_type", 0, "payment_status", 0);
            Map<String, Object> card = cards.get(cards.size() - 1); // the card registered last replaces the ones before
            if (card.get("last4") == null) return Map.of("payment_type", card.get("payment_type"), "payment_status", 1);
            String expire = String.valueOf(card.get("expire")); // YYMM, as the card form sends it
            return Map.of("payment_type", card.get("payment_type"), "payment_status", 1, "customer", Map.of(
                    "customer_id", String.valueOf(card.get("id")), "name", "", "last4", card.get("last4"),
                    "exp_year", 2000 + Integer.parseInt(expire.substring(0, 2)), "exp_month", Integer.parseInt(expire.substring(2))));
        });
        server.route("POST", "/api/v3/prints/addresses/post", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("family_id", family);
            for (String key : List.of("name", "postal_code", "address1", "address2", "country_code")) {
                String value = req.param(key);
                if (!"address2".equals(key) && (value == null || value.isBlank())) {
                    throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, key + " is required");
                }
                row.put(key, value == null ? "" : value);
            }
            row.put("location_id", req.param("location_id") == null ? 0 : Integer.parseInt(req.param("location_id")));
            String id = req.param("address_id");
            if ("create".equals(req.query.get("mode")) || id == null) {
                if (addresses(store, family).size() >= MAX_ADDRESSES) {
                    throw CoreRoutes.error(400, CoreRoutes.REQUEST_VALIDATE_ERROR, "too many addresses");
                }
                row.put("address_type", 1);
                row.put("reg_date", System.currentTimeMillis() / 1000);
                Map<String, Object> added = store.insert("addresses", row);
                store.update("addresses", CoreRoutes.id(added), Map.of("address_id", CoreRoutes.id(added)));
            } else {
                store.update("addresses", Long.parseLong(id), row);
            }
            return Map.of("result", true);
        });
        server.route("POST", "/api/legacy/prints/addresses/delete", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            long id = Long.parseLong(req.param("address_id"));
            Map<String, Object> address = store.get("addresses", id);
            if (address == null || !CoreRoutes.same(address.get("family_id"), family)) {
                throw CoreRoutes.error(404, CoreRoutes.REQUEST_VALIDATE_ERROR, "no such address");
            }
            store.delete("addresses", id);
            return Map.of("result", true);
        });

        // The photos a print of the month (item_date, yyyy-MM, UTC) can take: newest first, a page
        // at a time, each page older than until_date.
        server.route("GET", "/api/v3/prints/photos", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            YearMonth month = YearMonth.parse(req.query.get("item_date"));
            long until = Long.parseLong(req.query.getOrDefault("until_date", String.valueOf(Long.MAX_VALUE)));
            List<Map<String, Object>> rows = store.where(CoreRoutes.PHOTOS, p -> CoreRoutes.same(p.get("family_id"), family)
                    && ((Number) p.get("photo_date")).longValue() < until && month.equals(monthOf(p)));
            rows.sort(java.util.Comparator.comparingLong(p -> -((Number) p.get("photo_date")).longValue()));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> p : rows.subList(0, Math.min(PHOTO_PAGE, rows.size()))) {
                Map<String, Object> photo = new LinkedHashMap<>(p);
                photo.put("photo_id", CoreRoutes.id(p));
                photo.putIfAbsent("fav", 0);
                out.add(photo);
            }
            return Map.of("photos", out, "has_next", rows.size() > PHOTO_PAGE);
        });
        server.route("GET", "/api/v3/prints/history", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> o : store.where("print_orders", o -> CoreRoutes.same(o.get("family_id"), family))) {
                orders.add(Map.of("item_date", o.get("item_date"), "image_url_front", o.getOrDefault("image_url_front", ""),
                        "image_url_back", o.getOrDefault("image_url_back", ""), "url", o.getOrDefault("url", "")));
            }
            return Map.of("orders", orders);
        });
        // Print coupons: a code from the coupons table is issued once to a family, then listed; a code
        // unknown, inactive or used gives the app's coupon error codes 240005, 240006, 240003/240004.
        server.route("GET", "/api/v3/coupons", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : store.where("coupons", c -> CoreRoutes.same(c.get("used_by"), family))) {
                out.add(Map.of("id", c.get("id"), "coupon_id", c.get("id"), "discount_value", c.get("discount"),
                        "expire_date", c.getOrDefault("expire_date", 0), "reg_date", 0, "coupon_category", 1,
                        "coupon_name", c.getOrDefault("name", c.get("coupon_code")), "coupon_code", c.get("coupon_code")));
            }
            return Map.of("discount_coupons", out);
        });
        server.route("POST", "/api/v3/coupons/issue", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            String code = req.param("coupon_code");
            List<Map<String, Object>> found = store.where("coupons", c -> c.get("coupon_code").equals(code));
            if (found.isEmpty()) throw CoreRoutes.error(400, 240005, "coupon not found");
            if (Boolean.FALSE.equals(found.get(0).get("is_active"))) throw CoreRoutes.error(400, 240006, "coupon inactive");
            Object usedBy = found.get(0).get("used_by");
            if (usedBy != null) {
                throw CoreRoutes.error(400, CoreRoutes.same(usedBy, family) ? 240003 : 240004, "coupon already used");
            }
            store.update("coupons", CoreRoutes.id(found.get(0)), Map.of("used_by", family));
            return Map.of("result", true, "coupon", Map.of("discount_value", found.get(0).get("discount")));
        });

        // Yearly contract: twelve months for the price of eleven.
        server.route("POST", "/api/v3/yearly_contract/price", req -> {
            CoreRoutes.user(req);
            return yearlyPrice(Integer.parseInt(req.param("yearly_contract_limit_count")));
        });
        server.route("POST", "/api/v3/yearly_contract/order", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            if (store.all("payment_customers").isEmpty() || yearly(store, family) != null) {
                return Map.of("result", false);
            }
            int count = Integer.parseInt(req.param("yearly_contract_limit_count"));
            store.insert("yearly_contracts", Map.of("family_id", family, "limit_count", count,
                    "price", yearlyPrice(count).get("final_price"), "contract_date", CoreRoutes.now(),
                    "payment_status", "not_charged"));
            return Map.of("result", true);
        });
        // The contract covers the twelve monthly prints from its month on.
        server.route("GET", "/api/v3/yearly_contract", req -> {
            Map<String, Object> contract = yearly(store, CoreRoutes.familyId(CoreRoutes.user(req)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_yearly_contract", contract == null ? 0 : 1);
            out.put("can_cancel", false);
            if (contract == null) return out;
            YearMonth start = YearMonth.from(Instant.ofEpochSecond(((Number) contract.get("contract_date")).longValue()).atZone(ZoneOffset.UTC));
            out.put("yearly_contract", Map.of("contract_address_count", contract.get("limit_count"),
                    "contract_date", contract.get("contract_date"), "contract_price", contract.get("price"),
                    "contract_start_item_date", start.toString(), "contract_end_item_date", start.plusMonths(11).toString()));
            return out;
        });

        // Past photo calendar: one calendar for each past month that holds the family's photos.
        server.route("GET", "/api/v3/past_photo_calendar/top", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<String> months = pastMonths(store, family);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("address_list", addresses(store, family));
            out.put("photo_calendar_list", months);
            out.put("enable", !months.isEmpty());
            out.put("message", Map.of("title", "No past photos",
                    "description", "Photos taken before this month make past calendars."));
            out.put("header_text", "");
            out.put("help_page_url", req.server.baseUrl() + "help");
            out.put("tokusho_page_url", req.server.baseUrl() + "sctl");
            out.put("term_page_url", req.server.baseUrl() + "terms");
            return out;
        });
        server.route("GET", "/api/v3/past_photo_calendar/get", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String date : itemDates(req)) {
                Map<String, Object> calendar = calendar(store, family, date);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) calendar.get("photos")).entrySet()) {
                    Map<?, ?> choice = (Map<?, ?>) e.getValue();
                    Map<String, Object> photo = new LinkedHashMap<>(store.get(CoreRoutes.PHOTOS, ((Number) choice.get("photo_id")).longValue()));
                    photo.put("clipped_image_url", choice.get("clipped_image_url"));
                    items.add(Map.of("position", e.getKey(), "photo", photo));
                }
                out.add(Map.of("photo_calendar_id", calendar.get("id"), "item_date", date, "photo_calendar_item_list", items));
            }
            return Map.of("photo_calendar_list", out);
        });
        server.route("GET", "/api/v3/past_photo_calendar/display_info", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<String> kids = new ArrayList<>();
            for (Map<String, Object> kid : store.where(CoreRoutes.KIDS, k -> CoreRoutes.same(k.get("family_id"), family))) {
                kids.add(String.valueOf(kid.get("nickname")));
            }
            List<Map<String, Object>> out = new ArrayList<>();
            for (String date : itemDates(req)) {
                YearMonth month = YearMonth.parse(date);
                out.add(Map.of("item_date", date, "calendar_text_3", month.getMonthValue() + " / " + month.getYear(),
                        "calendar_text_4", String.join(", ", kids)));
            }
            return Map.of("display_info_list", out);
        });
        // An edit: the photo_calendar_list of PastPhotoCalendarEdit, a chosen photo for each position.
        server.route("POST", "/api/v3/past_photo_calendar/post", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            for (Object o : (List<?>) FammServer.JSON.fromJson(req.param("photo_calendar_list"))) {
                Map<?, ?> edit = (Map<?, ?>) o;
                Map<String, Object> calendar = calendar(store, family, String.valueOf(edit.get("item_date")));
                Map<Object, Object> photos = new LinkedHashMap<>((Map<?, ?>) calendar.get("photos"));
                for (Object i : (List<?>) edit.get("photo_calendar_item_list")) {
                    Map<?, ?> item = (Map<?, ?>) i;
                    long photo = ((Number) item.get("photo_id")).longValue();
                    Map<String, Object> row = store.get(CoreRoutes.PHOTOS, photo);
                    if (row == null || !CoreRoutes.same(row.get("family_id"), family)) return Map.of("result", false);
                    Map<String, Object> choice = new LinkedHashMap<>();
                    choice.put("photo_id", photo);
                    choice.put("clipped_image_url", item.get("clipped_image_url") == null ? "" : item.get("clipped_image_url"));
                    photos.put(((Number) item.get("position")).intValue(), choice);
                }
                store.update("past_calendars", CoreRoutes.id(calendar), Map.of("photos", photos));
            }
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/past_photo_calendar/order_calculation", req -> {
            CoreRoutes.user(req);
            return calendarPrice(req.param("order_list"));
        });
        // Billed with the print subscription's payment: none gives error 220002; an address that is
        // not the family's gives 250006. The order is stored not charged.
        server.route("POST", "/api/v3/past_photo_calendar/order", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            if (subscription(store, family) == null) throw CoreRoutes.error(400, 220002, "no print account");
            List<Object> own = new ArrayList<>();
            for (Map<String, Object> a : addresses(store, family)) own.add(((Number) a.get("address_id")).longValue());
            for (Object o : (List<?>) FammServer.JSON.fromJson(req.param("order_list"))) {
                for (Object id : (List<?>) ((Map<?, ?>) o).get("address_id_list")) {
                    if (!own.contains(((Number) id).longValue())) throw CoreRoutes.error(400, 250006, "address changed");
                }
            }
            Map<String, Object> price = calendarPrice(req.param("order_list"));
            if (((Number) price.get("final_price")).intValue() == 0) return Map.of("result", false);
            store.insert("past_calendar_orders", Map.of("family_id", family, "reg_date", CoreRoutes.now(),
                    "final_price", price.get("final_price"), "order_list", req.param("order_list"),
                    "payment_status", "not_charged"));
            return Map.of("result", true);
        });
        server.route("GET", "/api/v3/past_photo_calendar/order_history_top", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> orders = store.where("past_calendar_orders", o -> CoreRoutes.same(o.get("family_id"), family));
            int offset = Integer.parseInt(req.query.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(req.query.getOrDefault("limit", String.valueOf(orders.size())));
            List<Map<String, Object>> page = new ArrayList<>();
            for (int i = offset; i < Math.min(orders.size(), offset + limit); i++) page.add(Map.of("order_id", orders.get(i).get("id")));
            return Map.of("order_count", orders.size(), "order_list", page);
        });
        server.route("GET", "/api/v3/past_photo_calendar/order_history_get", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : req.query.getOrDefault("order_id_list", "").split(",")) {
                Map<String, Object> o = id.isEmpty() ? null : store.get("past_calendar_orders", Long.parseLong(id));
                if (o == null || !CoreRoutes.same(o.get("family_id"), family)) continue;
                List<Object> shipTo = new ArrayList<>(), calendars = new ArrayList<>();
                for (Object each : (List<?>) FammServer.JSON.fromJson((String) o.get("order_list"))) {
                    Map<?, ?> order = (Map<?, ?>) each;
                    for (Object a : (List<?>) order.get("address_id_list")) {
                        Map<String, Object> address = store.get("addresses", ((Number) a).longValue());
                        if (address != null) shipTo.add(Map.of("name", address.get("name"), "address1", address.get("address1"),
                                "address2", address.get("address2")));
                    }
                    for (Object item : (List<?>) order.get("order_item_list")) {
                        String date = String.valueOf(((Map<?, ?>) item).get("item_date"));
                        List<Object> images = new ArrayList<>();
                        for (Map.Entry<?, ?> e : ((Map<?, ?>) calendar(store, family, date).get("photos")).entrySet()) {
                            images.add(Map.of("position", e.getKey(), "image_url",
                                    store.get(CoreRoutes.PHOTOS, ((Number) ((Map<?, ?>) e.getValue()).get("photo_id")).longValue()).get("image_url")));
                        }
                        calendars.add(Map.of("item_date", date, "photo_calendar_item_list", images));
                    }
                }
                out.add(Map.of("reg_date", o.get("reg_date"), "final_price", o.get("final_price"),
                        "address_list", shipTo, "photo_calendar_list", calendars));
            }
            return Map.of("order_list", out);
        });
    }

    /** The past months ("yyyy-MM", UTC, newest first) in which the family has photos. */
    static List<String> pastMonths(Store store, long family) {
        java.util.TreeSet<YearMonth> months = new java.util.TreeSet<>(java.util.Comparator.reverseOrder());
        YearMonth current = YearMonth.now(ZoneOffset.UTC);
        for (Map<String, Object> p : store.where(CoreRoutes.PHOTOS, p -> CoreRoutes.same(p.get("family_id"), family))) {
            YearMonth month = YearMonth.from(Instant.ofEpochSecond(((Number) p.get("photo_date")).longValue()).atZone(ZoneOffset.UTC));
            if (month.isBefore(current)) months.add(month);
        }
        List<String> out = new ArrayList<>();
        for (YearMonth m : months) out.add(m.toString());
        return out;
    }

    /** The family's calendar of the month, made on first use from the month's first four photos (positions 1-4). */
    private static Map<String, Object> calendar(Store store, long family, String date) {
        List<Map<String, Object>> rows = store.where("past_calendars", c -> CoreRoutes.same(c.get("family_id"), family)
                && date.equals(c.get("item_date")));
        if (!rows.isEmpty()) return rows.get(0);
        YearMonth month = YearMonth.parse(date);
        List<Map<String, Object>> photos = store.where(CoreRoutes.PHOTOS, p -> CoreRoutes.same(p.get("family_id"), family)
                && YearMonth.from(Instant.ofEpochSecond(((Number) p.get("photo_date")).longValue()).atZone(ZoneOffset.UTC)).equals(month));
        photos.sort(java.util.Comparator.comparingLong(p -> ((Number) p.get("photo_date")).longValue()));
        Map<Object, Object> chosen = new LinkedHashMap<>();
        for (int i = 0; i < Math.min(4, photos.size()); i++) {
            chosen.put(i + 1, Map.of("photo_id", CoreRoutes.id(photos.get(i)), "clipped_image_url", ""));
        }
        return store.insert("past_calendars", Map.of("family_id", family, "item_date", date, "photos", chosen));
    }

    /** The month (UTC) a photo was taken in. */
    private static YearMonth monthOf(Map<String, Object> photo) {
        return YearMonth.from(Instant.ofEpochSecond(((Number) photo.get("photo_date")).longValue()).atZone(ZoneOffset.UTC));
    }

    private static List<String> itemDates(Request req) {
        String list = req.query.getOrDefault("item_date_list", "");
        return list.isEmpty() ? List.of() : List.of(list.split(","));
    }

    /** Price of a subscription of limit addresses changed by diff: the paid addresses each month. */
    static Map<String, Object> priceInfo(int limit, int diff) {
        int paid = Math.max(0, limit + diff - FREE_ADDRESSES);
        int total = paid * MONTHLY_PRICE;
        int tax = total * TAX_PERCENT / (100 + TAX_PERCENT);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency_code", "JPY");
        out.put("total_price", total);
        out.put("total_count", limit + diff);
        out.put("item_price", MONTHLY_PRICE);
        out.put("shipping_price", 0);
        out.put("unit_shipping_price", 0);
        out.put("campaign_total_price", total);
        out.put("tax", tax);
        out.put("tax_inclusive_price", total);
        out.put("use_coupon", false);
        out.put("coupon_price", 0);
        out.put("details", List.of(Map.of("title", "print", "quantity", paid, "price", total)));
        out.put("campaign_details", List.of());
        out.put("monthly_details", List.of(Map.of("title", "print", "quantity", paid, "price", total)));
        out.put("unit_price", MONTHLY_PRICE);
        out.put("tax_rate", TAX_PERCENT / 100.0);
        return out;
    }

    /** Yearly contract for count addresses: twelve monthly prices, less one month. */
    static Map<String, Object> yearlyPrice(int count) {
        int paid = Math.max(0, count - FREE_ADDRESSES);
        int monthly = paid * MONTHLY_PRICE * 12;
        int yearly = paid * MONTHLY_PRICE * 11;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("yearly_contract_limit_count", count);
        out.put("monthly_total_price", monthly);
        out.put("yearly_total_price", yearly);
        out.put("final_price", yearly);
        out.put("item_list", List.of(Map.of("name", "print", "count", paid, "price", MONTHLY_PRICE * 11,
                "total_price", yearly, "category", 1)));
        return out;
    }

    /**
     * Price of a past calendar order from its JSON order list (the app's PastPhotoCalendarOrder:
     * address_id_list and order_item_list with item_count): every calendar goes to every address,
     * plus postage per address.
     */
    static Map<String, Object> calendarPrice(String orderList) throws java.io.IOException {
        int addresses = 0, calendars = 0;
        Object parsed = orderList == null ? null : FammServer.JSON.fromJson(orderList);
        for (Object o : parsed instanceof List ? (List<?>) parsed : List.of()) {
            Map<?, ?> order = (Map<?, ?>) o;
            Object ids = order.get("address_id_list"), items = order.get("order_item_list");
            addresses += ids instanceof List ? ((List<?>) ids).size() : 0;
            for (Object item : items instanceof List ? (List<?>) items : List.of()) {
                Object count = ((Map<?, ?>) item).get("item_count");
                calendars += count instanceof Number ? ((Number) count).intValue() : 1;
            }
        }
        int product = calendars * addresses * CALENDAR_PRICE, postage = addresses * CALENDAR_POSTAGE;
        int total = product + postage;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("postage", postage);
        out.put("price", product);
        out.put("product", Map.of("price", CALENDAR_PRICE, "postage", CALENDAR_POSTAGE, "total_price", CALENDAR_PRICE + CALENDAR_POSTAGE));
        out.put("final_price", total);
        out.put("tax", TAX_PERCENT);
        out.put("total_tax", total * TAX_PERCENT / (100 + TAX_PERCENT));
        out.put("total_price", total);
        return out;
    }

    private static List<Map<String, Object>> addresses(Store store, long family) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store.where("addresses", a -> CoreRoutes.same(a.get("family_id"), family))) {
            Map<String, Object> a = new LinkedHashMap<>(row);
            a.put("address_id", row.get("id"));
            a.remove("id");
            a.put("is_active", 1);
            a.put("status", 1);
            out.add(a);
        }
        return out;
    }

    private static Map<String, Object> subscription(Store store, long family) {
        List<Map<String, Object>> subs = store.where("print_subscriptions", s -> CoreRoutes.same(s.get("family_id"), family));
        return subs.isEmpty() ? null : subs.get(0);
    }

    /** The family's yearly contract, or null; GET /api/v3/prints and /api/v4/prints read it. */
    static Map<String, Object> yearly(Store store, long family) {
        List<Map<String, Object>> rows = store.where("yearly_contracts", s -> CoreRoutes.same(s.get("family_id"), family));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A subscription is paid by its own type (a card), or by the carrier registered after it on the carrier's pages. */
    private static Map<String, Object> paymentInfo(Store store, Map<String, Object> sub) {
        List<Map<String, Object>> kept = store.all("payment_customers");
        Map<String, Object> last = kept.isEmpty() ? Map.of() : kept.get(kept.size() - 1);
        Object type = sub == null ? 0 : last.get("carrier") != null ? last.get("payment_type") : sub.get("payment_type");
        return Map.of("payment_type", type, "payment_status", sub == null ? 0 : 1);
    }

    private static Map<String, Object> result(int code, String message) {
        return Map.of("_result_code", code, "msg", message);
    }
}
