/*
 * Holds a short order history result: the order_count value and an order_list whose entries carry
 * only an order_id. orderCount is stored as received, not computed from the list's size.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PastPhotoCalendarHistorySummary {

  @Json(name = "order_count")
  private final int orderCount;
  @Json(name = "order_list")
  private final List<Order> orderList;

  public PastPhotoCalendarHistorySummary(List<Order> orderList,
      int orderCount) {
    this.orderList = orderList;
    this.orderCount = orderCount;
  }

  public int getOrderCount() {
    return orderCount;
  }

  public List<Order> getOrderList() {
    return orderList;
  }

  public static class Order {

    @Json(name = "order_id")
    final int orderId;

    public Order(int orderId) {
      this.orderId = orderId;
    }

    public int getOrderId() {
      return orderId;
    }
  }
}
