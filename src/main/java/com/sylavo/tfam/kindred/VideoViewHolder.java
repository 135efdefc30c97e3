/*
 * Caches the thumbnail ImageView and length TextView of a video row; VideoCursorAdapter fills them
 * in onBindViewHolder and attaches the click listener in onCreateViewHolder.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

public class VideoViewHolder extends RecyclerView.ViewHolder
{
    ImageView thumbnailView;
    TextView lengthView;

    public VideoViewHolder(View itemView)
    {
        super(itemView);

        thumbnailView = itemView.findViewById(R.id.thumbnail);
        lengthView = itemView.findViewById(R.id.length);
    }
}
