/*
 * Pairs an address id with an array of Package entries, each a package id and a count, so that
 * both can pass between Android components as Parcelable objects. writeToParcel and the private
 * Parcel constructor must handle the fields in the same order: addressId first, then the array.
 * Package does the same with its two ints.
 */
package com.sylavo.tfam.api.structure;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 住所IDと住所に紐づいたパッケージID、パッケージ数を保持するクラス
 */
public class PackageAddress implements Parcelable {
    private int addressId;
    private Package[] packages;

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getAddressId() {
        return addressId;
    }

    public Package[] getPackages() {
        return packages;
    }

    /**
     * writeTypedArray writes the array length and then each Package through its own writeToParcel;
     * a null array is written as length -1 and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.addressId);
        dest.writeTypedArray(this.packages, flags);
    }

    public PackageAddress(int addressId, Package[] packages) {
        this.addressId = addressId;
        this.packages = packages;
    }

    /**
     * Reads in the same order as writeToParcel; createTypedArray uses Package.CREATOR to rebuild
     * each element.
     */
    private PackageAddress(Parcel in) {
        this.addressId = in.readInt();
        this.packages = in.createTypedArray(Package.CREATOR);
    }

    /**
     * Android looks this field up by name when unmarshalling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<PackageAddress> CREATOR = new Parcelable.Creator<PackageAddress>() {
        @Override
        public PackageAddress createFromParcel(Parcel source) {
            return new PackageAddress(source);
        }

        @Override
        public PackageAddress[] newArray(int size) {
            return new PackageAddress[size];
        }
    };

    /**
     * A plain pair of ints: packageId is written before packageCount and read back in that order.
     */
    public static class Package implements Parcelable {
        private int packageId;
        private int packageCount;

        public Package(int packageId, int packageCount) {
            this.packageId = packageId;
            this.packageCount = packageCount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public int getPackageCount() {
            return packageCount;
        }

        public int getPackageId() {
            return packageId;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.packageId);
            dest.writeInt(this.packageCount);
        }

        /**
         * Package-private, so only CREATOR and other code in this package can build a Package from
         * a parcel.
         */
        Package(Parcel in) {
            this.packageId = in.readInt();
            this.packageCount = in.readInt();
        }

        public static final Parcelable.Creator<Package> CREATOR = new Parcelable.Creator<Package>() {
            @Override
            public Package createFromParcel(Parcel source) {
                return new Package(source);
            }

            @Override
            public Package[] newArray(int size) {
                return new Package[size];
            }
        };
    }
}
