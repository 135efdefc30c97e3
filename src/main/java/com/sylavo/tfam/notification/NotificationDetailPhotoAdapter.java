/*
 * Shows a list of photos in a RecyclerView with the latest date first, loads each image with
 * Glide, and reports taps by photo id. The constructor sorts the caller's list in place and keeps
 * it, so the caller shares both the list and its new order. onCreateViewHolder inflates a row
 * whose holder binds the image view, and onBindViewHolder loads the resolved URL and sets a click
 * handler. The handler reads the listener only when a tap happens, so setListener may be called
 * before or after rows are bound.
 */
package com.sylavo.tfam.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.util.UrlHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationDetailPhotoAdapter extends RecyclerView.Adapter<NotificationDetailPhotoAdapter.PhotoViewHolder> {

    private final LayoutInflater inflater;
    private final List<Photo> photos;
    private PhotoClickListener listener;
    /**
     * Shared by all rows: crops the image to fill the view and shows fixed drawables while loading
     * and on failure.
     */
    private final RequestOptions glideOptions = new RequestOptions().centerCrop().placeholder(2131231022).error(2131231021);

    public NotificationDetailPhotoAdapter(Context context, List<Photo> photos) {
        // Newest photos first
        Collections.sort(photos, new Comparator<Photo>() {
            @Override
            public int compare(Photo o1, Photo o2) {
                // The arguments are reversed so that a later date sorts first: photo dates 100 and
                // 200 end up in the order 200, 100.
                return Long.compare(o2.getPhotoDate(), o1.getPhotoDate());
            }
        });
        inflater = LayoutInflater.from(context);
        this.photos = photos;
    }

    public interface PhotoClickListener {
        void onItemClick(int id);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        final Photo photo = photos.get(position);

        final String url = UrlHelper.resolveUrl(photo.getPhotoUrl());
        Glide.with(holder.itemView.getContext())
                .load(url)
                .apply(glideOptions)
                .into(holder.imageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (listener != null) {
                    listener.onItemClick(photo.getPhotoId());
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131558784, parent, false);
        return new PhotoViewHolder(view);
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView imageView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
