/*
 * Holds a price estimate read from JSON: a list of items with price and shipping price, a total,
 * an address count, a badge url, an album unit price and an album campaign image url. It is
 * Parcelable, so it can be written to and rebuilt from a Parcel. The Parcel constructor reads in
 * exactly writeToParcel's order: item list, total, address count, badge url, unit price, campaign
 * url. Each Item inside the list is parcelled through its own CREATOR.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import java.util.List;

public class EstimatedPriceList implements Parcelable {
    public static final Creator<EstimatedPriceList> CREATOR = new Creator<EstimatedPriceList>() {
        @Override
        public EstimatedPriceList createFromParcel(final Parcel source) {
            return new EstimatedPriceList(source);
        }

        @Override
        public EstimatedPriceList[] newArray(final int size) {
            return new EstimatedPriceList[size];
        }
    };
    @Json(name = "item_list")
    private final List<Item> itemList;
    /**
     * totalPrice is taken as sent, and it is not summed from itemList here.
     */
    @Json(name = "total_price")
    private final int totalPrice;
    /**
     * addressCount is a String, not a number, and is parcelled with writeString, so any arithmetic
     * on it needs parsing first.
     */
    @Json(name = "address_count")
    private final String addressCount;
    @Json(name = "badge_url")
    private final String badgeUrl;
    @Json(name = "album_unit_price")
    private final int albumUnitPrice;
    @Json(name = "album_campaign_image_url")
    private final String albumCampaignImageUrl;

    public EstimatedPriceList(final List<Item> itemList,
                              final int totalPrice,
                              final String addressCount,
                              final String badgeUrl,
                              final int albumUnitPrice,
                              final String albumCampaignImageUrl) {
        this.itemList = itemList;
        this.totalPrice = totalPrice;
        this.addressCount = addressCount;
        this.badgeUrl = badgeUrl;
        this.albumUnitPrice = albumUnitPrice;
        this.albumCampaignImageUrl = albumCampaignImageUrl;
    }

    protected EstimatedPriceList(final Parcel in) {
        // createTypedArrayList pairs with writeTypedList: it reads the element count, then one
        // Item per entry through Item.CREATOR. A null list, written as -1, comes back as null.
        this.itemList = in.createTypedArrayList(Item.CREATOR);
        this.totalPrice = in.readInt();
        this.addressCount = in.readString();
        this.badgeUrl = in.readString();
        this.albumUnitPrice = in.readInt();
        this.albumCampaignImageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddressCount() {
        return addressCount;
    }

    public String getAlbumCampaignImageUrl() {
        return albumCampaignImageUrl;
    }

    public int getAlbumUnitPrice() {
        return albumUnitPrice;
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public List<Item> getItemList() {
        return itemList;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The item list is written first, so the reader must consume it before the ints and
        // strings that follow.
        dest.writeTypedList(this.itemList);
        dest.writeInt(this.totalPrice);
        dest.writeString(this.addressCount);
        dest.writeString(this.badgeUrl);
        dest.writeInt(this.albumUnitPrice);
        dest.writeString(this.albumCampaignImageUrl);
    }

    /**
     * Item exposes its two ints both as public final fields and through getters, and they are read
     * from the price and shipping_price keys.
     */
    public static class Item implements Parcelable {
        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(final Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(final int size) {
                return new Item[size];
            }
        };
        @Json(name = "price")
        public final int price;
        @Json(name = "shipping_price")
        public final int shippingPrice;

        public Item(final int price, final int shippingPrice) {
            this.price = price;
            this.shippingPrice = shippingPrice;
        }

        /**
         * Reads price, then shippingPrice, mirroring writeToParcel. Both are ints, so swapping the
         * reads would not fail but would exchange the two values.
         */
        protected Item(final Parcel in) {
            this.price = in.readInt();
            this.shippingPrice = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPrice() {
            return price;
        }

        public int getShippingPrice() {
            return shippingPrice;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeInt(this.price);
            dest.writeInt(this.shippingPrice);
        }
    }
}
