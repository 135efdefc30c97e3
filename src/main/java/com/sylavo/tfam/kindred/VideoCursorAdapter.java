/*
 * Lays out videos from a database cursor in a RecyclerView: row 0 is a child text header, each
 * later row maps to cursor row position - 1, and a cursor row whose video id is 0 is drawn as a
 * year/month header instead of a video. With no cursor or an empty one the list shows a single
 * empty-state row. swapCursor replaces the cursor, resolves its column indexes and rebinds
 * everything; subclasses supply the thumbnail URL and the action for a tapped video. It also gives
 * the fast scroller a bubble label per position.
 */
package com.sylavo.tfam.kindred;

import com.bumptech.glide.request.RequestOptions;

import app.network.Logger;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public class VideoCursorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements FammFastScroller.FastScrollAdapter
{
    private Cursor cursor;

    /**
     * Column indexes into the current cursor, resolved by name in swapCursor; -1 means no cursor
     * is set or the column is missing.
     */
    private int yearColumn = 1;
    private int monthColumn = 1;
    private int idColumn = -1;
    private int videoIdColumn = -1;
    private int thumbnailColumn = -1;
    private int lengthColumn = -1;
    private RequestOptions placeholderOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.placeholder_scaled)
            .error(R.drawable.placeholder);



    /**
     * Returns the video id in the given cursor row, or -2 when there is no cursor or the row is
     * out of range, a value distinct from the 0 used for date headers.
     */
    private long getVideoId(int position)
    {
        if (cursor != null && cursor.moveToPosition(position))
        {
            return cursor.getLong(videoIdColumn);
        }

        return -2;
    }

    private void onVideoClick(VideoViewHolder holder, View view)
    {
        // The position is read at tap time and shifted by one for the header row; if the holder is
        // no longer bound, getBindingAdapterPosition gives -1, the cursor move to -2 fails and -2
        // is passed on.
        onVideoSelected(getVideoId(holder.getBindingAdapterPosition() - 1));
    }

    /**
     * Called when a video is selected; subclasses provide the behaviour.
     */
    protected void onVideoSelected(long videoId)
    {
        throw new NullPointerException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        final Context context = holder.itemView.getContext();
        if (holder instanceof ChildTextViewHolder)
        {
            ((ChildTextViewHolder) holder).bindChildText(context);
        }
        else if (holder instanceof YearHeaderViewHolder)
        {
            YearHeaderViewHolder headerHolder = (YearHeaderViewHolder) holder;
            // Adapter position minus one because row 0 is the child text header; for example
            // position 3 reads cursor row 2.
            if (cursor != null && cursor.moveToPosition(position - 1))
            {
                final int year = cursor.getInt(yearColumn);
                final int month = cursor.getInt(monthColumn);
                headerHolder.dateView.setText(context.getString(R.string.kindred_year_label, year, month));
            }
        }
        else if (holder instanceof VideoViewHolder)
        {
            VideoViewHolder actualHolder = (VideoViewHolder) holder;
            if (cursor != null && cursor.moveToPosition(position - 1))
            {
                final String thumbnailObjectName = cursor.getString(thumbnailColumn);
                final int length = cursor.getInt(lengthColumn);
                final String thumbnailUrl = getThumbnailUrl(thumbnailObjectName);
                // An empty URL shows the static placeholder without starting a Glide load;
                // otherwise Glide crops, shows the scaled placeholder while loading and the plain
                // placeholder on failure.
                if (TextUtils.isEmpty(thumbnailUrl))
                {
                    actualHolder.thumbnailView.setImageResource(R.drawable.placeholder_scaled);
                }
                else
                {
                    Glide.with(holder.itemView.getContext())
                            .load(thumbnailUrl)
                            .apply(placeholderOptions)
                            .into(actualHolder.thumbnailView);
                }

                actualHolder.lengthView.setText(Logger.formatDuration(length));
            }
        }
    }

    /**
     * Get the url of the thumbnail; subclasses provide it.
     */
    protected String getThumbnailUrl(String thumbnailObjectName)
    {
        throw new NullPointerException();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types match getItemViewType: 1 date header, 2 empty state, 3 child text header, and
        // anything else a video row.
        switch (viewType)
        {
            case 1:
            {
                return new YearHeaderViewHolder(inflater
                        .inflate(R.layout.item_kindred_date_header, parent, false));
            }

            case 2:
            {
                return new EmptyViewHolder(inflater
                        .inflate(R.layout.item_kindred_empty, parent, false));
            }

            case 3:
            {
                return ChildTextViewHolder.Companion.create(parent);
            }

            default:
            {
                VideoViewHolder holder = new VideoViewHolder(
                        inflater.inflate(R.layout.item_kindred_video, parent, false));
                // The listener is attached once per holder, not per bind, so it must read the
                // position when clicked.
                holder.itemView.setOnClickListener(view -> onVideoClick(holder, view));
                return holder;
            }
        }
    }

    /**
     * Rebinds every row, for example after the thumbnail session or the cached family changed.
     */
    void refresh()
    {
        notifyDataSetChanged();
    }

    boolean isVideoItem(int position)
    {
        return getItemViewType(position) == 0;
    }

    public Cursor swapCursor(Cursor cursor)
    {
        // Swapping in the same cursor changes nothing and returns null rather than the current
        // cursor.
        if (cursor == this.cursor)
        {
            return null;
        }

        // The previous cursor is returned, not closed here.
        Cursor oldCursor = this.cursor;

        this.cursor = cursor;

        if (this.cursor != null)
        {
            idColumn = this.cursor.getColumnIndex(BaseColumns._ID); // used for item ids
            videoIdColumn = this.cursor.getColumnIndex("video_id"); // used for selecting videos by id
            thumbnailColumn = this.cursor.getColumnIndex("thumbnail_object_name"); // used for thumbnails
            lengthColumn = this.cursor.getColumnIndex("length"); // used for showing length of videos
            yearColumn = this.cursor.getColumnIndex("year");
            monthColumn = this.cursor.getColumnIndex("month");
        }
        else
        {
            idColumn = -1;
            videoIdColumn = -1;
            thumbnailColumn = -1;
            lengthColumn = -1;
            yearColumn = -1;
            monthColumn = -1;
        }

        notifyDataSetChanged();

        return oldCursor;
    }

    @Override
    public String getBubbleText(Context context, int position)
    {
        if (cursor != null && cursor.moveToPosition(position - 1))
        {
            // Columns are looked up by name on every call rather than through the cached indexes.
            final int year = cursor.getInt(cursor.getColumnIndex("year"));
            final int month = cursor.getInt(cursor.getColumnIndex("month"));
            return context.getString(R.string.kindred_year_label, year, month);
        }
        else
        {
            return null;
        }
    }

    @Override
    public boolean hasLabelAt(int position)
    {
        // Every position reports a label, including the headers and the empty row.
        return true;
    }

    @Override
    public int getItemCount()
    {
        int videoCount = cursor == null ? 0 : cursor.getCount();

        // Example: 3 cursor rows give 4 items, row 0 being the header; 0 rows give 1 item, the
        // empty view.
        return videoCount == 0 ? 1 : videoCount + 1; // there's either a video count or the empty view
    }

    @Override
    public long getItemId(int position)
    {
        // Reads the _ID column of cursor row position; 0 when there is no cursor or no such row.
        if (cursor != null && cursor.moveToPosition(position))
        {
            return cursor.getLong(idColumn);
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position)
    {
        int videoCount = cursor == null ? 0 : cursor.getCount();
        if (videoCount == 0)
        {
            return 2; // empty view
        }

        if (position == 0)
        {
            return 3; // child text header
        }

        // a video id of 0 marks a date header
        return getVideoId(position - 1) == 0 ? 1 : 0;
    }
}
