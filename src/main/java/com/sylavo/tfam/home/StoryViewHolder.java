/*
 * Holds the views of one story row and binds them by ID in the constructor. The fields are
 * package-private because the binding class assigns them directly.
 */
package com.sylavo.tfam.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

class StoryViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.story_title)
    View storyTitle;

    @BindView(R.id.story_item)
    View storyItem;

    @BindView(R.id.sample_title)
    TextView sampleTitleTextView;

    @BindView(R.id.preview_image)
    ImageView previewImageView;

    @BindView(R.id.content)
    View contentView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.target_date)
    TextView targetDateTextView;

    @BindView(R.id.album_title)
    TextView albumTitle;

    StoryViewHolder(View itemView) {
        super(itemView);
        // Binding in the constructor makes every field usable as soon as the holder exists.
        ButterKnife.bind(this, itemView);
    }
}
