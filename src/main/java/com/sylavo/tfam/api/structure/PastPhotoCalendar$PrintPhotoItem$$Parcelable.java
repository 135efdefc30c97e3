/*
 * Lets a PastPhotoCalendar.PrintPhotoItem pass as an Android Parcelable, either alone or nested
 * inside a calendar's parcel. Each item is written as an identity int, its position and its
 * PrintPhoto as a Parcelable, and read takes them back in that order. A repeated item is written
 * only as its identity, so both references read back as one instance.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PastPhotoCalendar$PrintPhotoItem$$Parcelable
    implements Parcelable, ParcelWrapper<PastPhotoCalendar.PrintPhotoItem> {

  @SuppressWarnings("unused")
  public static final Parcelable.Creator<PastPhotoCalendar$PrintPhotoItem$$Parcelable> CREATOR
      = new Parcelable.Creator<PastPhotoCalendar$PrintPhotoItem$$Parcelable>() {
    // A fresh IdentityCollection for each top-level read keeps identities from carrying over
    // between separate parcels.
    @Override public PastPhotoCalendar$PrintPhotoItem$$Parcelable createFromParcel(
        Parcel parcel) {
      return new PastPhotoCalendar$PrintPhotoItem$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public PastPhotoCalendar$PrintPhotoItem$$Parcelable[] newArray(int size) {
      return new PastPhotoCalendar$PrintPhotoItem$$Parcelable[size];
    }
  };

  private PastPhotoCalendar.PrintPhotoItem printPhotoItem$$3;

  public PastPhotoCalendar$PrintPhotoItem$$Parcelable(
      PastPhotoCalendar.PrintPhotoItem printPhotoItem$$4) {
    printPhotoItem$$3 = printPhotoItem$$4;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(printPhotoItem$$3, parcel, flags, new IdentityCollection());
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public PastPhotoCalendar.PrintPhotoItem getParcel() {
    return printPhotoItem$$3;
  }

  public static PastPhotoCalendar.PrintPhotoItem read(Parcel parcel,
      IdentityCollection parcelIdentityMap) {
    int identity = parcel.readInt();
    // An identity that is reserved but not yet filled means this item is still being built further
    // up the call chain, so reading cannot continue.
    if (parcelIdentityMap.containsKey(identity)) {
      if (parcelIdentityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (PastPhotoCalendar.PrintPhotoItem) parcelIdentityMap.get(identity);
    }
    PastPhotoCalendar.PrintPhotoItem printPhotoItem$$0 = null;
    // The reserved slot marks the item as under construction until the put calls below fill it.
    int i = parcelIdentityMap.reserve();
    PrintPhotos.PrintPhoto printPhoto = null;
    int position = parcel.readInt();
    // readParcelable uses this class's loader to find the PrintPhoto class; a null photo written
    // by writeParcelable reads back as null.
    printPhoto = (PrintPhotos.PrintPhoto) parcel.readParcelable(PastPhotoCalendar$PrintPhotoItem$$Parcelable.class.getClassLoader());
    printPhotoItem$$0 = new PastPhotoCalendar.PrintPhotoItem(position, printPhoto);
    parcelIdentityMap.put(i, printPhotoItem$$0);
    parcelIdentityMap.put(identity, printPhotoItem$$0);
    return printPhotoItem$$0;
  }

  public static void write(PastPhotoCalendar.PrintPhotoItem printPhotoItem$$5, Parcel parcel,
      int parcelableFlags, IdentityCollection parcelIdentityMap) {
    // -1 means the item has not yet been written in this parcel; otherwise only the identity is
    // written, and read returns the earlier instance.
    int identity = parcelIdentityMap.getKey(printPhotoItem$$5);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelIdentityMap.put(printPhotoItem$$5));
      parcel.writeInt(printPhotoItem$$5.position);
      // printPhoto goes through Android's own Parcelable handling rather than a Parceler wrapper,
      // which is why read uses readParcelable.
      parcel.writeParcelable(printPhotoItem$$5.printPhoto, parcelableFlags);
    }
  }
}
