/*
 * One line of a contract price breakdown: a name, a count, a unit price, a total price and a
 * category code, read from JSON. toString prints all five fields.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class ContractPriceDetail {
    @Json(name = "name")
    private String name;
    @Json(name = "count")
    private int count;
    @Json(name = "price")
    private int price;
    /**
     * totalPrice is stored as received, and nothing here recomputes it from count and price.
     */
    @Json(name = "total_price")
    private int totalPrice;
    @Json(name = "category")
    private int category;

    public ContractPriceDetail(String name, int count, int price, int totalPrice, int category) {
        this.name = name;
        this.count = count;
        this.price = price;
        this.totalPrice = totalPrice;
        this.category = category;
    }

    /**
     * The category is returned unchanged, so a value outside PriceCategory's 1 to 3 passes
     * straight through.
     */
    @PriceCategory
    public int getCategory() {
        return category;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    @Override
    public String toString() {
        return "ContractPriceDetail{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", totalPrice=" + totalPrice +
                ", category=" + category +
                '}';
    }

    /**
     * PriceCategory lists the expected codes: Default 1, Coupon 2, Present 3. It only marks
     * getCategory and does nothing to restrict which ints are stored.
     */
    public @interface PriceCategory {
        int Default = 1;
        int Coupon = 2;
        int Present = 3;
    }

}
