/*
 * Builds the request body for changing one photo slot of a past calendar. The constructor wraps a
 * single PhotoCalendar entry (position, photo id, clipped image URL) in a list under the given
 * item date, and toJson serializes the object with the Moshi from FammApi. The output is always a
 * JSON array holding only this object, shaped like
 * [{"item_date":...,"photo_calendar_item_list":[{...}]}].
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

public class PastPhotoCalendarEdit {

  @Json(name = "item_date")
  String itemDate;
  @Json(name = "photo_calendar_item_list")
  List<PhotoCalendar> photoCalendarList;

  public PastPhotoCalendarEdit(String itemDate, int position, int photoId,
      String clippedImageUrl) {
    this.itemDate = itemDate;
    this.photoCalendarList = createPhotoCalendarList(position, photoId, clippedImageUrl);
  }

  /**
   * Flowable.just emits its one item and completes, so toList().blockingGet() returns a
   * one-element list at once, on the calling thread.
   */
  public List<PhotoCalendar> createPhotoCalendarList(int position, int photoId,
      String clippedImageUrl) {
    PhotoCalendar photoCalendar = new PhotoCalendar(position, photoId, clippedImageUrl);
    return Flowable.just(photoCalendar).toList().blockingGet();
  }

  public String toJson() {
    Moshi moshi = FammApi.createMoshi();
    // The adapter is built for List<PastPhotoCalendarEdit> because the object is sent wrapped in
    // an array, not as a bare object.
    Type parameterizedType = Types.newParameterizedType(List.class, PastPhotoCalendarEdit.class);
    JsonAdapter<List<PastPhotoCalendarEdit>> adapter = moshi.adapter(parameterizedType);
    List<PastPhotoCalendarEdit> pastPhotoCalendarEditList = Flowable.just(this).toList()
        .blockingGet();
    return adapter.toJson(pastPhotoCalendarEditList);
  }

  public static class PhotoCalendar {

    @Json(name = "clipped_image_url")
    String clippedImageUrl;
    @Json(name = "photo_id")
    int photoId;
    @Json(name = "position")
    int position;

    public PhotoCalendar(int position, int photoId, String clippedImageUrl) {
      this.position = position;
      this.photoId = photoId;
      this.clippedImageUrl = clippedImageUrl;
    }
  }
}
