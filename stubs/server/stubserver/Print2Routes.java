/*
 * Part of the stand-in server (see FammServer): the endpoints of print ordering, order confirmation,
 * payment and addresses. Addresses, carts, coupons, points, card tokens, the month's print items with
 * their edited photos, the print subscription's package addresses and orders live in the in-memory
 * store; prices, discounts and totals are computed from them. No payment is made: an order is stored
 * with payment_status "not_charged", a card token only masks the number it was given, and
 * the 3-D Secure and carrier pages only record that the user went through them.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Print2Routes {
    /** Regions per country, in the order the address form lists them (data of the server). */
    private static final Map<String, String[]> LOCATIONS = Map.of(
            "JP", new String[]{"Hokkaido", "Aomori", "Iwate", "Miyagi", "Akita", "Yamagata", "Fukushima",
                    "Ibaraki", "Tochigi", "Gunma", "Saitama", "Chiba", "Tokyo", "Kanagawa", "Niigata", "Toyama",
                    "Ishikawa", "Fukui", "Yamanashi", "Nagano", "Gifu", "Shizuoka", "Aichi", "Mie", "Shiga",
                    "Kyoto", "Osaka", "Hyogo", "Nara", "Wakayama", "Tottori", "Shimane", "Okayama", "Hiroshima",
                    "Yamaguchi", "Tokushima", "Kagawa", "Ehime", "Kochi", "Fukuoka", "Saga", "Nagasaki",
                    "Kumamoto", "Oita", "Miyazaki", "Kagoshima", "Okinawa"},
            "US", new String[]{"California", "New York", "Texas", "Washington"},
            "AU", new String[]{"New South Wales", "Queensland", "Victoria", "Western Australia"},
            "GB", new String[]{"Greater London", "Kent", "Surrey", "West Yorkshire"});

    /** Postage per destination address, by country. */
    private static final Map<String, Integer> POSTAGE = Map.of("JP", 0, "US", 1200, "AU", 1200, "GB", 1200);

    /** The app's payment types of the carriers (FammApiServiceConstants.PrintPaymentType: docomo 3, softbank 4, au 5). */
    private static final Map<String, Integer> CARRIER_TYPES = Map.of("docomo", 3, "softbank", 4, "au", 5);

    private Print2Routes() {
    }

    public static void register(FammServer server) {
        Store store = server.store;

        // Print top: this month's calendar and album items of the family, its addresses and payment
        CoreRoutes.ME_SECTIONS.put("contracts", (st, user) -> Map.of("has_contracts", !st.all("package_print_addresses").isEmpty()));
        server.route("GET", "/api/v4/prints", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            String date = req.param("item_date");
            boolean first = store.all("package_orders").isEmpty();
            List<Map<String, Object>> addresses = new ArrayList<>();
            for (Map<String, Object> a : store.where("addresses", r -> CoreRoutes.same(r.get("family_id"), family))) {
                Map<String, Object> out = new LinkedHashMap<>(a);
                out.remove("id");
                out.put("is_active", 1);
                out.put("status", 1);
                addresses.add(out);
            }
            List<Map<String, Object>> cards = store.all("payment_customers");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("addresses", addresses);
            out.put("package_print_addressess", store.where("package_print_addresses", p -> p.get("family_id").equals(family)));
            out.put("packages", List.of(Map.of("package_id", 1, "name", "calendar"), Map.of("package_id", 2, "name", "album")));
            out.put("package_items", List.of(Map.of("package_item_id", 1, "package_id", 1, "item_type", 1),
                    Map.of("package_item_id", 2, "package_id", 2, "item_type", 2)));
            out.put("items", List.of(Map.of("item_type", 1, "name", "calendar"), Map.of("item_type", 2, "name", "album")));
            out.put("print_items", Map.of("1", printItem(store, family, date, 1, first), "2", printItem(store, family, date, 2, first)));
            // A kept payment method is usable (1) until a charge of it failed (2, stored by the tests).
            out.put("payment_info", Map.of("payment_type", cards.isEmpty() ? 0 : cards.get(0).get("payment_type"),
                    "payment_status", cards.isEmpty() ? 0 : cards.get(0).getOrDefault("payment_status", 1)));
            Map<String, Object> refill = Map.of("3x", req.server.baseUrl() + "refill.png");
            out.put("additional_informations", Map.of("banner_images", Map.of("background", "", "contents", List.of()),
                    "select_address_header_image", ""));
            out.put("is_first", first);
            out.put("is_processing", false);
            out.put("global_price_info", globalPrice(addresses.size()));
            boolean yearly = PrintRoutes.yearly(store, family) != null;
            out.put("is_yearly_contract", yearly);
            out.put("is_available_yearly_contract", !yearly);
            out.put("calendar_text_3", "");
            out.put("calendar_text_4", "");
            out.put("refill", Map.of("right", refill, "left", refill, "front", refill, "back", refill));
            return out;
        });
        server.route("GET", "/refill.png", req -> CollageRoutes.png(60, 40));
        server.route("GET", "/api/v3/prints/top_contents", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            boolean hasAddress = !store.where("addresses", a -> CoreRoutes.same(a.get("family_id"), family)).isEmpty();
            return Map.of("contents", Map.of("status", Map.of("text", hasAddress ? "Ready to print" : "No address yet"),
                    "copy", Map.of("text", hasAddress ? "Pick this month's photos" : "Add an address to print", "is_error", !hasAddress),
                    "main_button", Map.of("text", "Edit", "content_path", hasAddress ? "/print" : "/print/register_address")));
        });
        server.route("GET", "/api/v4/prints/tried_last_month", req -> {
            CoreRoutes.user(req);
            List<Map<String, Object>> orders = store.all("package_orders");
            long monthAgo = System.currentTimeMillis() / 1000 - 31L * 24 * 3600;
            boolean tried = orders.stream().anyMatch(o -> ((Number) o.get("order_date")).longValue() > monthAgo);
            return Map.of("tried_last_month", tried ? 1 : 0, "last_item_date", "");
        });

        // Edited print photos: the clipped image is kept like an uploaded object, the item keeps the slots
        server.route("POST", "/api/v3/images/upload", req -> {
            CoreRoutes.user(req);
            Map<String, Object> object = store.insert("s3_objects", new LinkedHashMap<>(Map.of("bucket", "famm-images",
                    "data", multipartFile(req), "content_type", "image/jpeg")));
            String key = "clipped/" + id(object) + "/image.jpg";
            store.update("s3_objects", id(object), Map.of("key", key));
            String url = req.server.baseUrl() + "famm-images/" + key;
            return Map.of("image_url", url, "image_url_thumb", url, "image_url_large", url);
        });
        // The edit screen's post sends no clipped bounds, and no clipped urls when nothing was cropped.
        server.route("POST", "/api/legacy/prints/post", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            Map<String, Object> item = store.get("print_items", Long.parseLong(req.param("print_item_id")));
            if (item == null || !item.get("family_id").equals(family)) throw error(404, 240001, "no such print item");
            Map<?, ?> ids = (Map<?, ?>) json(req.param("photo_ids"));
            Map<?, ?> urls = req.param("clipped_image_urls") == null ? Map.of() : (Map<?, ?>) json(req.param("clipped_image_urls"));
            Map<?, ?> bounds = req.param("clipped_bounds") == null ? Map.of() : (Map<?, ?>) json(req.param("clipped_bounds"));
            Map<String, Object> photos = new LinkedHashMap<>();
            for (Map.Entry<?, ?> slot : ids.entrySet()) {
                long photoId = ((Number) slot.getValue()).longValue();
                List<Map<String, Object>> found = store.where(CoreRoutes.PHOTOS, ph -> CoreRoutes.same(ph.get("family_id"), family)
                        && ((Number) ph.get("photo_id")).longValue() == photoId);
                if (found.isEmpty()) throw error(400, 240002, "no such photo");
                photos.put("photo" + slot.getKey(), slotPhoto(found.get(0), urls.get(slot.getKey()), bounds.get(slot.getKey())));
            }
            store.update("print_items", id(item), Map.of("photos", photos));
            return null;
        });
        // A new family's first print: the empty slots of the family's current print items (its latest
        // month's; a calendar has 4, an album 9) take the family's newest photos that the item doesn't
        // hold yet, as the DVD jacket's fill does; the result says whether any slot was filled.
        server.route("POST", "/api/v3/prints/auto_fill", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<Map<String, Object>> items = store.where("print_items", i -> i.get("family_id").equals(family));
            String month = items.stream().map(i -> (String) i.get("item_date")).max(String::compareTo).orElse(null);
            List<Map<String, Object>> newest = KindredRoutes.dvdMedia(store, CoreRoutes.PHOTOS, family);
            Collections.reverse(newest);
            boolean filled = false;
            for (Map<String, Object> item : items) {
                if (!item.get("item_date").equals(month)) continue;
                Map<String, Object> photos = new LinkedHashMap<>((Map<String, Object>) item.getOrDefault("photos", Map.of()));
                List<Object> held = new ArrayList<>();
                for (Object photo : photos.values()) held.add(((Map<?, ?>) photo).get("photo_id"));
                Iterator<Map<String, Object>> next = newest.stream().filter(p -> !held.contains(p.get("photo_id"))).iterator();
                for (int slot = 1; slot <= (item.get("item_type").equals(1) ? 4 : 9) && next.hasNext(); slot++) {
                    if (photos.containsKey("photo" + slot)) continue;
                    photos.put("photo" + slot, slotPhoto(next.next(), "", null));
                    filled = true;
                }
                store.update("print_items", id(item), Map.of("photos", photos));
            }
            return Map.of("result", filled);
        });

        // Print subscription: each address gets a calendar (package 1) and/or an album (package 2) every month
        server.route("POST", "/api/v4/packages/estimate", req -> {
            return packagesEstimate(store, CoreRoutes.familyId(CoreRoutes.user(req)), packageCounts(req));
        });
        server.route("POST", "/api/v3/packages/order", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            List<long[]> counts = packageCounts(req);
            int type = Integer.parseInt(req.param("payment_type"));
            if (store.where("payment_customers", c -> String.valueOf(c.get("payment_type")).equals(String.valueOf(type))).isEmpty()) {
                throw error(400, 170002, "no payment method");
            }
            Map<String, Object> estimate = packagesEstimate(store, family, counts);
            for (Map<String, Object> old : store.where("package_print_addresses", p -> p.get("family_id").equals(family))) {
                store.delete("package_print_addresses", id(old));
            }
            long now = System.currentTimeMillis() / 1000;
            for (long[] count : counts) {
                if (count[2] > 0) {
                    Map<String, Object> row = store.insert("package_print_addresses", new LinkedHashMap<>(Map.of("family_id", family,
                            "package_id", count[1], "address_id", count[0], "status", 1, "reg_date", now, "update_date", now)));
                    store.update("package_print_addresses", id(row), Map.of("package_print_address_id", id(row)));
                }
            }
            // An order of no prints stops the subscription and is no order.
            if (counts.stream().anyMatch(count -> count[2] > 0)) {
                store.insert("package_orders", Map.of("family_id", family, "payment_type", type, "payment_status", "not_charged",
                        "total_with_tax", ((Map<?, ?>) ((List<?>) estimate.get("estimates")).get(0)).get("total_with_tax"), "order_date", now));
            }
            return Map.of("result", true);
        });

        // The page offered before a subscriber stops printing; its last link hands the choice back
        // to the app, which then orders no prints.
        server.route("GET", "/marketing_campaign/945", req -> page("Keep printing",
                "<a href=\"/marketing_campaign/945/stop\">Stop printing</a>"));
        server.route("GET", "/marketing_campaign/945/stop", req -> page("Stop printing",
                "<a href=\"native://cancel_prints_subscription\">Done</a>"));

        // Addresses
        server.route("GET", "/api/v3/addresses", req -> {
            long family = CoreRoutes.familyId(CoreRoutes.user(req));
            return Map.of("addresses", store.where("addresses", a -> CoreRoutes.same(a.get("family_id"), family)));
        });
        server.route("GET", "/api/v3/addresses/locations", req -> {
            String[] names = LOCATIONS.getOrDefault(req.param("country_code"), new String[0]);
            List<Map<String, Object>> out = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                out.add(Map.of("location_id", i + 1, "name", names[i], "sort", i + 1));
            }
            return Map.of("locations", out);
        });
        server.route("POST", "/api/v3/addresses/post", req -> {
            Map<String, Object> row = store.insert("addresses", address(req, null));
            store.update("addresses", id(row), Map.of("address_id", id(row)));
            return Map.of("result", true, "address_id", id(row));
        });
        server.route("POST", "/api/v3/addresses/update", req -> {
            long id = Long.parseLong(req.param("address_id"));
            if (store.get("addresses", id) == null) throw error(404, 230001, "no such address");
            store.update("addresses", id, address(req, id));
            return Map.of("result", true);
        });
        server.route("POST", "/api/v3/addresses/delete", req -> {
            long id = Long.parseLong(req.param("address_id"));
            if (!store.delete("addresses", id)) throw error(404, 230001, "no such address");
            return Map.of("address_id", id);
        });

        // Cart, coupons, points, estimate and order
        server.route("POST", "/api/v3/products/cart/create", req ->
                Map.of("session_hash", store.insert("carts", Map.of("session_hash", UUID.randomUUID().toString()))
                        .get("session_hash")));
        server.route("POST", "/api/v3/products/cart/post", req -> {
            Map<String, Object> cart = cart(store, req.param("session_hash"));
            Map<String, Object> product = product(store, req.param("product_id"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("session_hash", cart.get("session_hash"));
            item.put("product_id", id(product));
            item.put("quantity", req.param("quantity") == null ? 1 : Integer.parseInt(req.param("quantity")));
            List<Map<String, Object>> attributes = new ArrayList<>();
            for (Map.Entry<String, String> field : req.form().entrySet()) {
                if (!List.of("session_hash", "product_id", "quantity").contains(field.getKey())) {
                    attributes.add(Map.of("title", field.getKey(), "value", field.getValue()));
                }
            }
            item.put("attributes", attributes);
            store.insert("cart_items", item);
            return Map.of("session_hash", cart.get("session_hash"));
        });
        server.route("GET", "/api/v3/products/cart", req -> {
            Map<String, Object> cart = cart(store, req.param("session_hash"));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : cartItems(store, cart)) {
                Map<String, Object> product = store.get("products", id(item.get("product_id")));
                items.add(Map.of("product", productJson(product), "cart_item_id", String.valueOf(id(item)),
                        "quantity", item.get("quantity"), "attributes", item.get("attributes")));
            }
            return Map.of("cart_items", items, "general_order_coupons", appliedCoupons(store, cart));
        });
        server.route("POST", "/api/v3/products/cart/coupon/apply", req -> {
            Map<String, Object> cart = cart(store, req.param("session_hash"));
            String code = req.param("coupon_code");
            List<Map<String, Object>> found = store.where("coupons", c -> c.get("coupon_code").equals(code));
            if (found.isEmpty()) throw error(400, 150001, "coupon not found");
            Map<String, Object> coupon = found.get(0);
            if (!Boolean.TRUE.equals(coupon.getOrDefault("is_active", true))) throw error(400, 150002, "coupon inactive");
            if (coupon.get("used_by") != null) throw error(400, 150003, "coupon already used");
            store.update("carts", id(cart), Map.of("coupon_id", id(coupon)));
            return Map.of("general_order_coupon", couponJson(coupon), "session_hash", cart.get("session_hash"));
        });
        server.route("GET", "/api/v3/points/status", req -> pointsJson(store));
        server.route("POST", "/api/v3/products/cart/points/apply", req -> {
            Map<String, Object> cart = cart(store, req.param("session_hash"));
            int points = Integer.parseInt(req.param("points"));
            if (points < 0) throw error(400, 160001, "not enough points");
            if (points > balance(store)) throw error(400, 350001, "more points than the balance");
            store.update("carts", id(cart), Map.of("points", points));
            return Map.of("session_hash", cart.get("session_hash"), "balance", balance(store), "applied_amount", points);
        });
        server.route("POST", "/api/v3/products/estimate", req ->
                estimate(store, cart(store, req.param("session_hash")), addressIds(req)));
        server.route("POST", "/api/v3/products/order", req -> {
            Map<String, Object> cart = cart(store, req.param("session_hash"));
            List<Long> addressIds = addressIds(req);
            Map<String, Object> estimate = estimate(store, cart, addressIds);
            double total = (Double) ((Map<?, ?>) estimate.get("estimates")).get("total_with_tax");
            if (Math.abs(total - Double.parseDouble(req.param("total_with_tax"))) > 0.001) {
                throw error(400, 170001, "the total changed");
            }
            if (store.all("payment_customers").isEmpty()) throw error(400, 170002, "no payment method");
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("session_hash", cart.get("session_hash"));
            order.put("address_ids", addressIds);
            order.put("total_with_tax", total);
            order.put("currency_code", "JPY");
            order.put("payment_status", "not_charged");
            order.put("order_date", System.currentTimeMillis() / 1000);
            List<String> names = new ArrayList<>();
            for (Map<String, Object> item : cartItems(store, cart)) {
                names.add(String.valueOf(store.get("products", id(item.get("product_id"))).get("name")));
            }
            order.put("product_name", String.join(", ", names));
            store.insert("orders", order);
            if (cart.get("coupon_id") != null) {
                store.update("coupons", id(cart.get("coupon_id")), Map.of("used_by", "me"));
            }
            if (cart.get("points") != null) {
                store.insert("point_uses", Map.of("points", cart.get("points")));
            }
            store.update("carts", id(cart), Map.of("ordered", true));
            return Map.of("result", true);
        });
        server.route("GET", "/api/v3/products/order_histories", req -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> order : store.all("orders")) {
                out.add(Map.of("order_id", id(order), "total_with_tax", order.get("total_with_tax"),
                        "currency_code", order.get("currency_code"), "status", 1,
                        "order_date", order.get("order_date"), "product_name", order.get("product_name")));
            }
            return Map.of("order_histories", out);
        });

        // Payment methods: GMO-PG card tokens, card registration with 3-D Secure, carrier pages
        server.route("POST", "/ext/api/credit/getToken", req -> {
            String encrypted = req.param("Encrypted");
            Map<?, ?> card;
            try {
                // The GMO-PG token service takes Encrypted as card data encrypted with the shop's
                // public key and checks it against the ShopID and KeyHash sent with it; this stub
                // reads no other field and decodes Encrypted as plain Base64 of JSON with no
                // decryption, and it answers E01 when the text is not Base64 or is JSON other than
                // an object.
                card = (Map<?, ?>) FammServer.JSON.fromJson(
                        new String(Base64.getDecoder().decode(encrypted), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return Map.of("resultCode", List.of("E01"), "tokenObject", Map.of());
            }
            String number = String.valueOf(card.get("cardNo")).replace(" ", "");
            if (!luhn(number)) {
                return Map.of("resultCode", List.of("E61010002"), "tokenObject", Map.of());
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            String masked = number.substring(0, 6) + "*".repeat(number.length() - 10) + number.substring(number.length() - 4);
            store.insert("card_tokens", Map.of("token", token, "masked", masked, "last4", number.substring(number.length() - 4),
                    "expire", String.valueOf(card.get("expire"))));
            return Map.of("resultCode", List.of("000"), "tokenObject", Map.of("token", List.of(token),
                    "toBeExpiredAt", String.valueOf(System.currentTimeMillis() / 1000 + 1800),
                    "maskedCardNo", masked, "isSecurityCodeSet", card.get("securityCode") != null));
        });
        server.route("POST", "/api/v3/payments/customers/post", req -> {
            String token = req.param("token");
            List<Map<String, Object>> tokens = store.where("card_tokens", t -> t.get("token").equals(token));
            if (tokens.isEmpty()) throw error(400, 220001, "invalid card token");
            String last4 = (String) tokens.get(0).get("last4");
            Object expire = tokens.get(0).get("expire");
            if (!store.where("payment_customers", c -> last4.equals(c.get("last4"))).isEmpty()) {
                throw error(400, 220009, "this card is already registered");
            }
            store.delete("card_tokens", id(tokens.get(0)));
            Map<String, Object> pending = store.insert("secure_pending", Map.of("payment_type",
                    Integer.parseInt(req.param("payment_type")), "last4", last4, "expire", expire));
            return Map.of("result", true, "msg", "start_3ds",
                    "url", req.server.baseUrl() + "3ds/" + id(pending));
        });
        server.route("GET", "/3ds/{id}", req -> page("3-D Secure", "<a href=\"/3ds/" + req.path("id")
                + "/done\">Authenticate</a>"));
        server.route("GET", "/3ds/{id}/done", req -> {
            Map<String, Object> pending = store.get("secure_pending", Long.parseLong(req.path("id")));
            if (pending == null) throw error(404, 220002, "no pending card");
            store.delete("secure_pending", id(pending));
            store.insert("payment_customers", pending);
            return page("3-D Secure", "<a href=\"native://close\">Done</a>");
        });
        server.route("POST", "/api/v3/payments/customers/delete", req -> {
            int type = Integer.parseInt(req.param("payment_type"));
            List<Map<String, Object>> found = store.where("payment_customers",
                    c -> String.valueOf(c.get("payment_type")).equals(String.valueOf(type)));
            for (Map<String, Object> customer : found) store.delete("payment_customers", id(customer));
            return Map.of("result", !found.isEmpty());
        });
        server.route("GET", "/sbp/register/{carrier}", req -> page("Carrier payment",
                "<a href=\"/sbp/success?carrier=" + req.path("carrier") + "\">Register</a>"
                        + " <a href=\"/sbp/cancel\">Cancel</a>"));
        server.route("GET", "/sbp/success", req -> {
            Integer type = CARRIER_TYPES.get(req.param("carrier"));
            if (type == null) throw error(400, 220003, "no such carrier");
            List<Map<String, Object>> kept = store.where("payment_customers", c -> CoreRoutes.same(type, c.get("payment_type")));
            if (kept.isEmpty()) store.insert("payment_customers", Map.of("payment_type", type, "carrier", req.param("carrier")));
            else store.update("payment_customers", id(kept.get(0)), Map.of("payment_status", 1));
            return page("Carrier payment", "<a href=\"native://close\">Done</a>");
        });
        // A card whose charge failed is usable again once resumed (no charge is made here).
        server.route("POST", "/api/legacy/payments/resume", req -> {
            CoreRoutes.user(req);
            int type = Integer.parseInt(req.param("payment_type"));
            List<Map<String, Object>> cards = store.where("payment_customers",
                    c -> CoreRoutes.same(type, c.get("payment_type")) && c.get("last4") != null);
            if (cards.isEmpty()) throw error(400, 170002, "no card to resume");
            store.update("payment_customers", id(cards.get(0)), Map.of("payment_status", 1));
            return Map.of("result", true, "msg", "", "code", 0);
        });
        server.route("GET", "/sbp/cancel", req -> page("Carrier payment", "<a href=\"native://close\">Close</a>"));
        server.route("GET", "/sbp/{carrier}", req -> page("Carrier payment",
                "<a href=\"/sbp/success?carrier=" + req.path("carrier") + "\">Resume</a>"
                        + " <a href=\"/sbp/cancel\">Cancel</a>"));
    }

    /** The address id, package id and count of each packages_addresses[i][packages][j] of the form. */
    private static List<long[]> packageCounts(Request req) {
        List<long[]> out = new ArrayList<>();
        for (int i = 0; req.param("packages_addresses[" + i + "][address_id]") != null; i++) {
            long address = Long.parseLong(req.param("packages_addresses[" + i + "][address_id]"));
            for (int j = 0; req.param("packages_addresses[" + i + "][packages][" + j + "][package_id]") != null; j++) {
                String prefix = "packages_addresses[" + i + "][packages][" + j + "]";
                out.add(new long[]{address, Long.parseLong(req.param(prefix + "[package_id]")),
                        Long.parseLong(req.param(prefix + "[package_count]"))});
            }
        }
        return out;
    }

    /**
     * This month's and next month's charge of the packages: a calendar 1000, an album 1500; a
     * family that never ordered gets its first calendar of this month free, and each address that
     * gets a paid item pays its country's postage. Prices include 10% tax.
     */
    private static Map<String, Object> packagesEstimate(Store store, long family, List<long[]> counts) {
        boolean first = store.where("package_orders", o -> CoreRoutes.same(o.get("family_id"), family)).isEmpty();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency_code", "JPY");
        out.put("device_lang", "en");
        out.put("shipping_country", "JP");
        out.put("reward_points", balance(store));
        out.put("estimates", List.of(monthEstimate(store, counts, first, out), monthEstimate(store, counts, false, out)));
        return out;
    }

    /** One month's charge; the shipping country is the first address's with an item. */
    private static Map<String, Object> monthEstimate(Store store, List<long[]> counts, boolean free, Map<String, Object> out) {
        double items = 0, postage = 0;
        int calendars = 0, albums = 0, freeCalendars = 0;
        List<Long> paidAddresses = new ArrayList<>();
        for (long[] count : counts) {
            Map<String, Object> address = store.get("addresses", count[0]);
            if (address == null) throw error(400, 230001, "no such address");
            if (calendars + albums == 0) out.put("shipping_country", address.get("country_code"));
            for (long n = 0; n < count[2]; n++) {
                if (count[1] == 1) calendars++;
                else albums++;
                if (count[1] == 1 && free) {
                    free = false;
                    freeCalendars = 1;
                    continue;
                }
                items += count[1] == 1 ? 1000 : 1500;
                if (!paidAddresses.contains(count[0])) {
                    paidAddresses.add(count[0]);
                    postage += POSTAGE.getOrDefault(address.get("country_code"), 1200);
                }
            }
        }
        double total = items + postage;
        Map<String, Object> month = new LinkedHashMap<>();
        month.put("total_with_tax", total);
        month.put("total_without_tax", Math.floor(total / 1.1));
        month.put("coupon_total_price", 0.0);
        month.put("details", List.of(detail("calendar", 1000.0, calendars, 1000.0 * (calendars - freeCalendars)),
                detail("album", 1500.0, albums, 1500.0 * albums), detail("postage", null, null, postage)));
        return month;
    }

    /** The file of a multipart/form-data body with one part. */
    private static byte[] multipartFile(Request req) {
        byte[] body = req.body;
        int start = 0;
        while (start + 3 < body.length && !(body[start] == '\r' && body[start + 1] == '\n' && body[start + 2] == '\r' && body[start + 3] == '\n')) start++;
        int end = body.length;
        while (end > 0 && body[end - 1] != '-') end--;
        while (end > 0 && body[end - 1] != '\n') end--;
        return java.util.Arrays.copyOfRange(body, Math.min(start + 4, body.length), Math.max(start + 4, end - 2));
    }

    private static Object json(String text) {
        try {
            return FammServer.JSON.fromJson(text);
        } catch (java.io.IOException e) {
            throw error(400, 240003, "bad json");
        }
    }

    /** The family's print item of that month and type, made on first use. */
    private static Map<String, Object> printItem(Store store, long family, String date, int type, boolean first) {
        List<Map<String, Object>> found = store.where("print_items", i -> i.get("family_id").equals(family)
                && i.get("item_date").equals(date) && i.get("item_type").equals(type));
        Map<String, Object> item = found.isEmpty() ? store.insert("print_items", new LinkedHashMap<>(Map.of("family_id", family,
                "item_date", date, "item_type", type, "reg_date", System.currentTimeMillis() / 1000))) : found.get(0);
        Map<String, Object> out = new LinkedHashMap<>(item);
        out.remove("id");
        out.put("print_item_id", id(item));
        out.put("is_locked", 0);
        out.put("is_active", 1);
        out.put("additional_address_count_limit", 5);
        out.put("free_address_count_limit", 1);
        out.put("item_status", 0);
        out.put("is_first", first);
        out.put("has_free_coupon", false);
        out.put("has_contract", !store.where("package_print_addresses", p -> p.get("family_id").equals(family)
                && ((Number) p.get("package_id")).intValue() == type).isEmpty());
        return out;
    }

    /** A calendar each month to every address: the first is free, the others pay price and postage. */
    private static Map<String, Object> globalPrice(int addresses) {
        int paid = Math.max(0, addresses - 1);
        float item = 1000f * paid, shipping = 1200f * paid, total = item + shipping;
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency_code", "JPY");
        out.put("total_price", total);
        out.put("total_count", addresses);
        out.put("item_price", item);
        out.put("shipping_price", shipping);
        out.put("unit_shipping_price", 1200f);
        out.put("campaign_total_price", total);
        out.put("campaign_item_price", item);
        out.put("campaign_shipping_price", shipping);
        out.put("tax_rate", 0.1f);
        out.put("tax", total - (float) Math.floor(total / 1.1));
        out.put("tax_inclusive_price", total);
        out.put("use_coupon", false);
        out.put("coupon_total_price", 0);
        out.put("details", List.of(Map.of("title", "calendar", "quantity", paid, "price", item),
                Map.of("title", "postage", "quantity", paid, "price", shipping)));
        return out;
    }

    private static Map<String, Object> address(Request req, Long id) {
        Map<String, Object> row = new LinkedHashMap<>();
        if (id != null) row.put("address_id", id);
        Map<String, Object> user = CoreRoutes.user(req);
        row.put("family_id", CoreRoutes.familyId(user));
        row.put("user_id", CoreRoutes.id(user));
        for (String key : List.of("name", "country_code", "postal_code", "phone_number", "address1", "address2")) {
            String value = req.param(key);
            if (value == null || (value.isEmpty() && !key.equals("address2") && !key.equals("phone_number"))) {
                throw error(400, 230000, key + " is required");
            }
            row.put(key, value);
        }
        row.put("location_id", Integer.parseInt(req.param("location_id")));
        row.put("address_type", Integer.parseInt(req.param("address_type")));
        long now = System.currentTimeMillis() / 1000;
        if (id == null) row.put("reg_date", now);
        row.put("update_date", now);
        return row;
    }

    private static Map<String, Object> cart(Store store, String sessionHash) {
        List<Map<String, Object>> carts = store.where("carts", c -> c.get("session_hash").equals(sessionHash));
        if (carts.isEmpty() || carts.get(0).get("ordered") != null) throw error(400, 140001, "no such cart");
        return carts.get(0);
    }

    private static List<Map<String, Object>> cartItems(Store store, Map<String, Object> cart) {
        return store.where("cart_items", i -> i.get("session_hash").equals(cart.get("session_hash")));
    }

    /** The product of that id; products are stored by the tests or by the parts that sell them. */
    private static Map<String, Object> product(Store store, String productId) {
        Map<String, Object> product = productId == null ? null : store.get("products", Long.parseLong(productId));
        if (product == null) throw error(400, 140002, "no such product");
        return product;
    }

    private static Map<String, Object> productJson(Map<String, Object> p) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("product_id", id(p));
        for (String key : List.of("thumbnail_url", "information_url", "name", "description")) {
            out.put(key, p.getOrDefault(key, ""));
        }
        out.put("price", p.get("price"));
        out.put("currency_code", p.getOrDefault("currency_code", "JPY"));
        out.put("country_code", p.getOrDefault("country_code", "JP"));
        out.put("postage", p.getOrDefault("postage", 0));
        return out;
    }

    private static List<Map<String, Object>> appliedCoupons(Store store, Map<String, Object> cart) {
        Object couponId = cart.get("coupon_id");
        return couponId == null ? List.of() : List.of(couponJson(store.get("coupons", id(couponId))));
    }

    private static Map<String, Object> couponJson(Map<String, Object> c) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("coupon_code", c.get("coupon_code"));
        out.put("discount_price", Map.of("currency_code", "JPY", "value", c.get("discount")));
        out.put("expire_date", c.getOrDefault("expire_date", 0));
        out.put("general_order_coupon_id", id(c));
        out.put("is_active", Boolean.FALSE.equals(c.get("is_active")) ? 0 : 1);
        out.put("name", c.getOrDefault("name", c.get("coupon_code")));
        out.put("reg_date", 0);
        out.put("update_date", 0);
        return out;
    }

    private static int balance(Store store) {
        int balance = 0;
        for (Map<String, Object> row : store.all("points")) balance += ((Number) row.get("amount")).intValue();
        for (Map<String, Object> row : store.all("point_uses")) balance -= ((Number) row.get("points")).intValue();
        return balance;
    }

    /** The balance, and the gains (rows with expires_at) that expire next: their date and points. */
    private static Map<String, Object> pointsJson(Store store) {
        Long nearest = null;
        int due = 0;
        for (Map<String, Object> row : store.all("points")) {
            if (row.get("expires_at") == null) continue;
            long date = ((Number) row.get("expires_at")).longValue();
            if (date < System.currentTimeMillis() / 1000 || (nearest != null && date > nearest)) continue;
            if (nearest == null || date < nearest) due = 0;
            nearest = date;
            due += ((Number) row.get("amount")).intValue();
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("balance", balance(store));
        out.put("nearest_expire_points", nearest == null ? null : due);
        out.put("nearest_expire_date", nearest);
        return out;
    }

    private static List<Long> addressIds(Request req) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; req.param("address_ids[" + i + "]") != null; i++) {
            ids.add(Long.parseLong(req.param("address_ids[" + i + "]")));
        }
        return ids;
    }

    /**
     * Each cart item goes to every chosen address, with that country's postage per address. The
     * coupon and then the points come off the total, which never drops below zero. Prices include
     * 10% tax.
     */
    private static Map<String, Object> estimate(Store store, Map<String, Object> cart, List<Long> addressIds) {
        if (addressIds.isEmpty()) throw error(400, 140003, "no address chosen");
        List<Map<String, Object>> details = new ArrayList<>();
        double products = 0;
        double postage = 0;
        for (Map<String, Object> item : cartItems(store, cart)) {
            Map<String, Object> product = store.get("products", id(item.get("product_id")));
            double unit = ((Number) product.get("price")).doubleValue();
            int count = ((Number) item.get("quantity")).intValue() * addressIds.size();
            details.add(detail((String) product.get("name"), unit, count, unit * count));
            products += unit * count;
        }
        for (Long addressId : addressIds) {
            Map<String, Object> address = store.get("addresses", addressId);
            if (address == null) throw error(400, 230001, "no such address");
            postage += POSTAGE.getOrDefault(address.get("country_code"), 1200);
        }
        details.add(detail("postage", null, null, postage));
        double total = products + postage;
        List<Map<String, Object>> coupons = appliedCoupons(store, cart);
        if (!coupons.isEmpty()) {
            double discount = Math.min(total, ((Number) ((Map<?, ?>) coupons.get(0).get("discount_price")).get("value")).doubleValue());
            details.add(detail((String) coupons.get(0).get("name"), null, null, -discount));
            total -= discount;
        }
        int applied = cart.get("points") == null ? 0 : (int) Math.min(total, ((Number) cart.get("points")).intValue());
        total -= applied;
        Map<String, Object> estimates = new LinkedHashMap<>();
        estimates.put("total_without_tax", Math.floor(total / 1.1));
        estimates.put("total_with_tax", total);
        estimates.put("total_product_price", products);
        estimates.put("total_postage", postage);
        estimates.put("details", details);
        estimates.put("general_order_coupons", coupons);
        estimates.put("points", Map.of("balance", balance(store), "applied_amount", applied));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("currency_code", "JPY");
        out.put("shipping_country", store.get("addresses", addressIds.get(0)).get("country_code"));
        out.put("estimates", estimates);
        return out;
    }

    private static Map<String, Object> detail(String name, Double unit, Integer count, double price) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("name", name);
        out.put("unit_price", unit);
        out.put("count", count);
        out.put("price", price);
        return out;
    }

    private static boolean luhn(String number) {
        if (!number.matches("[0-9]{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static byte[] page(String title, String body) {
        return ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
                .getBytes(StandardCharsets.UTF_8);
    }

    private static FammServer.HttpError error(int status, int code, String message) {
        return new FammServer.HttpError(status, Map.of("result", false, "code", code, "message", message, "msg", message));
    }

    /** A photo of the album as a print item's slot holds it, with its clipped image (none: "") and bounds. */
    private static Map<String, Object> slotPhoto(Map<String, Object> row, Object clippedUrl, Object bound) {
        Map<String, Object> photo = new LinkedHashMap<>(row);
        photo.remove("id");
        photo.putIfAbsent("image_url_thumb", photo.get("image_url"));
        photo.putIfAbsent("image_url_large", photo.get("image_url"));
        photo.put("clipped_image_url", clippedUrl);
        photo.put("clipped_bound", bound);
        photo.put("face_datas", List.of());
        return photo;
    }

    private static long id(Object rowOrId) {
        Object id = rowOrId instanceof Map ? ((Map<?, ?>) rowOrId).get("id") : rowOrId;
        return ((Number) id).longValue();
    }
}
