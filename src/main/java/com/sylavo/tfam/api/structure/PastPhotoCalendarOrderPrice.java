/*
 * Holds the price breakdown returned for a past photo calendar order, along with the product whose
 * unit price it exposes. The field names differ from their JSON keys: price fills
 * subtotalCalendarPrice, total_price fills subtotalProductPrice, final_price fills totalPrice, tax
 * fills taxRate and total_tax fills subtotalTaxPrice. Nothing is computed here; each getter
 * returns a stored int as received.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

public class PastPhotoCalendarOrderPrice {

  @Json(name = "postage")
  public final int subtotalPostagePrice;
  @Json(name = "price")
  public final int subtotalCalendarPrice;
  @Json(name = "product")
  public final PastPhotoCalenderProduct product;
  @Json(name = "final_price")
  public final int totalPrice;
  @Json(name = "tax")
  public final int taxRate;
  @Json(name = "total_tax")
  public final int subtotalTaxPrice;
  @Json(name = "total_price")
  public final int subtotalProductPrice;

  public PastPhotoCalendarOrderPrice(int taxRate,
      int subtotalTaxPrice,
      PastPhotoCalenderProduct product,
      int subtotalProductPrice,
      int subtotalPostagePrice,
      int subtotalCalendarPrice,
      int totalPrice) {
    this.taxRate = taxRate;
    this.subtotalTaxPrice = subtotalTaxPrice;
    this.product = product;
    this.subtotalProductPrice = subtotalProductPrice;
    this.subtotalPostagePrice = subtotalPostagePrice;
    this.subtotalCalendarPrice = subtotalCalendarPrice;
    this.totalPrice = totalPrice;
  }

  public int getSubtotalCalendarPrice() {
    return subtotalCalendarPrice;
  }

  public int getSubtotalPostagePrice() {
    return subtotalPostagePrice;
  }

  public int getSubtotalProductPrice() {
    return subtotalProductPrice;
  }

  public int getSubtotalTaxPrice() {
    return subtotalTaxPrice;
  }

  public int getTaxRate() {
    return taxRate;
  }

  public int getTotalPrice() {
    return totalPrice;
  }

  /**
   * Reads unitPrice from the nested product, where it comes from total_price; a null product
   * throws NullPointerException.
   */
  public int getUnitProductPrice() {
    return product.unitPrice;
  }
}
