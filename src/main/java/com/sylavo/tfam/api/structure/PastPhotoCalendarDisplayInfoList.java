/*
 * Holds the list decoded from a JSON object whose display_info_list array becomes
 * PastPhotoCalendarDisplayInfo entries. Each entry carries three strings read from item_date,
 * calendar_text_3 and calendar_text_4, and the nested class is marked for Parceler so the
 * companion wrapper can put it in parcels.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

import org.parceler.Parcel;

public class PastPhotoCalendarDisplayInfoList {

  @Json(name = "display_info_list")
  private List<PastPhotoCalendarDisplayInfo> pastPhotoCalendarDisplayInfoList;

  public PastPhotoCalendarDisplayInfoList(
      List<PastPhotoCalendarDisplayInfo> pastPhotoCalendarDisplayInfoList) {
    this.pastPhotoCalendarDisplayInfoList = pastPhotoCalendarDisplayInfoList;
  }

  public List<PastPhotoCalendarDisplayInfo> getPastPhotoCalendarDisplayInfoList() {
    return pastPhotoCalendarDisplayInfoList;
  }

  @Parcel
  public static class PastPhotoCalendarDisplayInfo {

    @Json(name = "calendar_text_3")
    String calendarDate;
    @Json(name = "calendar_text_4")
    String childrenInfo;
    @Json(name = "item_date")
    String itemDate;

    /**
     * The Parcelable wrapper's read calls this constructor with its strings in this argument
     * order, so a change here must be matched there.
     */
    public PastPhotoCalendarDisplayInfo(String itemDate, String calendarDate,
        String childrenInfo) {
      this.itemDate = itemDate;
      this.calendarDate = calendarDate;
      this.childrenInfo = childrenInfo;
    }

    public String getCalendarDate() {
      return calendarDate;
    }

    public String getChildrenInfo() {
      return childrenInfo;
    }

    public String getItemDate() {
      return itemDate;
    }
  }
}
