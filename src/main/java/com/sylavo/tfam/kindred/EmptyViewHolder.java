/*
 * Wraps the row shown when there is nothing to list; it binds no child views.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder
{
    public EmptyViewHolder(View itemView)
    {
        super(itemView);
    }
}
