/*
 * Holds the image view of a photo-list item row, filled by ButterKnife from the item view in the
 * constructor.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class KindredPhotoItemViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.photoImageView)
	ImageView photoImageView;

	public KindredPhotoItemViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}
