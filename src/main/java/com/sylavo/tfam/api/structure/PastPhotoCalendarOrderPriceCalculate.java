/*
 * Builds the request body for an order price: address ids and one OrderItem per calendar date,
 * serialized by toJson as a one-element JSON array through the FammApi Moshi. The two count
 * methods report the list sizes, so 2 address ids and 3 items give an order set count of 2 and a
 * calendar count of 3.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sylavo.tfam.api.FammApi;

import io.reactivex.rxjava3.core.Flowable;

import java.lang.reflect.Type;
import java.util.List;

public class PastPhotoCalendarOrderPriceCalculate {

  @Json(name = "address_id_list")
  List<Integer> addressIdList;
  @Json(name = "order_item_list")
  List<PastPhotoCalendarOrderPriceCalculate.OrderItem> orderItemList;

  public PastPhotoCalendarOrderPriceCalculate(List<Integer> addressIdList,
      List<PastPhotoCalendarOrderPriceCalculate.OrderItem> orderItemList) {
    this.addressIdList = addressIdList;
    this.orderItemList = orderItemList;
  }

  /**
   * Requires a non-null addressIdList; a null list throws NullPointerException.
   */
  public int getOrderSetCount() {
    return addressIdList.size();
  }

  public int getOrderedCalendarCount() {
    return orderItemList.size();
  }

  public String toJson() {
    Moshi moshi = FammApi.createMoshi();
    Type parameterizedType = Types
        .newParameterizedType(List.class, PastPhotoCalendarOrderPriceCalculate.class);
    JsonAdapter<List<PastPhotoCalendarOrderPriceCalculate>> adapter = moshi.adapter(parameterizedType);
    List<PastPhotoCalendarOrderPriceCalculate> pastPhotoCalendarOrderPriceCalculateList = Flowable
        .just(this).toList().blockingGet();
    return adapter.toJson(pastPhotoCalendarOrderPriceCalculateList);
  }

  public static class OrderItem {

    /**
     * The initializer gives 1 to every instance made through the constructor.
     */
    @Json(name = "item_count")
    int itemCount = 1;
    @Json(name = "item_date")
    String itemDate;

    public OrderItem(String itemDate) {
      this.itemDate = itemDate;
    }
  }
}
