/*
 * Maps the response to a credit card edit onto one ResultCode. An "_error" object with a
 * non-negative code takes precedence over the "msg" text. Only code 212, combined with one of two
 * description prefixes, is resolved to a specific card error.
 */
package com.sylavo.tfam.api.structure;

import android.text.TextUtils;

import com.squareup.moshi.Json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PrintCreditCardEditResult {

  /**
   * Has source retention only: it marks getResultCode's int values for tooling and does not
   * restrict them at runtime.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ResultCode {
    int ERROR_OFFLINE = 0;
    int ERROR_SOMETHING = 1;
    int ERROR_CARD_NUMBER = 2;
    int ERROR_CARD_EXPIRATION = 3;
    int ERROR_CARD_OTHER = 4;
    int SUCCESS = 5;
  }

  /**
   * Moshi fills these fields from the "_error" object by their field names.
   */
  private static class ApiError {
    private int code;
    private String description;

    public int getCode() {
      return code;
    }

    public String getDescription() {
      return description;
    }
  }

  @Json(name = "_error")
  private final ApiError error;
  @Json(name = "msg")
  private final String message;

  public PrintCreditCardEditResult(ApiError error, String message) {
    this.error = error;
    this.message = message;
  }

  public ApiError getError() {
    return error;
  }

  public String getMessage() {
    return message;
  }

  /**
   * A trace of the cases: code 212 with the expiry prefix returns 3, and code 212 with the
   * invalid-number prefix returns 2. Any other non-negative code returns 4. With no error, or a
   * negative code, msg "success" returns 5 and anything else returns 1. ERROR_OFFLINE is never
   * returned here.
   */
  @ResultCode
  public int getResultCode() {
    if (getError() != null && getError().getCode() >= 0) {
      int code = getError().getCode();
      if (code == 212 && !TextUtils.isEmpty(getError().getDescription())) {
        if (getError().getDescription().startsWith("Webpay error:CardException: You must provide the card which is not expired")) {
          return ResultCode.ERROR_CARD_EXPIRATION;
        }
        if (getError().getDescription().startsWith("Webpay error:CardException: The card number is invalid.")) {
          return ResultCode.ERROR_CARD_NUMBER;
        }
      }
      return ResultCode.ERROR_CARD_OTHER;
    }

    return !TextUtils.isEmpty(message) && message.equals("success") ? ResultCode.SUCCESS : ResultCode.ERROR_SOMETHING;
  }
}
