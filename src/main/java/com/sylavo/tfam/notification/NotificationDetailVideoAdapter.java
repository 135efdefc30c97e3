/*
 * Shows a list of videos in a RecyclerView with the latest date first, each row carrying a
 * thumbnail and a minutes:seconds length, and reports taps by video id. The constructor sorts the
 * caller's list in place and keeps it. Each bind asks the supplied resolver for a thumbnail URL
 * built from the video's object name, then either loads that URL with Glide or clears the image,
 * and finally formats the length. The listener is read when a tap happens, so setListener can come
 * before or after binding.
 */
package com.sylavo.tfam.notification;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Video;
import com.sylavo.tfam.storage.ThumbnailUrlResolver;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NotificationDetailVideoAdapter extends RecyclerView.Adapter<NotificationDetailVideoAdapter.VideoViewHolder> {

    private final LayoutInflater inflater;
    private final List<Video> videos;
    private VideoClickListener listener;
    private ThumbnailUrlResolver urlResolver;
    private RequestOptions glideOptions = new RequestOptions().centerCrop().placeholder(2131231022).error(2131231021);

    public NotificationDetailVideoAdapter(Context context, List<Video> videos, ThumbnailUrlResolver urlResolver) {
        // Newest videos first
        Collections.sort(videos, new Comparator<Video>() {
            @Override
            public int compare(Video o1, Video o2) {
                // The reversed arguments give descending dates, so the video with the latest date
                // is at position 0.
                return Long.compare(o2.getVideoDate(), o1.getVideoDate());
            }
        });
        inflater = LayoutInflater.from(context);
        this.videos = videos;
        this.urlResolver = urlResolver;
    }

    public interface VideoClickListener {
        void onItemClick(int id);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        final Video video = videos.get(position);

        String thumbnailAddress = video.getThumbnailObjectName();
        int videoLengthInMillis = video.getLength();

        // A null or empty URL skips the Glide load entirely and clears the recycled image.
        final String url = urlResolver.getThumbnailUrl(inflater.getContext(), thumbnailAddress);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(holder.itemView.getContext())
                    .load(url)
                    .apply(glideOptions)
                    .into(holder.imageView);
        } else {
            // Cancelling any pending load matters because holders are recycled: without it, a
            // request started for an earlier row could still finish into this view.
            Glide.with(holder.itemView.getContext()).clear(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }

        // The length is in milliseconds and is truncated to whole seconds: 125999 ms gives 125 s,
        // shown as 2:05. Seconds are zero-padded but minutes are not, so a 3600000 ms video shows
        // 60:00.
        int totalSeconds = videoLengthInMillis / 1000;
        int mins = totalSeconds / 60;
        int secs = totalSeconds % 60;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        holder.timeView.setText(String.format(Locale.ENGLISH, "%d:%02d", mins, secs));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while no listener is set are dropped.
                if (listener != null) {
                    listener.onItemClick(video.getVideoId());
                }
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131558785, parent, false);
        return new VideoViewHolder(view);
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    static final class VideoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        ImageView imageView;
        @BindView(R.id.time)
        TextView timeView;

        VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
