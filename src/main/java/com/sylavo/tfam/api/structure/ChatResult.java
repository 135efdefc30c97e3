/*
 * The response to a chat post: a success flag and the registration date the server assigned,
 * exposed both as public final fields and through getters.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;

public class ChatResult {

  @Json(name = "result")
  public final boolean result;
  @Json(name = "reg_date")
  @PhpTimeStamp
  public final BigDecimal regDate;

  public ChatResult(boolean result, BigDecimal regDate) {
    this.result = result;
    this.regDate = regDate;
  }

  public BigDecimal getRegDate() {
    return regDate;
  }

  public boolean isResult() {
    return result;
  }
}
