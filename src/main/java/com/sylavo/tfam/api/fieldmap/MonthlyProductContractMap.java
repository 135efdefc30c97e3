/*
 * Turns a monthly product contract into a flat String-to-String map, for callers that need the
 * fields as plain key and value strings. Each scalar argument becomes one key via String.valueOf.
 * Each address in the list becomes five keys whose names carry the list index in brackets.
 */
package com.sylavo.tfam.api.fieldmap;

import com.sylavo.tfam.api.structure.MonthlyProductContract;

import java.util.HashMap;
import java.util.List;

public class MonthlyProductContractMap extends HashMap<String, String> {
    /**
     * Builds a new map on every call. A null or empty addressList gives exactly nine entries, and
     * each address adds five more. For example, two addresses give 9 + 2 × 5 = 19 entries.
     */
    public static MonthlyProductContractMap from(
            int monthlyContractId,
            int productId,
            int familyId,
            int status,
            int couponCount,
            long startDate,
            long regDate,
            long updateDate,
            int isFirst,
            List<MonthlyProductContract.Address> addressList
    ) {
        MonthlyProductContractMap map = new MonthlyProductContractMap();

        map.put("monthly_contract_id", String.valueOf(monthlyContractId));
        map.put("product_id", String.valueOf(productId));
        map.put("family_id", String.valueOf(familyId));
        map.put("status", String.valueOf(status));
        map.put("coupon_count", String.valueOf(couponCount));
        map.put("start_date", String.valueOf(startDate));
        map.put("reg_date", String.valueOf(regDate));
        map.put("update_date", String.valueOf(updateDate));
        map.put("is_first", String.valueOf(isFirst));
        // A null list is treated the same as an empty one, so no address keys are written and no
        // exception is thrown.
        if (addressList != null) {
            for (int i = 0; i < addressList.size(); i++) {
                MonthlyProductContract.Address address = addressList.get(i);
                // The index i keeps the entries of each address apart. The first address yields
                // keys such as addresses[0][address_id] and the second yields
                // addresses[1][address_id]. List order therefore decides which index an address
                // gets.
                map.put("addresses[" + i + "][monthly_contract_address_id]", String.valueOf(address.getMonthlyContractAddressId()));
                map.put("addresses[" + i + "][monthly_contract_id]", String.valueOf(address.getMonthlyContractId()));
                map.put("addresses[" + i + "][address_id]", String.valueOf(address.getAddressId()));
                map.put("addresses[" + i + "][reg_date]", String.valueOf(address.getRegDate()));
                map.put("addresses[" + i + "][update_date]", String.valueOf(address.getUpdateDate()));
            }
        }
        return map;
    }
}
