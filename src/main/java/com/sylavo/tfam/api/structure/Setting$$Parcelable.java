/*
 * Wraps a Setting object as an Android Parcelable under Parceler's ParcelWrapper contract.
 * writeToParcel and CREATOR each start a fresh IdentityCollection and pass it to the static write
 * and read. Those two methods can also be called with a shared collection, so an instance met
 * twice travels as its identity only. The payload is the user id, the twelve constructor flags and
 * chatReadConfig; the constructor has no parameter for chatReadConfig, so read sets it on the
 * object after building it.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

public class Setting$$Parcelable
    implements Parcelable, org.parceler.ParcelWrapper<Setting> {
  private Setting setting;

  public Setting$$Parcelable(Setting p) {
    setting = p;
  }

  @Override
  public void writeToParcel(Parcel p, int i) {
    write(setting, p, i, new org.parceler.IdentityCollection());
  }

  /**
   * Writes one identity int, then 14 ints only when the identity check gives -1. The order must
   * match read(): userId, then each flag in constructor order.
   */
  public static void write(Setting setting, Parcel parcel, int i, org.parceler.IdentityCollection identityMap) {
    // Any key other than -1 means this instance was already written in the same pass, so that key
    // alone stands for it.
    int identity = identityMap.getKey(setting);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      // put assigns the new identity before any field is written, and read registers that same
      // identity once it has built the object.
      parcel.writeInt(identityMap.put(setting));
      parcel.writeInt(setting.userId);
      parcel.writeInt(setting.anniversaryMail);
      parcel.writeInt(setting.anniversaryPush);
      parcel.writeInt(setting.commentMail);
      parcel.writeInt(setting.commentPush);
      parcel.writeInt(setting.photoCollageMail);
      parcel.writeInt(setting.photoCollagePush);
      parcel.writeInt(setting.photoPush);
      parcel.writeInt(setting.photoMail);
      parcel.writeInt(setting.profileMail);
      parcel.writeInt(setting.profilePush);
      parcel.writeInt(setting.videoPostPush);
      parcel.writeInt(setting.videoPostMail);
      parcel.writeInt(setting.chatReadConfig);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public Setting getParcel() {
    return setting;
  }

  public static final Parcelable.Creator<Setting$$Parcelable> CREATOR
      = new Parcelable.Creator<Setting$$Parcelable>() {
    @Override
    public Setting$$Parcelable createFromParcel(Parcel parcel) {
      return new Setting$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
    }

    @Override
    public Setting$$Parcelable[] newArray(int size) {
      return new Setting$$Parcelable[size];
    }
  };

  /**
   * Reads the identity first; a known identity means no fields follow. Otherwise the 14 ints are
   * read in write() order and passed straight to the constructor, so any mismatch silently swaps
   * flags.
   */
  public static Setting read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved but unfilled identity means an instance points back to itself while it is being
      // built, so the reader throws instead of returning a half-made Setting.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (Setting) identityMap.get(identity);
    }
    // The reservation marks this object as in progress until the two puts at the end replace it
    // with the finished Setting.
    int reservation = identityMap.reserve();

    Setting setting;
    int userId;
    int anniversaryMail;
    int anniversaryPush;
    int commentMail;
    int commentPush;
    int photoCollageMail;
    int photoCollagePush;
    int photoPush;
    int photoMail;
    int profileMail;
    int profilePush;
    int videoPostPush;
    int videoPostMail;
    userId = parcel.readInt();
    anniversaryMail = parcel.readInt();
    anniversaryPush = parcel.readInt();
    commentMail = parcel.readInt();
    commentPush = parcel.readInt();
    photoCollageMail = parcel.readInt();
    photoCollagePush = parcel.readInt();
    photoPush = parcel.readInt();
    photoMail = parcel.readInt();
    profileMail = parcel.readInt();
    profilePush = parcel.readInt();
    videoPostPush = parcel.readInt();
    videoPostMail = parcel.readInt();
    // chatReadConfig is the fourteenth int and is read last because write sends it last. It is
    // held in a local since the constructor takes no such argument.
    int chatReadConfig = parcel.readInt();
    setting = new Setting(userId, anniversaryMail, anniversaryPush, commentMail, commentPush, photoCollageMail, photoCollagePush, photoPush, photoMail, profileMail, profilePush, videoPostPush, videoPostMail);
    // Without this assignment the restored Setting would report chatReadConfig as 0, whatever
    // value was written.
    setting.chatReadConfig = chatReadConfig;
    identityMap.put(reservation, setting);
    identityMap.put(identity, setting);
    return setting;
  }
}
