/*
 * Wraps a PastPhotoCalendar with a mutable checked flag so a selection list can mark calendars,
 * and decides whether the calendar can be printed at all. It travels between screens as a
 * Parcelable: writeToParcel writes the Parceler-wrapped calendar and then the flag as one byte,
 * and the Parcel constructor reads them back in that same order.
 */
package com.sylavo.tfam.pastcal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylavo.tfam.api.structure.PastPhotoCalendar;

import org.parceler.Parcels;

import java.util.List;

class CheckablePastPhotoCalendar implements Parcelable {

  private final PastPhotoCalendar photoCalendar;
  private boolean checked;

  PastPhotoCalendar getPhotoCalendar() {
    return photoCalendar;
  }

  // Print-ready means at least four photos, each with a photo URL.
  boolean isPrintReady() {
    if (photoCalendar == null) {
      return false;
    }
    List<PastPhotoCalendar.PrintPhotoItem> items = photoCalendar.getPrintPhotoList();
    // The size test alone rejects empty lists as well; for example, a calendar with three photos
    // returns false here.
    if (items.isEmpty()
        || items.size() < 4) {
      return false;
    }
    // A single null item, a missing photo or a null or empty URL makes the whole calendar not
    // print-ready.
    for (PastPhotoCalendar.PrintPhotoItem item : items) {
      if (item == null
          || item.getPrintPhoto() == null
          || TextUtils.isEmpty(item.getPrintPhoto().getPhotoUrl())) {
        return false;
      }
    }
    return true;
  }

  public boolean isChecked() {
    return checked;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The calendar goes through Parcels.wrap before writeValue, and the Parcel constructor must
    // unwrap it before it reads the flag byte.
    dest.writeValue(Parcels.wrap(photoCalendar));
    dest.writeByte((byte) (this.checked ? 1 : 0));
  }

  CheckablePastPhotoCalendar(
      PastPhotoCalendar photoCalendar,
      boolean checked) {
    this.photoCalendar = photoCalendar;
    this.checked = checked;
  }
  
  private CheckablePastPhotoCalendar(Parcel in) {
    // readValue needs PastPhotoCalendar's class loader to find the wrapper's creator, and the
    // result is cast back to Parcelable for Parcels.unwrap.
    photoCalendar = Parcels.unwrap(
        (Parcelable) in.readValue(PastPhotoCalendar.class.getClassLoader())
    );
    checked = in.readByte() != 0;
  }

  public static final Creator<CheckablePastPhotoCalendar> CREATOR = new Creator<CheckablePastPhotoCalendar>() {
    @Override
    public CheckablePastPhotoCalendar createFromParcel(Parcel in) {
      return new CheckablePastPhotoCalendar(in);
    }

    @Override
    public CheckablePastPhotoCalendar[] newArray(int size) {
      return new CheckablePastPhotoCalendar[size];
    }
  };
}
