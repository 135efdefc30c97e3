/*
 * Insets every grid item by the same pixel amount on all four sides, read once from a dimension
 * resource, so neighbouring items end up twice that amount apart.
 */
package com.sylavo.tfam.print;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.sylavo.tfam.R;

public class PhotoSpacingDecoration extends RecyclerView.ItemDecoration
{
    private final int padding;

    public PhotoSpacingDecoration(Context context)
    { padding = context.getResources().getDimensionPixelSize(R.dimen.print_photo_spacing); }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(padding, padding, padding, padding);
    }
}
