/*
 * Holds a monthly plan's price breakdown as read from JSON: a list of ContractPriceDetail items
 * plus int totals for the current month and the next. Only the constructor assigns the fields;
 * each is read back through a getter, and the class has no setters.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * 月額プラン料金詳細を保持するクラス
 */
public class MonthlyContractPrice {

    /**
     * Filled from the JSON key "item_list", not from a key matching the field name.
     */
    @Json(name = "item_list")
    private List<ContractPriceDetail> contractPriceDetailList;

    /**
     * The month_* and next_month_* keys map to separate fields, so the current month's and next
     * month's total and final values are read independently of each other.
     */
    @Json(name = "month_total_price")
    private int monthTotalPrice;

    @Json(name = "next_month_total_price")
    private int nextMonthTotalPrice;

    /**
     * Read from "limit_count" and stored as is, with no check against the size of the item list.
     */
    @Json(name = "limit_count")
    private int limitCount;

    @Json(name = "month_final_price")
    private int monthFinalPrice;

    @Json(name = "next_month_final_price")
    private int nextMonthFinalPrice;

    public MonthlyContractPrice(List<ContractPriceDetail> contractPriceDetailList,
                                int monthTotalPrice,
                                int nextMonthTotalPrice,
                                int limitCount,
                                int monthFinalPrice,
                                int nextMonthFinalPrice) {
        this.contractPriceDetailList = contractPriceDetailList;
        this.monthTotalPrice = monthTotalPrice;
        this.nextMonthTotalPrice = nextMonthTotalPrice;
        this.limitCount = limitCount;
        this.monthFinalPrice = monthFinalPrice;
        this.nextMonthFinalPrice = nextMonthFinalPrice;
    }

    public List<ContractPriceDetail> getContractPriceDetailList() {
        return contractPriceDetailList;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getMonthFinalPrice() {
        return monthFinalPrice;
    }

    public int getMonthTotalPrice() {
        return monthTotalPrice;
    }

    public int getNextMonthFinalPrice() {
        return nextMonthFinalPrice;
    }

    public int getNextMonthTotalPrice() {
        return nextMonthTotalPrice;
    }
}
