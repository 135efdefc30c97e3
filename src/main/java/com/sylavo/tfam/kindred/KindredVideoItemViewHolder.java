/*
 * Holds the image view and time text view of one video list row, both assigned by ButterKnife from
 * the row view passed to the constructor.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class KindredVideoItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.sylavo.tfam.R.id.video_image_view)
    ImageView videoImageView;
    @BindView(com.sylavo.tfam.R.id.time)
    TextView timeTextView;

    public KindredVideoItemViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
