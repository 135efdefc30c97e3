/*
 * Caches the ImageView with id image from an inflated row, so binding code can set a picture
 * without repeating findViewById on every bind.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

public class ImageViewHolder extends RecyclerView.ViewHolder
{
    ImageView imageView;

    public ImageViewHolder(View itemView)
    {
        super(itemView);

        imageView = itemView.findViewById(R.id.image);
    }
}
