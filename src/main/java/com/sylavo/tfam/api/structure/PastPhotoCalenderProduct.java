/*
 * Holds the per-calendar prices of a past photo calendar product: calendarPrice from price,
 * postage, and unitPrice from total_price. PastPhotoCalendarOrderPrice reads unitPrice directly.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class PastPhotoCalenderProduct {

  @Json(name = "price")
  int calendarPrice;
  @Json(name = "postage")
  int postage;
  @Json(name = "total_price")
  int unitPrice;

  public PastPhotoCalenderProduct(int calendarPrice, int postage, int unitPrice) {
    this.calendarPrice = calendarPrice;
    this.postage = postage;
    this.unitPrice = unitPrice;
  }
}
