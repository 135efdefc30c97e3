/*
 * Creates a photo picker fragment whose argument bundle holds a maximum photo count and a date
 * filter. The base upload fragment gets the external images content URI and the photo count format
 * string. One factory stores a single date under a key chosen by an operator flag; another stores
 * a start and an end date. The count is read back from the arguments on creation.
 */
package com.sylavo.tfam.upload;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.sylavo.tfam.R;

public class PhotoUploadFragment extends UploadFragment {


    // -- Attributes

    private int maxCount;


    // -- Public Static Methods

    public static PhotoUploadFragment newInstance(int maxCount, long filterDate, int filterDateOp) {
        // Create receiver
        PhotoUploadFragment fragment = new PhotoUploadFragment();

        // Set arguments
        Bundle args = new Bundle();
        args.putInt("photo_max_count", maxCount);

        // Operator 1 stores the date under filter_date; any other value stores it under
        // filter_date_latest. This factory sets only one of the two keys.
        if (filterDateOp == 1) {
            args.putLong("filter_date", filterDate);
        } else {
            args.putLong("filter_date_latest", filterDate);
        }

        fragment.g(args);
        return fragment;
    }

    public static PhotoUploadFragment newInstance(int maxCount, long filterDateEarliest, long filterDateLatest) {
        // Create receiver
        PhotoUploadFragment fragment = new PhotoUploadFragment();

        // Set arguments
        Bundle args = new Bundle();
        args.putInt("photo_max_count", maxCount);
        // Both bounds are stored as given, with no check that start comes before end.
        args.putLong("filter_date_start", filterDateEarliest);
        args.putLong("filter_date_end", filterDateLatest);

        fragment.g(args);
        return fragment;
    }

    public static PhotoUploadFragment newInstanceDefault(int maxCount) {
        // Passes operator 1, so the bundle holds filter_date = -1 next to the count.
        return newInstance(maxCount, -1, 1);
    }


    // -- Public Methods

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Missing arguments and a missing key both give Integer.MAX_VALUE.
        maxCount = n() != null ? n().getInt("photo_max_count", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    }

    @Override
    protected Uri getBaseUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int getLayoutRes() {
        return maxCount;
    }

    @Override
    protected void bindItem(UploadItemViewHolder holder, Cursor cursor) {
        // Nothing needs to be done here for photo cursor
    }

    @Override
    protected int getFormatResId() {
        return R.string.photo_count_format;
    }

    @Override
    protected boolean isSelectable() {
        return false;
    }

    @Override
    protected String getSelection() {
        // Supplies the DATE_TAKEN column name to the base class.
        return MediaStore.Images.Media.DATE_TAKEN;
    }
}
