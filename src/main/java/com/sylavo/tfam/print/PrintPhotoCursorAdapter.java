/*
 * Shows cursor rows as a grid of month headers and photo cells, with an add button fixed at
 * position 1. Adapter position p maps to cursor row p - 1 for photos and headers, except position
 * 0, whose header reads row 0; rows whose photo_id is -1 become headers. swapCursor replaces the
 * data and redraws everything. A photo tap stores its id as the selection, redraws so the selected
 * cell shrinks, then calls onPhotoSelected. onAddRequested and onPhotoSelected are hooks for
 * subclasses.
 */
package com.sylavo.tfam.print;

import com.bumptech.glide.request.RequestOptions;

import app.network.ImageUtils;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.print.GridViewHolder.AddButtonViewHolder;
import com.sylavo.tfam.print.GridViewHolder.MonthHeaderViewHolder;
import com.sylavo.tfam.print.GridViewHolder.PhotoViewHolder;

class PrintPhotoCursorAdapter extends RecyclerView.Adapter
{
    /**
     * Shared by every photo bind: crops to fill the cell, shows the placeholder while loading and
     * the error drawable when loading fails.
     */
    private RequestOptions options = new RequestOptions().centerCrop()
                                                                   .placeholder(R.drawable.famm_photo_placeholder)
                                                                   .error(R.drawable.famm_photo_error);
    private Cursor cursor;

    /**
     * Id of the highlighted photo; 0 means none, since photoIdAt returns 0 for rows it cannot
     * read.
     */
    private int selectedPhotoId;

    PrintPhotoCursorAdapter(int photoId)
    {
        selectedPhotoId = photoId;
    }

    /**
     * Position p reads row p - 1, so position 3 reads row 2, while position 0 or -1 (NO_POSITION)
     * asks for a negative row, fails and yields 0.
     */
    private int photoIdAt(int position)
    {
        if (cursor == null || !cursor.moveToPosition(position - 1))
        { return 0; }

        return cursor.getInt(cursor.getColumnIndex("photo_id"));
    }

    private boolean isPlaceholderPosition(int position)
    {
        // Position 1 is always the add button, so it never counts as a header even if row 0 has
        // photo_id -1.
        return position != 1 && photoIdAt(position) == -1;
    }

    private void onAddButtonClicked(View v)
    { onAddRequested(); }

    private void onPhotoClicked(PhotoViewHolder holder, View v)
    {
        int photoId = photoIdAt(holder.getAdapterPosition());
        // An unreadable row still reaches the callback, with 0, but leaves the current selection
        // unchanged.
        if (photoId == 0)
        {
            onPhotoSelected(photoId);
            return;
        }

        selectedPhotoId = photoId;
        // Rebinds every cell so the old selection returns to full size and the new one shrinks.
        notifyDataSetChanged();
        onPhotoSelected(selectedPhotoId);
    }

    // Subclasses override this.
    protected void onAddRequested()
    { throw null; }

    // Subclasses override this.
    protected void onPhotoSelected(int photoId)
    { throw null; }

    boolean isPhotoPosition(int position)
    { return getItemViewType(position) == 1; }

    /**
     * Returns the previous cursor without closing it, so the caller owns it; returns null and
     * skips the redraw when the same cursor is passed again.
     */
    public Cursor swapCursor(Cursor c)
    {
        Cursor oldCursor = cursor;
        if (c == oldCursor)
        { return null; }

        cursor = c;
        notifyDataSetChanged();
        return oldCursor;
    }

    @Override
    public long getItemId(int position)
    {
        if (cursor == null || !cursor.moveToPosition(position))
        { return 0L; }

        return cursor.getLong(cursor.getColumnIndex("_id"));
    }

    @Override
    public int getItemViewType(int position)
    {
        // getItemCount is 1 only when the cursor is null or empty; the lone item is then the add
        // button at position 0.
        if (getItemCount() == 1)
        { return 2; }

        if (position == 0)
        { return 1; }

        if (position == 1)
        { return 2; }

        if (isPlaceholderPosition(position))
        { return 1; }

        return 0;
    }

    @Override
    public int getItemCount()
    {
        // One extra item beyond the rows: 5 rows give 6 items, and no rows still give 1.
        int count = 0;
        if (cursor != null)
        { count = cursor.getCount(); }

        if (count == 0)
        { return 1; }

        return count + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType)
        {
            case 2:
            {
                View v = inflater.inflate(R.layout.item_print_photo_add, parent, false);
                AddButtonViewHolder holder = new AddButtonViewHolder(v);
                holder.addButton.setOnClickListener(view -> onAddButtonClicked(view));
                return holder;
            }

            case 1:
            { return new MonthHeaderViewHolder(inflater.inflate(R.layout.item_print_photo_month_header, parent, false)); }

            default:
            {
                View v = inflater.inflate(R.layout.item_print_photo, parent, false);
                PhotoViewHolder holder = new PhotoViewHolder(v);
                holder.itemView.setOnClickListener(view -> onPhotoClicked(holder, view));
                return holder;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (holder instanceof PhotoViewHolder)
        {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (cursor != null && cursor.moveToPosition(position - 1))
            {
                String uri = cursor.getString(cursor.getColumnIndex("photo_uri"));
                if (TextUtils.isEmpty(uri))
                { photoHolder.photoView.setImageResource(R.drawable.famm_photo_placeholder); }
                else
                {
                    Glide.with(holder.itemView.getContext())
                       .load(Uri.parse(uri).getScheme().startsWith("http") ? ImageUtils
                               .toThumbUrl(uri) : uri)
                       .apply(options).into(photoHolder.photoView);
                }

                // Both branches set the scale because holders are recycled; without the reset a
                // reused cell would keep the 0.95 shrink.
                if (selectedPhotoId != 0 && photoIdAt(position) == selectedPhotoId)
                {
                    photoHolder.photoView.setScaleX(0.95f);
                    photoHolder.photoView.setScaleY(0.95f);
                }
                else
                {
                    photoHolder.photoView.setScaleX(1.0f);
                    photoHolder.photoView.setScaleY(1.0f);
                }
            }
        }
        else if (holder instanceof MonthHeaderViewHolder)
        {
            MonthHeaderViewHolder headerHolder = (MonthHeaderViewHolder) holder;
            // Position 0 reads row 0. Later headers read row position - 1, matching photoIdAt.
            if (cursor != null && cursor.moveToPosition(position == 0 ? 0 : position - 1))
            {
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int count = cursor.getInt(cursor.getColumnIndex("count"));
                headerHolder.monthView.setText(headerHolder.monthView.getContext()
                                                                     .getString(R.string.print_photo_month_header, year, month));
                headerHolder.countView.setText(headerHolder.countView.getContext()
                                                                     .getString(R.string.print_photo_month_count, count));
            }
        }
    }
}
