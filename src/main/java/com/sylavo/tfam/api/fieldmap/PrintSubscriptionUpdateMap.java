package com.sylavo.tfam.api.fieldmap;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Provides a map of request parameters for print subscription update api
 *
 */
public class PrintSubscriptionUpdateMap extends HashMap<String, String> {

    public static PrintSubscriptionUpdateMap from(final int paymentType,
                                                  final int beforeLimitCount,
                                                  final int limitCount,
                                                  final int[] beforeAddressIds,
                                                  final int[] deleteAddressIds) {
        PrintSubscriptionUpdateMap map = new PrintSubscriptionUpdateMap();
        map.put("payment_type", String.valueOf(paymentType));
        map.put("before_limit_count", String.valueOf(beforeLimitCount));
        map.put("limit_count", String.valueOf(limitCount));
        map.put("before_address_ids", Arrays.toString(beforeAddressIds));
        map.put("delete_address_ids", Arrays.toString(deleteAddressIds));
        if ( paymentType==1 || paymentType==6 || paymentType==10 ) {
            map.put("payment[use_existing_card]", String.valueOf(1));
        }
        return map;
    }


    private PrintSubscriptionUpdateMap() { }


}
