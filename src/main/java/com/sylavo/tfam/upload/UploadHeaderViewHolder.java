/*
 * Holds the title text and button of a header row, bound from the row view when the holder is
 * created.
 */
package com.sylavo.tfam.upload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;

public class UploadHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title) TextView titleView;
    @BindView(R.id.button) Button button;

    public UploadHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
