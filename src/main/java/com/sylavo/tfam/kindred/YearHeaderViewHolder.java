/*
 * Keeps the date_header_date TextView of a header row, which VideoCursorAdapter fills with the
 * year and month label of the matching cursor row.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

public class YearHeaderViewHolder extends RecyclerView.ViewHolder
{
    TextView dateView;

    YearHeaderViewHolder(View itemView)
    {
        super(itemView);

        dateView = itemView.findViewById(R.id.date_header_date);
    }

}
