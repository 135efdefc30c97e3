/*
 * Builds the order request for past photo calendars from the chosen print addresses and calendars.
 * create maps each PrintAddress to its address id and each PastPhotoCalendar to an OrderItem for
 * its item date with a count of 1. toJson then serializes the result through the FammApi Moshi as
 * a one-element JSON array.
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

public class PastPhotoCalendarOrder {

  @Json(name = "address_id_list")
  List<Integer> addressIdList;
  @Json(name = "order_item_list")
  List<PastPhotoCalendarOrder.OrderItem> orderItemList;

  public PastPhotoCalendarOrder(List<Integer> addressIdList,
      List<PastPhotoCalendarOrder.OrderItem> orderItemList) {
    this.addressIdList = addressIdList;
    this.orderItemList = orderItemList;
  }

  public static PastPhotoCalendarOrder create(List<PrintAddress> printAddressList,
      List<PastPhotoCalendar> pastPhotoCalendarList) {
    List<Integer> addressIdList = getAddressIdListFrom(printAddressList);
    List<PastPhotoCalendarOrder.OrderItem> orderItemList = getOrderItemFrom(pastPhotoCalendarList);
    return new PastPhotoCalendarOrder(addressIdList, orderItemList);
  }

  /**
   * An empty input returns null, not an empty list; otherwise the ids keep the input order, so
   * addresses with ids 5 and 9 give [5, 9].
   */
  public static List<Integer> getAddressIdListFrom(List<PrintAddress> printAddressList) {
    return printAddressList.isEmpty() ? null
        : Flowable.fromIterable(printAddressList)
            .map(PrintAddress::getAddressId)
            .toList()
            .blockingGet();
  }

  /**
   * Also returns null on empty input; each calendar becomes one OrderItem, so two calendars give
   * two items, each with item_count 1.
   */
  public static List<PastPhotoCalendarOrder.OrderItem> getOrderItemFrom(
      List<PastPhotoCalendar> pastPhotoCalendarList) {
    return pastPhotoCalendarList.isEmpty() ? null
        : Flowable.fromIterable(pastPhotoCalendarList)
            .map(pastPhotoCalendar -> new PastPhotoCalendarOrder.OrderItem(
                pastPhotoCalendar.getItemDate()))
            .toList()
            .blockingGet();
  }

  public String toJson() {
    Moshi moshi = FammApi.createMoshi();
    Type parameterizedType = Types.newParameterizedType(List.class, PastPhotoCalendarOrder.class);
    JsonAdapter<List<PastPhotoCalendarOrder>> adapter = moshi.adapter(parameterizedType);
    List<PastPhotoCalendarOrder> pastPhotoCalendarOrderList = Flowable.just(this).toList()
        .blockingGet();
    return adapter.toJson(pastPhotoCalendarOrderList);
  }

  public static class OrderItem {

    @Json(name = "item_count")
    int itemCount;
    @Json(name = "item_date")
    String itemDate;

    public OrderItem(String itemDate) {
      this.itemDate = itemDate;
      // Every item built here gets a count of 1.
      this.itemCount = 1;
    }
  }
}
