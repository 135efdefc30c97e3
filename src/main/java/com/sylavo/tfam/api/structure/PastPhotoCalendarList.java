/*
 * Wraps the photo_calendar_list array of a response as PastPhotoCalendar entries; the getter
 * returns the stored list itself.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PastPhotoCalendarList {

  @Json(name = "photo_calendar_list")
  private final List<PastPhotoCalendar> pastPhotoCalendarList;

  public PastPhotoCalendarList(List<PastPhotoCalendar> pastPhotoCalendarList) {
    this.pastPhotoCalendarList = pastPhotoCalendarList;
  }

  public List<PastPhotoCalendar> getPastPhotoCalendarList() {
    return pastPhotoCalendarList;
  }
}
