/*
 * Wraps a Profiles object as an Android Parcelable under Parceler's ParcelWrapper contract. write
 * and read share an IdentityCollection, so an instance already written in the same pass is sent as
 * its identity int alone, and read returns the earlier instance for it. The three strings go out
 * in the order home_bg_image, wedding_date, family_id, and read must take them in that order.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

public class Profiles$$Parcelable
        implements Parcelable, org.parceler.ParcelWrapper<Profiles> {
    private Profiles profiles;

    public Profiles$$Parcelable(Profiles p) {
        profiles = p;
    }

    @Override
    public void writeToParcel(Parcel p, int i) {
        write(profiles, p, i, new org.parceler.IdentityCollection());
    }

    public static void write(Profiles profiles, Parcel parcel, int i, org.parceler.IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet seen. Any other value is a back-reference, and
        // no fields follow it.
        int identity = identityMap.getKey(profiles);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new identity, which is written ahead of
            // the fields so read can key on it.
            parcel.writeInt(identityMap.put(profiles));
            parcel.writeString(profiles.home_bg_image);
            parcel.writeString(profiles.wedding_date);
            parcel.writeString(profiles.family_id);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Profiles getParcel() {
        return profiles;
    }

    public static final Parcelable.Creator<Profiles$$Parcelable> CREATOR
            = new Parcelable.Creator<Profiles$$Parcelable>() {
        @Override
        public Profiles$$Parcelable createFromParcel(Parcel parcel) {
            return new Profiles$$Parcelable(read(parcel, new org.parceler.IdentityCollection()));
        }

        @Override
        public Profiles$$Parcelable[] newArray(int size) {
            return new Profiles$$Parcelable[size];
        }
    };

    public static Profiles read(Parcel parcel, org.parceler.IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity belongs to an object still being built, which means the stream
            // points back into itself, so reading stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Profiles) identityMap.get(identity);
        }
        // A slot is reserved before the fields are read. Once the Profiles is built, it is stored
        // under both this reservation and the written identity.
        int reservation = identityMap.reserve();

        Profiles profiles;
        String home_bg_image;
        String wedding_date;
        String family_id;
        home_bg_image = parcel.readString();
        wedding_date = parcel.readString();
        family_id = parcel.readString();
        profiles = new Profiles(home_bg_image, wedding_date, family_id);
        identityMap.put(reservation, profiles);
        identityMap.put(identity, profiles);
        return profiles;
    }
}
