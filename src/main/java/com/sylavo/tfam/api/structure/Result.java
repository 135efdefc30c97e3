package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * The plain answer of an update: whether it succeeded.
 */
public class Result {
    @Json(name = "result")
    private final boolean result;

    public Result(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
