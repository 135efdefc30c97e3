/*
 * Holds a user's yearly print contract status as read by Moshi. It has an int flag for whether the
 * contract exists, a cancel flag parsed through the TimersBoolean qualifier, and a nested Detail.
 * Detail gives the contract's start and end item dates, address count, contract date and price.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.TimersBoolean;

public class PrintYearlyContractAccount {

    @Json(name = "is_yearly_contract")
    private final int isYearlyContract;

    /**
     * The TimersBoolean qualifier sends this field through its matching Moshi adapter instead of
     * the default boolean one, so the JSON form of can_cancel is set by that adapter.
     */
    @Json(name = "can_cancel")
    @TimersBoolean
    private boolean canCancel;

    @Json(name = "yearly_contract")
    private final Detail detail;

    public PrintYearlyContractAccount(int isYearlyContract, boolean canCancel, Detail detail) {
        this.isYearlyContract = isYearlyContract;
        this.canCancel = canCancel;
        this.detail = detail;
    }

    /**
     * Only the exact value 1 counts as a yearly contract; 0, 2 or any other int gives false.
     */
    public boolean isYearlyContract() {
        return isYearlyContract == 1;
    }

    public boolean canCancel() {
        return canCancel;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {

        @Json(name = "contract_start_item_date")
        private final String startItemDate;

        @Json(name = "contract_end_item_date")
        private final String endItemDate;

        @Json(name = "contract_address_count")
        private final int count;

        /**
         * Unlike the two item dates above, contract_date arrives as an int, not a string.
         */
        @Json(name = "contract_date")
        private final int contractDate;

        @Json(name = "contract_price")
        private final int price;

        public Detail(String startItemDate, String endItemDate, int count, int contractDate, int price) {
            this.startItemDate = startItemDate;
            this.endItemDate = endItemDate;
            this.count = count;
            this.contractDate = contractDate;
            this.price = price;
        }

        public int getContractDate() {
            return contractDate;
        }

        public int getCount() {
            return count;
        }

        public String getEndItemDate() {
            return endItemDate;
        }

        public int getPrice() {
            return price;
        }

        public String getStartItemDate() {
            return startItemDate;
        }
    }

}
