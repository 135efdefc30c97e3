/*
 * Wraps a PastPhotoCalendarDisplayInfo so it can be carried in an Android Parcel through the
 * Parceler runtime. writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to
 * the static write and read, which share one id scheme. The first time an instance is seen it gets
 * a new key, written as an int and followed by its fields; a later sight of the same instance
 * writes only that key. read must consume the three strings in the order write emits them:
 * itemDate, calendarDate, childrenInfo.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable implements Parcelable, ParcelWrapper<PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo> {

  /**
   * The wrapped value, returned as is by getParcel and serialized by writeToParcel.
   */
  private PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo pastPhotoCalendarDisplayInfo$$0;

  public PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable(PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo pastPhotoCalendarDisplayInfo$$2) {
    this.pastPhotoCalendarDisplayInfo$$0 = pastPhotoCalendarDisplayInfo$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$2, int flags) {
    PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable.write(pastPhotoCalendarDisplayInfo$$0, parcel$$2, flags, new IdentityCollection());
  }

  public static void write(PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo pastPhotoCalendarDisplayInfo$$1, Parcel parcel$$3, int flags, IdentityCollection identityMap$$0) {
    // getKey returns -1 when this instance has not yet been written in this pass; if the same
    // object is written twice with one IdentityCollection, the second write emits only its earlier
    // key and no strings.
    int identity$$0 = identityMap$$0.getKey(pastPhotoCalendarDisplayInfo$$1);
    if (identity$$0 != -1) {
      parcel$$3.writeInt(identity$$0);
    } else {
      // put assigns the next key, and that key is written before the fields so that read can
      // register the rebuilt object under the same number.
      parcel$$3.writeInt(identityMap$$0.put(pastPhotoCalendarDisplayInfo$$1));
      parcel$$3.writeString(pastPhotoCalendarDisplayInfo$$1.itemDate);
      parcel$$3.writeString(pastPhotoCalendarDisplayInfo$$1.calendarDate);
      parcel$$3.writeString(pastPhotoCalendarDisplayInfo$$1.childrenInfo);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo getParcel() {
    return pastPhotoCalendarDisplayInfo$$0;
  }

  public static final Parcelable.Creator<PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable> CREATOR = new Creator<PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable>() {
    @Override
    public PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable createFromParcel(Parcel parcel$$4) {
      return new PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable(read(parcel$$4, new IdentityCollection()));
    }

    @Override
    public PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable[] newArray(int size) {
      return new PastPhotoCalendarDisplayInfoList$PastPhotoCalendarDisplayInfo$$Parcelable[size];
    }
  };

  public static PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo read(Parcel parcel$$5, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$5.readInt();
    // A known key means the object was already built from this parcel, so the cached instance is
    // returned and no fields are read; a key that is only reserved means that same object is still
    // being built, which is reported as a loop.
    if (identityMap$$1.containsKey(identity$$1)) {
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");}
      return (PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo) identityMap$$1.get(identity$$1);
    } else {
      // Reserving a slot before the fields are read marks this object as under construction, which
      // is what the isReserved check above detects.
      int key$$0 = identityMap$$1.reserve();
      String itemDate = parcel$$5.readString();
      String calendarDate = parcel$$5.readString();
      String childrenInfo = parcel$$5.readString();
      PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo pastPhotoCalendarDisplayInfo$$3 = new com.sylavo.tfam.api.structure.PastPhotoCalendarDisplayInfoList.PastPhotoCalendarDisplayInfo(itemDate, calendarDate, childrenInfo);
      // The instance is stored under both the reserved slot and the key read from the parcel, so
      // later references by that key resolve to this object.
      identityMap$$1.put(key$$0, pastPhotoCalendarDisplayInfo$$3);
      identityMap$$1.put(identity$$1, pastPhotoCalendarDisplayInfo$$3);
      return pastPhotoCalendarDisplayInfo$$3;
    }
  }

  
}
