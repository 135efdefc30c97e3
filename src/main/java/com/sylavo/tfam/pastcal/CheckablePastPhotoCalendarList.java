/*
 * Holds the calendars for a selection screen, sorted newest first by item date and unchecked when
 * built. It answers queries for that screen: counts, the first entry that is not print-ready, and
 * the checked calendars. The index-based check setters refuse entries that are not print-ready.
 * The second constructor copies checked flags from an earlier list onto matching item dates. The
 * list is parcelled with writeList, and each element parcels itself.
 */
package com.sylavo.tfam.pastcal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sylavo.tfam.api.structure.PastPhotoCalendar;
import com.sylavo.tfam.api.structure.PastPhotoCalendarList;

import dates.DateParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class CheckablePastPhotoCalendarList implements Parcelable {
  private List<CheckablePastPhotoCalendar> calendars = new ArrayList<>();

  // Sorts by item date, newest first.
  private static int compareByItemDate(CheckablePastPhotoCalendar a, CheckablePastPhotoCalendar b) {
    // Multiplying by -1 reverses the ascending order, so if a's date is later than b's, compareTo
    // is positive, the result is negative, and a sorts first.
    return DateParser.parse(a.getPhotoCalendar().getItemDate())
        .compareTo(DateParser.parse(b.getPhotoCalendar().getItemDate())) * -1;
  }

  /**
   * Despite the name, this returns the item date of the first non-null entry that is not
   * print-ready, or null when the list is empty or every entry is print-ready.
   */
  String getFirstUncheckedDate() {
    int length = calendars.size();
    for (int i = 0; i < length; i++) {
      CheckablePastPhotoCalendar currCal = calendars.get(i);
      if (currCal == null) {
        continue;
      }
      if (currCal.isPrintReady()) {
        continue;
      }
      return currCal.getPhotoCalendar().getItemDate();
    }
    return null;
  }
  
  /**
   * Uses the same test as getFirstUncheckedDate, but returns the position in the sorted list, or
   * -1 when no entry qualifies.
   */
  int indexOfFirstUnchecked() {
    int length = calendars.size();
    for (int i = 0; i < length; i++) {
      CheckablePastPhotoCalendar currCal = calendars.get(i);
      if (currCal == null) {
        continue;
      }
      if (currCal.isPrintReady()) {
        continue;
      }
      return i;
    }
    return -1;
  }

  int countPrintReady() {
    int count = 0;
    for (CheckablePastPhotoCalendar cal : calendars) {
      if (cal.isPrintReady()) {
        ++count;
      }
    }
    return count;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  int countChecked() {
    int count = 0;
    for (CheckablePastPhotoCalendar cal : calendars) {
      if (cal.isChecked()) {
        ++count;
      }
    }
    return count;
  }

  /**
   * Builds a new list of the underlying calendars for checked entries, in newest-first order.
   */
  ArrayList<PastPhotoCalendar> getCheckedCalendars() {
    ArrayList<PastPhotoCalendar> checkedList = new ArrayList<>();
    for (CheckablePastPhotoCalendar cal : calendars) {
      if (!cal.isChecked()) {
        continue;
      }
      checkedList.add(cal.getPhotoCalendar());
    }
    return checkedList;
  }

  int size() {
    return calendars.size();
  }

  PastPhotoCalendar getCalendar(int idx) {
    return calendars.get(idx).getPhotoCalendar();
  }

  boolean isPrintReady(int idx) {
    return calendars.get(idx).isPrintReady();
  }

  boolean isChecked(int idx) {
    return calendars.get(idx).isChecked();
  }

  /**
   * Entries that are not print-ready are skipped, so they stay in whatever state they already had.
   */
  void setAllChecked(boolean checked) {
    for (int i = 0; i < calendars.size(); i++) {
      if (!isPrintReady(i)) {
        continue;
      }
      calendars.get(i).setChecked(checked);
    }
  }

  /**
   * Replaces the entry without sorting again, so the caller keeps the date order; the index must
   * already exist.
   */
  void setCalendar(int index, CheckablePastPhotoCalendar cal) {
    calendars.set(index, cal);
  }

  /**
   * A request for an entry that is not print-ready is silently ignored.
   */
  public void setChecked(boolean checked, int index) {
    if (!isPrintReady(index)) {
      return;
    }
    calendars.get(index).setChecked(checked);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeList(this.calendars);
  }

  CheckablePastPhotoCalendarList(PastPhotoCalendarList items) {
    // A null source, or one with an empty list, leaves calendars empty.
    if (items != null && !items.getPastPhotoCalendarList().isEmpty()) {
      for (PastPhotoCalendar cal : items.getPastPhotoCalendarList()) {
        calendars.add(new CheckablePastPhotoCalendar(cal, false));
      }
      // Sorting runs once, after every calendar has been wrapped.
      Collections.sort(calendars, CheckablePastPhotoCalendarList::compareByItemDate);
    }
  }

  CheckablePastPhotoCalendarList(PastPhotoCalendarList items, CheckablePastPhotoCalendarList checked) {
    this(items);
    // Flags are set directly on the wrappers, so this copy does not apply the print-ready check.
    // If several earlier entries share a date, the last match wins. Entries with an empty date
    // stay unchecked.
    if (checked != null && !checked.calendars.isEmpty()) {
      for (CheckablePastPhotoCalendar cal : this.calendars) {
        String currItemDate = cal.getPhotoCalendar().getItemDate();
        if (TextUtils.isEmpty(currItemDate)) {
          continue;
        }
        for (CheckablePastPhotoCalendar c : checked.calendars) {
          if (currItemDate.equals(c.getPhotoCalendar().getItemDate())) {
            cal.setChecked(c.isChecked());
          }
        }
      }
    }
  }
  
  private CheckablePastPhotoCalendarList(Parcel in) {
    calendars = new ArrayList<>();
    // readList uses this class loader to resolve each element's CREATOR.
    in.readList(this.calendars, CheckablePastPhotoCalendar.class.getClassLoader());
  }
  
  public static final Creator<CheckablePastPhotoCalendarList> CREATOR = new Creator<CheckablePastPhotoCalendarList>() {
    @Override
    public CheckablePastPhotoCalendarList createFromParcel(Parcel source) {
      return new CheckablePastPhotoCalendarList(source);
    }

    @Override
    public CheckablePastPhotoCalendarList[] newArray(int size) {
      return new CheckablePastPhotoCalendarList[size];
    }
  };
}
