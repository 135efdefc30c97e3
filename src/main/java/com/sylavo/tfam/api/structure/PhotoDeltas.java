/*
 * Holds a photo change set read from JSON: updated Photo objects under updates, ids under deletes,
 * the last_date value and a result flag. lastDate is an int while the delete ids are Long values;
 * the class only stores and returns these, with no checks.
 */
package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

import java.util.List;

public class PhotoDeltas {

  @Json(name = "deletes")
  private List<Long> deleteIds;
  @Json(name = "last_date")
  private int lastDate;
  @Json(name = "result")
  private boolean result;
  @Json(name = "updates")
  private List<Photo> updatePhotos;

  public PhotoDeltas(List<Photo> updatePhotos, List<Long> deleteIds, int lastDate, boolean result) {
    this.updatePhotos = updatePhotos;
    this.deleteIds = deleteIds;
    this.lastDate = lastDate;
    this.result = result;
  }

  public List<Long> getDeleteIds() {
    return deleteIds;
  }

  public int getLastDate() {
    return lastDate;
  }

  public List<Photo> getUpdatePhotos() {
    return updatePhotos;
  }

  public boolean isResult() {
    return result;
  }
}
