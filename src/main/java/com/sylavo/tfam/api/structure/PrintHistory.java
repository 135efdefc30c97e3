/*
 * Decodes the orders JSON array into Order entries. Each entry has four string values: an item
 * date, front and back image URLs, and a URL. All Order fields are final and are set only by the
 * constructor or by Moshi. toString lists every field, quoted, for logging.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintHistory {

    @Json(name = "orders")
    private List<Order> orders;

    public PrintHistory(List<Order> orders) {
        this.orders = orders;
    }

    public List<Order> getOrders() {
        return orders;
    }

    /**
     * The item date is kept as a string, as it arrives in the JSON, and is never parsed here.
     */
    public static class Order {
        @Json(name = "item_date")
        private final String itemDate;

        @Json(name = "image_url_front")
        private final String imageUrlFront;

        @Json(name = "image_url_back")
        private final String imageUrlBack;

        @Json(name = "url")
        private final String url;

        public Order(String itemDate, String imageUrlFront, String imageUrlBack, String url) {
            this.itemDate = itemDate;
            this.imageUrlFront = imageUrlFront;
            this.imageUrlBack = imageUrlBack;
            this.url = url;
        }

        public String getImageUrlBack() {
            return imageUrlBack;
        }

        public String getImageUrlFront() {
            return imageUrlFront;
        }

        public String getItemDate() {
            return itemDate;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // This output quotes each value. For example, a null URL prints as url='null'.
            return "Order{" +
                    "itemDate='" + itemDate + '\'' +
                    ", imageUrlFront='" + imageUrlFront + '\'' +
                    ", imageUrlBack='" + imageUrlBack + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
