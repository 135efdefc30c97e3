/*
 * Maps a JSON reply onto public final fields. msg becomes message, the boolean result becomes
 * paymentStatus, and code is kept as an int.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class PrintPaymentResume {
    @Json(name = "msg")
    public final String  message;

    @Json(name = "result")
    public final boolean paymentStatus;

    @Json(name = "code")
    public final int     code;

    public PrintPaymentResume(String message, boolean paymentStatus, int code) {
        this.message = message;
        this.paymentStatus = paymentStatus;
        this.code = code;
    }
}
