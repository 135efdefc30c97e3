/*
 * Shows a row of stamp package tabs, kept sorted by package id, with a bar under the selected tab.
 * Packages arrive one at a time through addStampPackage, and the list is re-sorted and fully
 * refreshed after each one. A tab tap reports its position to the listener and then moves the
 * selection; setSelectedPosition redraws only the old and new rows.
 */
package com.sylavo.tfam.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.StampPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class ChatStampCategoryAdapter extends RecyclerView.Adapter<ChatStampCategoryAdapter.StampCategoryHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Tab images are cached on disk as fetched data and skip the memory cache.
     */
    private final RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true);
    private final List<StampPackage> stampPackages;
    /**
     * Starts at 0, so the first tab shows as selected before any tap.
     */
    private int selectedPosition;
    private OnCategorySelectedListener categoryListener;

    public ChatStampCategoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.stampPackages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return stampPackages.size();
    }

    public void addStampPackage(StampPackage sp) {
        stampPackages.add(sp);
        // Sorting after each add can place a new package before existing ones and shift their
        // positions. For example, adding id 2 to [1, 3] puts it at position 1, which is why the
        // full refresh below redraws every row.
        Collections.sort(stampPackages, new Comparator<StampPackage>() {
            @Override
            public int compare(StampPackage sp, StampPackage sp2) {
                return sp.getStampPackageId() - sp2.getStampPackageId();
            }
        });
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(StampCategoryHolder holder, int position) {
        Glide.with(context)
                .load(stampPackages.get(position).getImageTab())
                .apply(requestOptions)
                .into(holder.stampCategoryButton);
        // Only the selected row shows its bar; every other row sets it to GONE, so a recycled row
        // does not keep a stale bar.
        holder.selectBar.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public StampCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.item_stamp_category, parent, false);
        final StampCategoryHolder holder = new StampCategoryHolder(view);
        holder.stampCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation, because the
                // holder can be rebound to another item after a re-sort.
                int position = holder.getAdapterPosition();
                if (categoryListener != null) {
                    categoryListener.onCategorySelected(position);
                }
                setSelectedPosition(position);
            }
        });
        return holder;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Returns early for an unchanged position. A tap calls the listener, which moves the
        // pager, and the pager's page callback then selects this same position; the later call
        // from onClick stops here.
        if (selectedPosition == this.selectedPosition) return;
        int oldPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        // Both rows are refreshed so the bar moves; for example, moving from 0 to 2 rebinds only
        // rows 0 and 2.
        notifyItemChanged(oldPosition);
        notifyItemChanged(selectedPosition);
    }

    public void setOnCategorySelectedListener(OnCategorySelectedListener listener) {
        this.categoryListener = listener;
    }

    interface OnCategorySelectedListener {
        void onCategorySelected(int categoryPosition);
    }

    static final class StampCategoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stamp_category_button)
        ImageView stampCategoryButton;
        @BindView(R.id.select_bar)
        View selectBar;

        public StampCategoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
