/*
 * Specializes the upload picker for videos: it queries the external video store, reads the maximum
 * count from its arguments and labels each item with the clip length as minutes and seconds.
 */
package com.sylavo.tfam.upload;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.sylavo.tfam.R;

import java.util.concurrent.TimeUnit;

public class VideoUploadFragment extends UploadFragment {
    private int durationColumnIndex = -1;
    private int maxCount;

    /**
     * Stores the limit under the key that a(Bundle) reads back, so instances should come from
     * here.
     */
    public static VideoUploadFragment newInstance(int maxCount) {
        VideoUploadFragment videoUploadFragment = new VideoUploadFragment();

        Bundle args = new Bundle();
        args.putInt("video_max_count", maxCount);
        videoUploadFragment.setArguments(args);

        return videoUploadFragment;
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Without arguments or without the key, the limit is Integer.MAX_VALUE, so there is no
        // cap.
        this.maxCount = getArguments() != null ? getArguments().getInt("video_max_count", Integer.MAX_VALUE) : Integer.MAX_VALUE;
    }

    @Override
    protected Uri getBaseUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected int getLayoutRes() {
        return this.maxCount;
    }

    @Override
    protected void bindItem(UploadItemViewHolder viewHolder, Cursor cursor) {
        // The duration column index is looked up once, on the first bound row, and reused for all
        // later rows and cursors.
        if (durationColumnIndex == -1) {
            durationColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
        }

        long duration = cursor.getLong(durationColumnIndex);
        // Holds total seconds despite its name; 125000 ms gives 125, which yields 5 seconds and 2
        // minutes below.
        long minutes = TimeUnit.MILLISECONDS.toSeconds(duration);
        long seconds = minutes % 60;
        minutes = minutes / 60;
        viewHolder.videoDuration.setText(getString(R.string.video_duration_format, minutes, seconds));
        viewHolder.videoDuration.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getFormatResId() {
        return R.string.video_count_format;
    }

    @Override
    protected boolean isSelectable() {
        return true;
    }

    @Override
    protected String getSelection() {
        return MediaStore.Video.VideoColumns.DATE_TAKEN;
    }
}
