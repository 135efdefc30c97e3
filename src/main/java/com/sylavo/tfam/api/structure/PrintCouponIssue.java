/*
 * Decodes a JSON object holding a boolean result and a nested coupon whose only value is
 * discount_value. Callers read the flag through isResult() and the coupon through getCoupon().
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class PrintCouponIssue {
    /**
     * The fields are package-private and not final, so Moshi and other classes in this package can
     * set them directly.
     */
    @Json(name = "result")
    boolean result;
    @Json(name = "coupon")
    Coupon coupon;

    public PrintCouponIssue(boolean result, Coupon coupon) {
        this.result = result;
        this.coupon = coupon;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public boolean isResult() {
        return result;
    }

    public static class Coupon {
        @Json(name = "discount_value")
        int discountValue;

        public Coupon(int discountValue) {
            this.discountValue = discountValue;
        }

        public int getDiscountValue() {
            return discountValue;
        }
    }
}
