/*
 * Holds the date text view of a photo-list header row, filled by ButterKnife when the holder is
 * created.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class KindredPhotoHeaderViewHolder extends RecyclerView.ViewHolder {
	@BindView(R.id.date)
	TextView dateTextView;

	KindredPhotoHeaderViewHolder(View itemView) {
		super(itemView);
		// Runs after super so itemView is set before fields are looked up in it.
		ButterKnife.bind(this, itemView);
	}
}
