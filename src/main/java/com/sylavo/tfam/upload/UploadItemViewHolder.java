/*
 * Holds the four views of one upload list item: the photo, the check box, the selection border and
 * the video duration label, all found by id in the item layout when the holder is made.
 */
package com.sylavo.tfam.upload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class UploadItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.photo)
    ImageView imageView;

    @BindView(R.id.check)
    CheckBox checkMarkView;

    @BindView(R.id.checked_border)
    View checkedBorder;

    @BindView(R.id.video_duration)
    TextView videoDuration;


    public UploadItemViewHolder(View itemView) {
        super(itemView);
        // Fills the annotated fields from itemView; until this returns they are null, and a
        // missing required id fails here.
        ButterKnife.bind(this, itemView);
    }
}
