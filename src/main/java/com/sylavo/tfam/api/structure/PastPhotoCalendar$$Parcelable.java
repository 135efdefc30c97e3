/*
 * Wraps a PastPhotoCalendar so it can pass as an Android Parcelable, using Parceler's
 * IdentityCollection to track objects already written or read. write stores each calendar as an
 * identity int followed by its id, its date string, its item count and each PrintPhotoItem through
 * that type's own wrapper; read takes the same sequence back in the same order. An object seen
 * earlier in the same parcel is written only as its identity and read back as the same instance,
 * so shared references survive the round trip.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PastPhotoCalendar$$Parcelable
    implements Parcelable, ParcelWrapper<PastPhotoCalendar> {

  /**
   * createFromParcel starts a fresh IdentityCollection, so identities are shared only within one
   * top-level read.
   */
  @SuppressWarnings("unused")
  public static final Parcelable.Creator<PastPhotoCalendar$$Parcelable> CREATOR
      = new Parcelable.Creator<PastPhotoCalendar$$Parcelable>() {
    @Override public PastPhotoCalendar$$Parcelable createFromParcel(Parcel parcel) {
      return new PastPhotoCalendar$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public PastPhotoCalendar$$Parcelable[] newArray(int size) {
      return new PastPhotoCalendar$$Parcelable[size];
    }
  };

  private PastPhotoCalendar pastPhotoCalendar$$0;

  public PastPhotoCalendar$$Parcelable(PastPhotoCalendar pastPhotoCalendar$$2) {
    pastPhotoCalendar$$0 = pastPhotoCalendar$$2;
  }

  /**
   * Each writeToParcel call also starts a fresh IdentityCollection, matching the one
   * createFromParcel uses.
   */
  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(pastPhotoCalendar$$0, parcel, flags, new IdentityCollection());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public PastPhotoCalendar getParcel() {
    return pastPhotoCalendar$$0;
  }

  public static PastPhotoCalendar read(Parcel parcel, IdentityCollection parcelIdentityMap) {
    int identity = parcel.readInt();
    // A known identity either returns the instance already built or, if its slot is still only
    // reserved, means the object refers back to itself while still under construction, which
    // cannot be resolved.
    if (parcelIdentityMap.containsKey(identity)) {
      if (parcelIdentityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PastPhotoCalendar) parcelIdentityMap.get(identity);
    }
    PastPhotoCalendar pastPhotoCalendar$$1 = null;
    // The slot is reserved before the nested items are read, so an item that loops back to this
    // calendar hits the reserved check above instead of recursing without end.
    int i = parcelIdentityMap.reserve();
    List<PastPhotoCalendar.PrintPhotoItem> list$$0 = null;
    int photoCalendarId = parcel.readInt();
    String itemDate = parcel.readString();
    int count$$0 = parcel.readInt();
    // A count of -1 was written for a null list, so the list stays null; a count of 2, for
    // example, reads two PrintPhotoItem records into a new list.
    if (count$$0 >= 0) {
      List<PastPhotoCalendar.PrintPhotoItem> list$$1 = new ArrayList<PastPhotoCalendar.PrintPhotoItem>(count$$0);
      for (int i$$0 = 0; i$$0 < count$$0; i$$0++) {
        list$$1.add(PastPhotoCalendar$PrintPhotoItem$$Parcelable.read(parcel, parcelIdentityMap));
      }
      list$$0 = list$$1;
    }
    pastPhotoCalendar$$1 = new PastPhotoCalendar(photoCalendarId, itemDate, list$$0);
    // The object is stored under both the reserved slot and the identity read from the parcel, so
    // later back-references by that identity resolve to it.
    parcelIdentityMap.put(i, pastPhotoCalendar$$1);
    parcelIdentityMap.put(identity, pastPhotoCalendar$$1);
    return pastPhotoCalendar$$1;
  }

  public static void write(PastPhotoCalendar pastPhotoCalendar$$3, Parcel parcel, int parcelableFlags,
      IdentityCollection parcelIdentityMap) {
    // getKey returns -1 for an object not yet written; any other value is its identity, written
    // alone as a back-reference.
    int identity = parcelIdentityMap.getKey(pastPhotoCalendar$$3);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns a new identity, which is written first so that read can register the object
      // under it.
      parcel.writeInt(parcelIdentityMap.put(pastPhotoCalendar$$3));
      // Fields are read directly, so the calendar's fields must stay visible to this package, and
      // the order here must match read.
      parcel.writeInt(pastPhotoCalendar$$3.photoCalendarId);
      parcel.writeString(pastPhotoCalendar$$3.itemDate);
      if (pastPhotoCalendar$$3.printPhotoList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(pastPhotoCalendar$$3.printPhotoList.size());
        for (PastPhotoCalendar.PrintPhotoItem printPhotoItem$$0
            : pastPhotoCalendar$$3.printPhotoList) {
          PastPhotoCalendar$PrintPhotoItem$$Parcelable.write(printPhotoItem$$0, parcel, parcelableFlags, parcelIdentityMap);
        }
      }
    }
  }
}
