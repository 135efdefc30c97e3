/*
 * Holds the server's reply to a print subscription request, read by Moshi from "_result_code",
 * "msg" and "_error". getResultCode turns the raw code and message into one of the ResultCode
 * constants for callers.
 */
package com.sylavo.tfam.api.structure;

import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintSubscriptionResult {

    @Json(name = "_result_code")
    private final int resultCode;

    @Json(name = "msg")
    private final String message;

    @Json(name = "_error")
    private SubscriptionError error;

    private static final class SubscriptionError {

    }

    public PrintSubscriptionResult(int resultCode, SubscriptionError error, String message) {
        this.resultCode = resultCode;
        this.error = error;
        this.message = message;
    }

    public SubscriptionError getError() {
        return null;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The raw code is mapped to ResultCode values in two steps. Raw 2 gives ERROR_PARTNER_EDITED
     * (1) and raw 3 gives ERROR_IS_PROCESSING (0). Any other raw code falls through to the message
     * check, so raw 0 with msg "success" gives SUCCESS (9), while a null, empty or different
     * message gives ERROR_SOMETHING (2).
     */
    public int getResultCode() {
        switch (resultCode) {
            case 2:
                return ResultCode.ERROR_PARTNER_EDITED;
            case 3:
                return ResultCode.ERROR_IS_PROCESSING;
        }
        // isEmpty rules out a null msg before equals is called, and the match against "success" is
        // exact and case-sensitive.
        if (!TextUtils.isEmpty(message) && message.equals("success")) {
            return ResultCode.SUCCESS;
        }
        return ResultCode.ERROR_SOMETHING;
    }

    /**
     * SOURCE retention keeps this only as a compile-time marker for ints; the constants 0 to 13
     * are their own numbering, separate from the raw server codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultCode {
        int ERROR_IS_PROCESSING = 0;
        int ERROR_PARTNER_EDITED = 1;
        int ERROR_SOMETHING = 2;
        int ERROR_CARD_NUMBER = 3;
        int ERROR_CARD_EXPIRATION = 4;
        int ERROR_CARD_OTHER = 5;
        int ERROR_PAYMENT_FAILED = 6;
        int ERROR_PAYMENT_NO_CUSTOMER = 7;
        int ERROR_CHANGE_LIMIT = 8;
        int SUCCESS = 9;
        int ERROR_CARD_INVALID = 10;
        int SUCCESS_INCREASE = 11;
        int SUCCESS_DECREASE = 12;
        int ERROR_OFFLINE = 13;
    }
}
