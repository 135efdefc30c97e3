/*
 * Holds the date text view of one list header row, which ButterKnife assigns from the row view
 * given to the constructor.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class KindredVideoHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(com.sylavo.tfam.R.id.date)
    TextView dateTextView;

    KindredVideoHeaderViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
