package com.sylavo.tfam.api.moshi;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.math.BigDecimal;

public class TimeStampAdapter {
    @FromJson
    @PhpTimeStamp
    BigDecimal fromJson(String jsonBody) {
        BigDecimal time = new BigDecimal(jsonBody);
        return time;
    }

    @ToJson
    String toJson(@PhpTimeStamp BigDecimal time) {
        String phpDateString = time.toPlainString();
        return phpDateString;
    }
}
