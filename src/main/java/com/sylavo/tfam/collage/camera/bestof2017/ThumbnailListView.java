/*
 * Shows a fixed row of five thumbnail slots inflated from one layout, each wrapped in a
 * ThumbnailItem that holds its views, a selected flag and a click callback. Callers pick a slot by
 * index or by the current selection, and image loads run through Glide into that slot's ImageView.
 * Selection is shown only by scaling the slot's image, overlay and title to 95%. A click goes from
 * the item's view to one shared callback and then to the OnItemClickListener, carrying the item's
 * fixed index.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailListView extends LinearLayout {

  /**
   * Slots in layout order; a slot's position here is the index every index-taking method uses and
   * the index reported on click.
   */
  private final List<ThumbnailItem> items = new ArrayList<>();

  public ThumbnailListView(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    inflate(getContext(), 2131558917, this);

    // Indices run 0 to 4 while the visible titles run "5" down to "1", so index 0 is labelled "5"
    // and index 4 is labelled "1".
    items.add(new ThumbnailItem(findViewById(2131363165), 0, "5"));
    items.add(new ThumbnailItem(findViewById(2131363166), 1, "4"));
    items.add(new ThumbnailItem(findViewById(2131363167), 2, "3"));
    items.add(new ThumbnailItem(findViewById(2131363168), 3, "2"));
    items.add(new ThumbnailItem(findViewById(2131363169), 4, "1"));
  }

  /**
   * Marks one slot selected without clearing the others, so several can be selected at once; an
   * index outside 0 to 4 throws IndexOutOfBoundsException from the list.
   */
  void selectItem(int index) {
    items.get(index)
        .setSelected(true);
  }

  void loadImageUri(Uri uri, int index) {
    items.get(index)
        .loadImageUri(uri);
  }

  void loadImageUrl(String url, int index) {
    items.get(index)
        .loadImageUrl(url);
  }

  /**
   * Sets the flag on the given slot and clears it on every other; an index outside 0 to 4 simply
   * clears all five.
   */
  void selectOnly(int index) {
    for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
      items.get(i)
          .setSelected(i == index);
    }
  }

  /**
   * Returns the lowest selected index, or -1 when none is selected; after selectItem(1) and
   * selectItem(3) this returns 1.
   */
  int getSelectedItemIndex() {
    for (int i = 0, itemSize = items.size(); i < itemSize; i++) {
      if (items.get(i).selected) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Loads into the selected slot, or does nothing when no slot is selected.
   */
  void setImageUri(Uri uri) {
    int selectedItemIndex = getSelectedItemIndex();
    if (selectedItemIndex >= 0) {
      loadImageUri(uri, selectedItemIndex);
    }
  }

  void setImageUrl(String url) {
    int selectedItemIndex = getSelectedItemIndex();
    if (selectedItemIndex >= 0) {
      loadImageUrl(url, selectedItemIndex);
    }
  }

  /**
   * Fills slots from the start of the list; three URLs update slots 0 to 2 and leave 3 and 4 as
   * they were, while a sixth entry throws IndexOutOfBoundsException.
   */
  void setImageUrlList(List<String> urlList) {
    for (int i = 0, urlListSize = urlList.size(); i < urlListSize; i++) {
      items.get(i).loadImageUrl(urlList.get(i));
    }
  }

  /**
   * One callback is built and shared by every slot; a null listener is accepted and makes clicks
   * do nothing.
   */
  void setOnItemClickListener(final OnItemClickListener listener) {
    ThumbnailItem.ItemClickCallback callback = new ThumbnailItem.ItemClickCallback() {
      @Override
      public void onItemClick(int position) {
        if (listener != null) {
          listener.onItemClick(position);
        }
      }
    };

    for (int i = 0, itemsSize = items.size(); i < itemsSize; i++) {
      items.get(i)
          .setClickListener(callback);
    }
  }

  interface OnItemClickListener {
    void onItemClick(int index);
  }

  private static class ThumbnailItem {

    private View itemView;
    private ImageView thumbnailView;
    private View overlayView;
    private TextView titleView;

    private boolean selected;
    private ItemClickCallback clickListener;

    private ThumbnailItem(View itemView, final int index, String title) {
      this.itemView = itemView;
      // The handler reads clickListener at click time, so a callback set later still takes effect,
      // and clicks before any is set are ignored.
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onItemClick(index);
          }
        }
      });
      thumbnailView = (ImageView) itemView.findViewById(2131362524);
      overlayView = itemView.findViewById(2131363013);
      titleView = (TextView) itemView.findViewById(2131362526);
      titleView.setText(title);
    }

    private void setSelected(boolean selected) {
      this.selected = selected;
      // Selected slots shrink to 95% of their size; unselecting restores 1.0.
      applyScale(selected ? 0.95f : 1.0f);
    }

    private void setClickListener(ItemClickCallback listener) {
      clickListener = listener;
    }

    /**
     * Only the three child views are scaled; the item's root view keeps its size.
     */
    private void applyScale(float scale) {
      setViewScale(thumbnailView, scale);
      setViewScale(overlayView, scale);
      setViewScale(titleView, scale);
    }

    private void setViewScale(View view, float scale) {
      view.setScaleX(scale);
      view.setScaleY(scale);
    }

    /**
     * The request is tied to the thumbnail view's context, and the loaded drawable is placed on
     * the view only once it is ready.
     */
    private void loadImageUrl(String url) {
      Glide.with(thumbnailView.getContext()).load(url)
          .apply(new RequestOptions()
              .placeholder(2131231022)
              .error(2131231021))
          .into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
              thumbnailView.setImageDrawable(resource);
            }
          });
    }

    private void loadImageUri(Uri uri) {
      // A null uri skips Glide and directly shows the same drawable used as the request
      // placeholder.
      if (uri == null) {
        thumbnailView.setImageResource(2131231022);
      } else {
        Glide.with(thumbnailView.getContext()).load(uri)
            .apply(new RequestOptions()
                .placeholder(2131231022)
                .error(2131231021))
            .into(new SimpleTarget<Drawable>() {
              @Override
              public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                thumbnailView.setImageDrawable(resource);
              }
            });
      }
    }

    private interface ItemClickCallback {
      void onItemClick(int index);
    }

  }

}
