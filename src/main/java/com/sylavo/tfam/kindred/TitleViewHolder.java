/*
 * Keeps the TextView with id date_header_date from a row so a title string can be set on bind.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

public class TitleViewHolder extends RecyclerView.ViewHolder
{
    TextView titleView;

    TitleViewHolder(View itemView)
    {
        super(itemView);

        titleView = itemView.findViewById(R.id.date_header_date);
    }

}
