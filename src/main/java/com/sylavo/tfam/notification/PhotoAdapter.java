/*
 * Lists a feed's photos as thumbnails, newest first, and reports taps as photo ids through
 * OnPhotoClickListener. The constructor sorts the given list in place. Each bind derives a
 * thumbnail URL from the photo URL and loads it with Glide through PhotoRequests.createRequest,
 * using shared placeholder and error drawables.
 */
package com.sylavo.tfam.notification;

import com.bumptech.glide.request.RequestOptions;

import app.network.AppPreferences;
import app.network.ImageUtils;
import com.sylavo.tfam.kindred.PhotoRequests;

import com.bumptech.glide.Glide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Photo;

import java.util.Collections;
import java.util.List;

/**
 *  Recycler view adapter for displaying photos in a notification detail
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    /**
     * This is the caller's list object, already reordered by the constructor, so positions here
     * follow the descending date order.
     */
    private final List<Photo> photos;
    private final LayoutInflater inflater;
    private OnPhotoClickListener photoClickListener;
    private final RequestOptions imageOptions = new RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.famm_photo_placeholder)
            .error(R.drawable.famm_photo_error);

    public PhotoAdapter(Context context, List<Photo> photos) {
        // Collections.sort changes the passed list itself, so the caller's list is also newest
        // first after this call.
        Collections.sort(photos, (p1, p2) -> comparePhotoDates(p1, p2));

        this.inflater = LayoutInflater.from(context);
        this.photos = photos;
    }

    /**
     * A descending comparison: with dates 100 and 300, compare(100, 300) returns a positive value, so
     * the photo dated 300 comes first.
     */
    private static int comparePhotoDates(Photo photo1, Photo photo2) {
        return Long.compare(photo2.getPhotoDate(), photo1.getPhotoDate());
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoClickListener) {
        this.photoClickListener = photoClickListener;
    }

    /**
     * Taps are dropped while no listener is set.
     */
    private void onPhotoTapped(Photo photo, View view) {
        if (this.photoClickListener != null) {
            this.photoClickListener.onPhotoClick(photo.getPhotoId());
        }
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notification_photo, parent, false);

        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int index) {
        final Photo photo = photos.get(index);
        // ImageUtils.toThumbUrl turns the full photo URL into the URL of its thumbnail before it
        // is loaded.
        String thumbUrl = ImageUtils.toThumbUrl(photo.getPhotoUrl());
        // Mode 1 loads the thumbnail through the kindred request builder
        if (1 == AppPreferences.ApplicationModePreferences.getApplicationModeStatus(holder.itemView.getContext())) {
            Glide.with(holder.itemView.getContext())
                    .load(PhotoRequests.
                            createRequest(holder.itemView.getContext(), thumbUrl)
                    )
                    .apply(imageOptions)
                    .into(holder.thumbnail);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(PhotoRequests.
                            createRequest(holder.itemView.getContext(), thumbUrl)
                    )
                    .apply(imageOptions)
                    .into(holder.thumbnail);
        }

        // The listener is replaced on each bind, so a recycled row always reports the photo it
        // currently shows.
        holder.itemView.setOnClickListener((View view) -> onPhotoTapped(photo, view));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int photoId);
    }

    /**
     * Caches the thumbnail view so findViewById runs once per row rather than on every bind.
     */
    static final class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        PhotoViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.photoThumbnail);
        }
    }
}
