/*
 * Lists stamp items as images in an adapter view, loading each item's url with Glide. Cell views
 * are reused: a new view gets a holder stored in its tag, and a recycled view's holder is read
 * back from that tag. Only the image request changes for each position.
 */
package com.sylavo.tfam.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StampItem;

import java.util.List;

class StampAdapter extends ArrayAdapter<StampItem> {

    private final LayoutInflater inflater;
    /**
     * Images are fitted inside the cell and cached on disk, bypassing the memory cache.
     */
    private final RequestOptions requestOptions = new RequestOptions().fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true);

    public StampAdapter(Context context, List<StampItem> items) {
        super(context, 0, items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StampViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_stamp, parent, false);
            holder = new StampViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (StampViewHolder) convertView.getTag();
        }

        final String stampUrl = getItem(position).getUrl();
        // Loading into a reused ImageView replaces Glide's earlier request for that view, so a
        // recycled cell shows the new stamp rather than the one it last displayed.
        Glide.with(getContext())
                .load(stampUrl)
                .apply(requestOptions)
                .into(holder.stamp);

        return convertView;
    }

    static final class StampViewHolder {

        @BindView(R.id.stamp_button)
        ImageView stamp;

        public StampViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
