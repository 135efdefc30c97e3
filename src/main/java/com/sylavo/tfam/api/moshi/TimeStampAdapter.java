package com.sylavo.tfam.api.moshi;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import java.math.BigDecimal;

public class TimeStampAdapter {
    @FromJson
    @PhpTimeStamp
    BigDecimal fromJson(String jsonBody) {
        return new BigDecimal(jsonBody);
    }

    @ToJson
    String toJson(@PhpTimeStamp BigDecimal time) {
        return time.toPlainString();
    }
}
