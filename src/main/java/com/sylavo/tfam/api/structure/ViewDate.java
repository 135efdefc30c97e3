/*
 * Holds the partner's last view time as pushed over the chat socket under the key viewdate; it
 * reaches the listener through onMessageRead.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.sylavo.tfam.api.moshi.PhpTimeStamp;

import java.math.BigDecimal;

public class ViewDate {

  @Json(name = "viewdate")
  @PhpTimeStamp
  private final BigDecimal viewDate;

  public ViewDate(BigDecimal viewDate) {
    this.viewDate = viewDate;
  }

  public BigDecimal getViewDate() {
    return viewDate;
  }
}
