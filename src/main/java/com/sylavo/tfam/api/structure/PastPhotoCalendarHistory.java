/*
 * Models the order history response for past photo calendars: an order_list of Order entries, each
 * with its addresses, final price, registration time and the calendars it held. Each PhotoCalendar
 * pairs an item date with PhotoCalendarItem entries keyed by position, and getImageUrl looks up
 * the image for one position. Fields are filled from the snake_case JSON names in the annotations;
 * the constructors set only some of them.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public class PastPhotoCalendarHistory {

  @Json(name = "order_list")
  List<Order> orderList;

  public PastPhotoCalendarHistory(List<Order> orderList) {
    this.orderList = orderList;
  }

  public List<Order> getOrderList() {
    return orderList;
  }

  public static class Address {

    @Json(name = "address1")
    String address1;
    @Json(name = "address2")
    String address2;
    @Json(name = "name")
    String name;

    public Address(String address1, String address2, String name) {
      this.address1 = address1;
      this.address2 = address2;
      this.name = name;
    }

    public String getAddress1() {
      return address1;
    }

    public String getAddress2() {
      return address2;
    }

    public String getName() {
      return name;
    }
  }

  public static class PhotoCalendarItem {

    @Json(name = "position")
    int position;
    @Json(name = "image_url")
    String imageUrl;

    public PhotoCalendarItem(int position, String imageUrl) {
      this.position = position;
      this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
      return imageUrl;
    }

    public int getPosition() {
      return position;
    }
  }

  public static class PhotoCalendar {

    @Json(name = "item_date")
    String itemDate;
    @Json(name = "photo_calendar_item_list")
    List<PhotoCalendarItem> photoCalendarItemList;

    public PhotoCalendar(String itemDate, List<PhotoCalendarItem> photoCalendarItemList) {
      this.itemDate = itemDate;
      this.photoCalendarItemList = photoCalendarItemList;
    }

    /**
     * Walks the items in list order and returns the image URL of the first one whose position
     * equals pos. An empty list returns null at once, and when nothing matches, firstElement
     * completes empty and blockingGet yields null. For example, items at positions 0 and 1 with
     * pos 2 give null.
     */
    public String getImageUrl(int pos) {
      return photoCalendarItemList.isEmpty() ? null
          : Flowable.fromIterable(photoCalendarItemList)
              .filter(item -> pos == item.position)
              .map(PhotoCalendarItem::getImageUrl)
              .firstElement()
              .blockingGet();
    }

    public String getItemDate() {
      return itemDate;
    }

    public List<PhotoCalendarItem> getPhotoCalendarItemList() {
      return photoCalendarItemList;
    }
  }

  public static class Order {

    @Json(name = "address_list")
    List<PastPhotoCalendarHistory.Address> addressList;
    @Json(name = "final_price")
    int orderPrice;
    @Json(name = "photo_calendar_list")
    List<PastPhotoCalendarHistory.PhotoCalendar> photoCalendarList;
    /**
     * Kept as a long from reg_date and returned by getOrderDate with no conversion.
     */
    @Json(name = "reg_date")
    long orderDate;

    /**
     * Only the address and calendar lists are set here; orderPrice and orderDate stay 0 unless
     * they are filled from final_price and reg_date in the JSON.
     */
    public Order(List<PastPhotoCalendarHistory.Address> addressList,
        List<PastPhotoCalendarHistory.PhotoCalendar> photoCalendarList) {
      this.addressList = addressList;
      this.photoCalendarList = photoCalendarList;
    }

    public List<PastPhotoCalendarHistory.Address> getAddressList() {
      return addressList;
    }

    public long getOrderDate() {
      return orderDate;
    }

    public int getOrderPrice() {
      return orderPrice;
    }

    public List<PastPhotoCalendarHistory.PhotoCalendar> getPhotoCalendarList() {
      return photoCalendarList;
    }
  }
}
