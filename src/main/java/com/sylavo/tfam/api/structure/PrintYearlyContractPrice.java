/*
 * Carries a yearly contract price quote parsed by Moshi: the address limit count, the monthly,
 * yearly and final totals, and a list of line items. Each PrintYearlyContractPriceDetail line
 * gives a name, count, unit price, total price and a category. getCategory marks the category with
 * the PriceCategory ints Default 1, Coupon 2 and Present 3. The outer class declares no
 * constructor and its fields are not final, so Moshi sets them directly.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintYearlyContractPrice {

    @Json(name = "yearly_contract_limit_count")
    private int addressCount;

    @Json(name = "monthly_total_price")
    private int monthlyTotalPrice;

    @Json(name = "yearly_total_price")
    private int yearlyTotalPrice;

    @Json(name = "final_price")
    private int finalPrice;

    /**
     * The getter hands out this same list object, so a caller's changes to it show up here.
     */
    @Json(name = "item_list")
    private List<PrintYearlyContractPriceDetail> printYearlyContractPriceDetailList;

    public int getAddressCount() {
        return addressCount;
    }

    public int getFinalPrice() {
        return finalPrice;
    }

    public int getMonthlyTotalPrice() {
        return monthlyTotalPrice;
    }

    public List<PrintYearlyContractPriceDetail> getPrintYearlyContractPriceDetailList() {
        return printYearlyContractPriceDetailList;
    }

    public int getYearlyTotalPrice() {
        return yearlyTotalPrice;
    }

    public static class PrintYearlyContractPriceDetail {

        @Json(name = "name")
        String name;

        @Json(name = "count")
        int count;

        @Json(name = "price")
        int price;

        @Json(name = "total_price")
        int totalPrice;

        @Json(name = "category")
        int category;

        public PrintYearlyContractPriceDetail(String name, int count, int price, int totalPrice, int category) {
            this.name = name;
            this.count = count;
            this.price = price;
            this.totalPrice = totalPrice;
            this.category = category;
        }

        /**
         * The PriceCategory annotation only documents the expected values; the returned int is not
         * checked against 1, 2 or 3.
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

        /**
         * Prints all five fields for logging, with name in quotes so an empty name still shows as
         * ''.
         */
        @Override
        public String toString() {
            return "PrintYearlyContractPriceDetail{" +
                    "name='" + name + '\'' +
                    ", count=" + count +
                    ", price=" + price +
                    ", totalPrice=" + totalPrice +
                    ", category=" + category +
                    '}';
        }

        /**
         * With no Retention annotation this gets the default CLASS retention and serves only as a
         * marker for the category ints.
         */
        public @interface PriceCategory {
            int Default = 1;
            int Coupon = 2;
            int Present = 3;
        }
    }
}
