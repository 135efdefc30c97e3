/*
 * A RecyclerView view holder for one photo cell: ButterKnife fills imageView from R.id.image when
 * the holder is constructed.
 */
package com.sylavo.tfam.collage.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

class PhotoSelectViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.image)
    ImageView imageView;

    PhotoSelectViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
