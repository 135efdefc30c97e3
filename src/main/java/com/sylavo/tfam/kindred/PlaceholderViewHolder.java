/*
 * Wraps an inflated placeholder row; it looks up no child views and binds nothing.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class PlaceholderViewHolder extends RecyclerView.ViewHolder
{
    public PlaceholderViewHolder(View itemView)
    {
        super(itemView);
    }
}
