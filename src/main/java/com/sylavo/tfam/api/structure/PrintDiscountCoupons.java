/*
 * Decodes the discount_coupons JSON array into a list of PrintDiscountCoupon entries. Each entry
 * holds ids, a discount value, a name, a code, a category and two dates. The dates are longs here,
 * unlike the int reg_date in PrintAddress. The outer list field is not final and can be replaced
 * from within the package.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PrintDiscountCoupons {
    @Json(name = "discount_coupons")
    private List<PrintDiscountCoupon> coupons;


    public PrintDiscountCoupons(List<PrintDiscountCoupon> coupons) {
        this.coupons = coupons;
    }

    public List<PrintDiscountCoupon> getCoupons() {
        return coupons;
    }

    /**
     * Each coupon carries two ids, id and coupon_id, which come from separate JSON keys and are
     * exposed through separate getters.
     */
    public static final class PrintDiscountCoupon {
        @Json(name = "id")
        int id;
        @Json(name = "coupon_id")
        int couponId;
        @Json(name = "discount_value")
        int discountValue;
        /**
         * expire_date and reg_date are longs, so values beyond the int range are kept without
         * overflow.
         */
        @Json(name = "expire_date")
        long expireDate;
        @Json(name = "reg_date")
        long regDate;
        @Json(name = "coupon_name")
        String couponName;
        @Json(name = "coupon_category")
        int couponCategory;
        @Json(name = "coupon_code")
        String couponCode;

        /**
         * The parameter order differs from the field order: category comes before name and code.
         * Positional callers must follow this signature, because two ints or two Strings swapped
         * still compile.
         */
        public PrintDiscountCoupon(int id, int couponId, int discountValue, long expireDate, long regDate, int couponCategory, String couponName, String couponCode) {
            this.id = id;
            this.couponId = couponId;
            this.discountValue = discountValue;
            this.expireDate = expireDate;
            this.regDate = regDate;
            this.couponName = couponName;
            this.couponCategory = couponCategory;
            this.couponCode = couponCode;
        }

        public int getCouponCategory() {
            return couponCategory;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public int getCouponId() {
            return couponId;
        }

        public String getCouponName() {
            return couponName;
        }

        public int getDiscountValue() {
            return discountValue;
        }

        public long getExpireDate() {
            return expireDate;
        }

        public int getId() {
            return id;
        }

        public long getRegDate() {
            return regDate;
        }
    }
}
