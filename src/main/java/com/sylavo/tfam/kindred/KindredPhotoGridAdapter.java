/*
 * Backs a photo grid with a Cursor whose rows are either month headers or photos, plus one fixed
 * item at list position 0. List position p therefore reads cursor row p - 1, and getItemViewType
 * uses the photo_id column to choose between a header (-1) and an image cell. swapCursor installs
 * a new cursor, caches its column indexes and refreshes the list. Binding, click handling and the
 * fast-scroll bubble text all read the current cursor. An empty or missing cursor shows a single
 * no-media placeholder.
 */
package com.sylavo.tfam.kindred;

import com.bumptech.glide.request.RequestOptions;

import app.network.ImageUtils;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public class KindredPhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  implements FammFastScroller.FastScrollAdapter {
  /**
   * Replaced only through swapCursor, which keeps the cached column indexes in step with it.
   */
  private Cursor cursor;

  /**
   * Column indexes cached from the current cursor. Each is -1 when the column is absent or no
   * cursor is set.
   */
  private int yearColumn = -1;
  private int monthColumn = -1;
  private int idColumn = -1;
  private int photoUriColumn = -1;
  private int photoIdColumn = -1;

  /**
   * Shared by every image cell: crop to fill, with separate drawables for loading and failure.
   */
  private RequestOptions imageOptions = new RequestOptions()
      .centerCrop()
      .placeholder(R.drawable.photo_placeholder)
      .error(R.drawable.photo_error);


  @Override
  public int getItemCount() {
    // Example: 3 rows give 4 items (the fixed first item plus each row), and 0 rows give 1 item,
    // the placeholder.
    int count = cursor == null ? 0 : cursor.getCount();

    if (count == 0) {
      return 1;
    }

    return count + 1;
  }

  @Override public int getItemViewType(int position) {
    int count = cursor == null ? 0 : cursor.getCount();
    // With no rows, the only item is the placeholder, whatever its position.
    if (count == 0) {
      return TYPE_NO_MEDIA;
    }

    if (position == 0) {
      return TYPE_FIRST_IMAGE;
    }

    // Example with rows [header, photo 10, photo 11]: position 1 reads row 0, whose photo_id is
    // -1, so it is a header; position 2 reads row 1, id 10, so it is an image.
    if (isHeaderAt(position - 1)) {
      return TYPE_HEADER;
    }

    return TYPE_IMAGE;
  }

  /** Whether the item at this position is a photo cell, one column of the grid. */
  public boolean isPhotoItem(int position) {
    return getItemViewType(position) == TYPE_IMAGE;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    switch (viewType) {
      case TYPE_NO_MEDIA:
        return new PlaceholderViewHolder(
            inflater
                .inflate(R.layout.list_item_placeholder, parent, false)
        );

      case TYPE_HEADER:
        return new TitleViewHolder(
            inflater
                .inflate(R.layout.photo_grid_title,
                    parent,
                    false)
        );

      case TYPE_FIRST_IMAGE:
        return ChildTextViewHolder.Companion.create(parent);
      default:
        // TYPE_IMAGE
        ImageViewHolder holder = new ImageViewHolder(inflater.inflate(
            R.layout.photo_grid_image,
            parent,
            false));
        // The position is read from the holder at click time, so it reflects where the item is
        // now.
        holder.itemView.setOnClickListener((view) -> {
          this.handleImageClick(holder, view);
        });

        return holder;
    }
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
    Context context = rawHolder.itemView.getContext();

    if (rawHolder
        instanceof ChildTextViewHolder) {
      ChildTextViewHolder holder =
          ((ChildTextViewHolder) rawHolder);

      holder.bindChildText(context);
    } else if (rawHolder instanceof TitleViewHolder) {
      TitleViewHolder holder = (TitleViewHolder) rawHolder;

      // moveToPosition returns false when the row is out of range, leaving the cell unbound.
      if (cursor != null && cursor.moveToPosition(position - 1)) {
        int year = cursor.getInt(yearColumn);
        int month = cursor.getInt(monthColumn);

        holder.titleView.setText(
            context.getString(R.string.photo_section_format, year, month));
      }
    } else if (rawHolder instanceof ImageViewHolder) {
      ImageViewHolder holder =
          (ImageViewHolder) rawHolder;

      if (cursor != null && cursor.moveToPosition(position - 1)) {
        String photoUri = cursor.getString(photoUriColumn);

        // Rows without a URI show the placeholder drawable directly instead of starting a load.
        if (TextUtils.isEmpty(photoUri)) {
          holder.imageView.setImageResource(R.drawable.photo_placeholder);
        } else {
          Glide.with(rawHolder.itemView.getContext())
              .load(
                  PhotoRequests.INSTANCE.createImageRequest(
                      rawHolder.itemView.getContext(), ImageUtils.toThumbUrl(photoUri)))
              .apply(imageOptions)
              .into(holder.imageView);
        }
      }
    }
  }

  private int getPhotoIdAt(int position) {
    if (cursor != null && cursor.moveToPosition(position)) {
      return cursor.getInt(photoIdColumn);
    }
    // -2 means no row: either no cursor or a position out of range. -1 is left for header rows.
    return -2;
  }

  private boolean isHeaderAt(int position) {
    int photoId = getPhotoIdAt(position);
    return photoId == -1;
  }

  /**
   * Takes a list position. Returns true only for a real photo row, never for the fixed first item,
   * a header or a missing row.
   */
  boolean isPhotoPosition(int position) {
    int photoId = getPhotoIdAt(position - 1);
    return photoId != -1 && photoId != -2 && position != 0;
  }

  private void handleImageClick(
      ImageViewHolder rawHolder,
      View v
  ) {
    // Subtracting one turns the adapter position into the cursor row.
    onPhotoClicked(getPhotoIdAt(rawHolder.getBindingAdapterPosition() - 1));
  }

  protected void onPhotoClicked(int photoId) {
    throw new NullPointerException();
  }

  /**
   * Returns null when the same cursor is passed again. Otherwise it returns the previous cursor,
   * which is not closed here.
   */
  public Cursor swapCursor(Cursor newCursor) {
    final Cursor oldCursor = this.cursor;
    if (newCursor == oldCursor) {
      return null;
    }

    this.cursor = newCursor;

    if (this.cursor != null) {
      yearColumn = cursor.getColumnIndex("year");
      monthColumn = cursor.getColumnIndex("month");
      idColumn = cursor.getColumnIndex("_id");
      photoUriColumn = cursor.getColumnIndex("photo_uri");
      photoIdColumn = cursor.getColumnIndex("photo_id");
    } else {
      yearColumn = -1;
      monthColumn = -1;
      idColumn = -1;
      photoUriColumn = -1;
      photoIdColumn = -1;
    }

    notifyDataSetChanged();

    return oldCursor;
  }

  @Override
  public boolean hasLabelAt(int position) {
    return true;
  }

  @Override public String getBubbleText(Context context, int position) {
    // Cursor row is list position minus one, and column indexes are looked up on each
    // call.
    if (this.cursor != null && cursor.moveToPosition(position - 1)) {

      int year =
          cursor.getInt(cursor.getColumnIndex("year"));
      int month =
          cursor.getInt(cursor.getColumnIndex("month"));

      return context.getString(R.string.photo_section_format, year, month);
    }
    return null;
  }

  @Override
  public long getItemId(int position) {
    if (this.cursor != null && cursor.moveToPosition(position)) {
      return cursor.getLong(idColumn);
    }
    return 0;
  }

  /**
   * Distinct view type ids, returned by getItemViewType and switched on in onCreateViewHolder.
   */
  private static final int TYPE_FIRST_IMAGE = 3;
  private static final int TYPE_IMAGE = 0;
  private static final int TYPE_HEADER = 1;
  private static final int TYPE_NO_MEDIA = 2;
}
