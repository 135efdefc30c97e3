/*
 * Lists a feed's videos, newest first, each with a thumbnail and a minutes:seconds length, and
 * reports taps as video ids through OnVideoClickListener. The constructor sorts the given list in
 * place. Each bind asks the S3ClientSource to presign the thumbnail's object name and loads the
 * result with Glide. The activity calls notifyDataSetChanged when the session changes, and that
 * rebinding repeats the presign step.
 */
package com.sylavo.tfam.notification;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Video;

import app.cloud.S3ClientSource;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 *  Recycler view adapter for displaying videos in a notification detail
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final List<Video> videos;
    private final LayoutInflater inflater;
    private OnVideoClickListener videoClickListener;
    /**
     * Used on every bind to turn a thumbnail object name into a loadable URL.
     */
    private S3ClientSource thumbnailLoader;

    private RequestOptions imageOptions = new RequestOptions()
            .dontAnimate()
            .placeholder(R.drawable.famm_photo_placeholder)
            .error(R.drawable.famm_photo_error);

    public VideoAdapter(Context context, List<Video> videos, S3ClientSource thumbnailLoader) {
        // Sorts the caller's list itself, newest video first.
        Collections.sort(videos, (v1, v2) -> compareVideoDates(v1, v2));

        this.inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.thumbnailLoader = thumbnailLoader;
    }

    /**
     * A descending comparison: with dates 100 and 300, compare(100, 300) returns a positive value, so
     * the video dated 300 comes first.
     */
    private static int compareVideoDates(Video video1, Video video2) {
        return Long.compare(video2.getVideoDate(), video1.getVideoDate());
    }

    public void setOnVideoClickListener(OnVideoClickListener videoClickListener) {
        this.videoClickListener = videoClickListener;
    }

    private void onVideoTapped(Video video, View view) {
        if (videoClickListener != null) {
            videoClickListener.onVideoClick(video.getVideoId());
        }
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_notification_media, parent, false);

        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int index) {
        final Video video = videos.get(index);
        String thumbnail = video.getThumbnailObjectName();
        int duration = video.getLength();
        // Called on every bind, so a rebind after the session changes yields a fresh URL.
        String thumbnailUrl = thumbnailLoader.presignUrl(inflater.getContext(), thumbnail);

        // An empty URL loads nothing. The branch below clears any Glide request and image left on
        // a recycled row, so the row does not show another video's thumbnail.
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            Glide.with(holder.itemView.getContext())
                    .load(thumbnailUrl)
                    .apply(imageOptions)
                    .into(holder.thumbnail);
        } else {
            Glide.with(holder.itemView.getContext()).clear(holder.thumbnail);
            holder.thumbnail.setImageDrawable(null);
        }

        // getLength is treated as milliseconds and integer division drops the remainder: 125,500
        // becomes 125 seconds, giving 2 minutes and 5 seconds.
        duration = duration / 1000;
        int minutes = duration / 60;
        int seconds = duration % 60;

        // %02d pads the seconds, so 2 and 5 display as "2:05". The English locale keeps the digits
        // ASCII.
        holder.duration.setText(String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds));

        // Set again on each bind so a recycled row reports the video it now shows.
        holder.itemView.setOnClickListener((View view) -> onVideoTapped(video, view));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public interface OnVideoClickListener {
        void onVideoClick(int videoId);
    }

    static final class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView duration;

        /**
         * Looks up both views once, and reuses the same photoThumbnail id that the photo rows use.
         */
        VideoViewHolder(View itemView) {
            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.photoThumbnail);
            duration =(TextView) itemView.findViewById(R.id.duration);
        }
    }
}
