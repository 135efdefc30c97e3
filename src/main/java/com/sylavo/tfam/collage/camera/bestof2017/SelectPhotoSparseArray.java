/*
 * Sparse array of SelectPhoto keyed by collage slot, with put limited to keys 0 to 4, which can be
 * passed between activities as a Parcelable. getDates and getUrls flatten it into lists indexed by
 * slot. Parcelling writes the count, the keys and the values in that order, and the private
 * constructor reads them back through put, so a parcel with a key outside the range fails with
 * IllegalArgumentException.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

class SelectPhotoSparseArray extends SparseArray<SelectPhoto> implements Parcelable {
    @Override
    public void put(int key, SelectPhoto value) {
        // Keys 0 to 4 match the five slots the activity fills.
        if (key < 0 || key >= 5) {
            throw new IllegalArgumentException("key must be 0 <= key < 5");
        }
        super.put(key, value);
    }

    List<Long> getDates() {
        List<Long> dates = new ArrayList<>();
        // Looks up keys 0 to the highest key and adds null for any key that has no photo.
        int size = size() == 0 ? 0 : keyAt(size() - 1) + 1;
        for (int i = 0; i < size; i++) {
            if (get(i) == null) {
                dates.add(null);
            } else {
                dates.add(get(i).getDate());
            }
        }
        return dates;
    }

    List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        // Same layout as getDates: keys {0, 3} give a list of size 4 with nulls at 1 and 2, and an
        // empty array gives an empty list.
        int size = size() == 0 ? 0 : keyAt(size() - 1) + 1;
        for (int i = 0; i < size; i++) {
            if (get(i) == null) {
                urls.add(null);
            } else {
                urls.add(get(i).getUrl());
            }
        }
        return urls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int size = size();

        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];

        for (int i = 0; i < size; i++) {
            keys[i] = keyAt(i);
            values[i] = valueAt(i);
        }

        dest.writeInt(size);
        dest.writeIntArray(keys);
        dest.writeParcelableArray(values, flags);
    }

    /**
     * A ClassLoaderCreator, so the loader given to createFromParcel reaches readParcelableArray;
     * the one-argument form passes null.
     */
    public static final Parcelable.Creator<SelectPhotoSparseArray> CREATOR = new ClassLoaderCreator<SelectPhotoSparseArray>() {

        @Override
        public SelectPhotoSparseArray createFromParcel(Parcel source, ClassLoader loader) {
            return new SelectPhotoSparseArray(source, loader);
        }

        @Override
        public SelectPhotoSparseArray createFromParcel(Parcel source) {
            return new SelectPhotoSparseArray(source, null);
        }

        @Override
        public SelectPhotoSparseArray[] newArray(int size) {
            return new SelectPhotoSparseArray[size];
        }
    };

    SelectPhotoSparseArray() {
        super();
    }

    private SelectPhotoSparseArray(Parcel in, ClassLoader loader) {
        super();
        int size = in.readInt();
        int[] keys = new int[size];
        in.readIntArray(keys);
        Parcelable[] values = in.readParcelableArray(loader);

        for(int i = 0; i < size; i++) {
            // Goes through the checked put, so the key range also holds for arrays read from a
            // parcel.
            put(keys[i], (SelectPhoto) values[i]);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
