/*
 * Parcels an Unlocks through the Parceler runtime. The wrapper holds one instance, and the static
 * write and read methods convert it to and from an identity number followed by nine ints. An
 * IdentityCollection tracks the instances already written or read, so a repeated reference is
 * stored once and restored as the same object.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

public class Unlocks$$Parcelable implements Parcelable, org.parceler.ParcelWrapper<Unlocks>
{

    private Unlocks unlocks$$0;
    public final static Parcelable.Creator<Unlocks$$Parcelable> CREATOR = new Parcelable.Creator<Unlocks$$Parcelable>() {


        @Override
        public Unlocks$$Parcelable createFromParcel(Parcel parcel$$3) {
            // Each top-level unparcel starts with a fresh IdentityCollection, so identities are
            // shared only within one read.
            return new Unlocks$$Parcelable(read(parcel$$3, new org.parceler.IdentityCollection()));
        }

        @Override
        public Unlocks$$Parcelable[] newArray(int size) {
            return new Unlocks$$Parcelable[size] ;
        }

    }
    ;

    public Unlocks$$Parcelable(Unlocks unlocks$$2) {
        this.unlocks$$0 = unlocks$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(unlocks$$0, parcel$$0, flags, new org.parceler.IdentityCollection());
    }

    public static void write(Unlocks unlocks$$1, Parcel parcel$$1, int flags, org.parceler.IdentityCollection parcelContext$$1) {
        int identity$$1 = parcelContext$$1.getKey(unlocks$$1);

        // getKey gives -1 for an instance not yet in this collection, and only then is the
        // instance registered and its nine fields written after the new identity. For example,
        // writing the same Unlocks twice in one context produces the identity plus nine ints the
        // first time, and just that identity the second time.
        if (identity$$1 == -1) {
            identity$$1 = parcelContext$$1.put(unlocks$$1) ;
            parcel$$1 .writeInt(identity$$1);

            // This field order must match both the read order in read and the parameter order of
            // the Unlocks constructor.
            parcel$$1 .writeInt(unlocks$$1 .unlock200011 ) ;

            parcel$$1 .writeInt(unlocks$$1 .unlock200012 ) ;

            parcel$$1 .writeInt(unlocks$$1 .unlock200013 ) ;

            parcel$$1 .writeInt(unlocks$$1 .unlock200014 ) ;

            parcel$$1 .writeInt(unlocks$$1 .unlock200015 ) ;

            parcel$$1 .writeInt(unlocks$$1 .unlock200016 ) ;

            parcel$$1 .writeInt(unlocks$$1 .albumUploadCount ) ;

            parcel$$1 .writeInt(unlocks$$1 .videoUploadLimit ) ;

            parcel$$1 .writeInt(unlocks$$1 .videoLengthLimit ) ;


        } else {
            parcel$$1 .writeInt(identity$$1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Unlocks getParcel() {
        return unlocks$$0 ;
    }

    public static Unlocks read(Parcel parcel$$2, org.parceler.IdentityCollection parcelContext$$2) {
        int int$$0$$ = parcel$$2 .readInt() ;
        if (parcelContext$$2 .containsKey(int$$0$$)) {
            // A reserved but unfilled identity means that object is still being built, so a
            // reference back to it forms a cycle that cannot be resolved.
            if (parcelContext$$2 .isReserved(int$$0$$)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.") ;
            }
            return (Unlocks) parcelContext$$2 .get(int$$0$$) ;
        } else {
            int identity$$2 = parcelContext$$2 .reserve();
            // Java evaluates these nine readInt calls left to right, so they feed the constructor
            // parameters in the same order that write used.
            Unlocks unlocks$$1$$ = new Unlocks(parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt() , parcel$$2 .readInt()) ;
            // The instance is stored under both the reserved slot and the identity read from the
            // parcel, so later references to that identity return this same object.
            parcelContext$$2 .put(identity$$2, unlocks$$1$$) ;
            parcelContext$$2 .put(int$$0$$, unlocks$$1$$) ;
            return unlocks$$1$$;
        }
    }

}
