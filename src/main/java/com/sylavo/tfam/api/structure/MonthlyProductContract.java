/*
 * Models one monthly product contract as read from JSON: ids, a status, a coupon count, three long
 * date values, an int first-time flag and a list of nested Address records. Every field except
 * status and addresses is final, and only status has a setter, so it is the one value callers can
 * change after creation. toString prints every field, including each Address through its own
 * toString, so the whole object reads in one line of log output.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

/**
 * 定期配送プランを保持するクラス
 */
public class MonthlyProductContract {
    public static final int NO_RECORD_ID = 0;

    @Json(name = "monthly_contract_id")
    final private int monthlyContractId;

    @Json(name = "product_id")
    final private int productId;

    @Json(name = "family_id")
    final private int familyId;

    /**
     * Not final, unlike its neighbours, because setStatus replaces it in place on the same
     * instance.
     */
    @Json(name = "status")
    private int status;

    @Json(name = "coupon_count")
    final private int couponCount;

    /**
     * The three dates are longs here, while Address keeps its own reg_date and update_date as
     * ints.
     */
    @Json(name = "start_date")
    final private long startDate;

    @Json(name = "reg_date")
    final private long regDate;

    @Json(name = "update_date")
    final private long updateDate;

    @Json(name = "addresses")
    private List<Address> addresses;

    /**
     * Kept as the raw int from "is_first"; isFirst() turns it into a boolean.
     */
    @Json(name = "is_first")
    final private int isFirst;

    /**
     * The argument order differs from the field order: isFirst comes before addresses, so
     * positional calls must follow this signature, not the field list.
     */
    public MonthlyProductContract(int monthlyContractId,
                                  int productId,
                                  int familyId,
                                  int status,
                                  int couponCount,
                                  long startDate,
                                  long regDate,
                                  long updateDate,
                                  int isFirst,
                                  List<Address> addresses
    ) {
        this.monthlyContractId = monthlyContractId;
        this.productId = productId;
        this.familyId = familyId;
        this.status = status;
        this.couponCount = couponCount;
        this.startDate = startDate;
        this.regDate = regDate;
        this.updateDate = updateDate;
        this.addresses = addresses;
        this.isFirst = isFirst;
    }

    public List<Address> getAddresses() {
        return addresses;
    }

    public int getCouponCount() {
        return couponCount;
    }

    public int getFamilyId() {
        return familyId;
    }

    /**
     * Returns the raw value, which may be any int; isFirst() gives the yes/no answer.
     */
    public int getIsFirst() {
        return isFirst;
    }

    public int getMonthlyContractId() {
        return monthlyContractId;
    }

    public int getProductId() {
        return productId;
    }

    public long getRegDate() {
        return regDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    /**
     * True only when the stored value is exactly 1; for example, 0 gives false, and so does 2.
     */
    public boolean isFirst() {
        return isFirst == 1;
    }

    /**
     * Changes this instance only; this class passes the change on to no other object.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "MonthlyProductContract{" +
                "monthlyContractId=" + monthlyContractId +
                ", productId=" + productId +
                ", familyId=" + familyId +
                ", status=" + status +
                ", couponCount=" + couponCount +
                ", startDate=" + startDate +
                ", regDate=" + regDate +
                ", updateDate=" + updateDate +
                ", isFirst=" + isFirst +
                ", addresses=" + addresses +
                '}';
    }

    /**
     * One address link of the contract, tying its own id to a monthly_contract_id and an
     * address_id; only addressId can change after construction.
     */
    public static class Address {

        @Json(name = "monthly_contract_address_id")
        final private int monthlyContractAddressId;

        @Json(name = "monthly_contract_id")
        final private int monthlyContractId;

        @Json(name = "address_id")
        private int addressId;

        /**
         * These are int rather than long, so they have a different width from the parent
         * contract's dates.
         */
        @Json(name = "reg_date")
        final private int regDate;

        @Json(name = "update_date")
        final private int updateDate;

        public Address(int monthlyContractAddressId, int monthlyContractId, int addressId, int regDate, int updateDate) {
            this.monthlyContractAddressId = monthlyContractAddressId;
            this.monthlyContractId = monthlyContractId;
            this.addressId = addressId;
            this.regDate = regDate;
            this.updateDate = updateDate;
        }

        public int getAddressId() {
            return addressId;
        }

        public int getMonthlyContractAddressId() {
            return monthlyContractAddressId;
        }

        public int getMonthlyContractId() {
            return monthlyContractId;
        }

        public int getRegDate() {
            return regDate;
        }

        public int getUpdateDate() {
            return updateDate;
        }

        /**
         * Changes only the address_id link; the record's own id and its contract id stay fixed.
         */
        public void setAddressId(int addressId) {
            this.addressId = addressId;
        }

        @Override
        public String toString() {
            return "Address{" +
                    "monthlyContractAddressId=" + monthlyContractAddressId +
                    ", monthlyContractId=" + monthlyContractId +
                    ", addressId=" + addressId +
                    ", regDate=" + regDate +
                    ", updateDate=" + updateDate +
                    '}';
        }
    }
}
