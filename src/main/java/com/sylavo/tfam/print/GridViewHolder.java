/*
 * Three RecyclerView holders for the print photo grid share one base class: a photo cell, a month
 * header with month and count labels, and an add button. Each one looks up its child views once in
 * its constructor, so binding code reads the fields without further lookups.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;

class GridViewHolder extends RecyclerView.ViewHolder
{
    /**
     * Private, so only the nested holder classes can extend this base.
     */
    private GridViewHolder(View view)
    { super(view); }

    static class PhotoViewHolder extends GridViewHolder
    {
        ImageView photoView;

        PhotoViewHolder(View itemView)
        {
            super(itemView);
            photoView = itemView.findViewById(R.id.image);
        }
    }

    static class MonthHeaderViewHolder extends GridViewHolder
    {
        TextView monthView;
        TextView countView;

        MonthHeaderViewHolder(View itemView)
        {
            super(itemView);
            monthView = itemView.findViewById(R.id.month);
            countView = itemView.findViewById(R.id.count);
        }
    }

    static class AddButtonViewHolder extends GridViewHolder
    {
        View addButton;

        AddButtonViewHolder(View itemView)
        {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_button);
        }
    }
}
