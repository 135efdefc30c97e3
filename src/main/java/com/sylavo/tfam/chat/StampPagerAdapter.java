package com.sylavo.tfam.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.sylavo.tfam.api.structure.StampPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One page of stamps a package, kept sorted by package id like the category tabs, so a tab's
 * position is its page. Tapping a stamp tells the listener.
 */
class StampPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<StampPackage> stampPackages = new ArrayList<>();
    private OnStampClickListener stampClickListener;

    StampPagerAdapter(Context context) {
        this.context = context;
    }

    void addStampPackage(StampPackage sp) {
        stampPackages.add(sp);
        Collections.sort(stampPackages, (a, b) -> a.getStampPackageId() - b.getStampPackageId());
        notifyDataSetChanged();
    }

    void setOnStampClickListener(OnStampClickListener listener) {
        this.stampClickListener = listener;
    }

    @Override
    public int getCount() {
        return stampPackages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final StampAdapter adapter = new StampAdapter(context, stampPackages.get(position).getStamps());
        final GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, itemPosition, id) -> {
            if (stampClickListener != null) {
                stampClickListener.onStampClicked(adapter.getItem(itemPosition));
            }
        });
        container.addView(grid);
        return grid;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // Pages are rebuilt when packages arrive, since a new package can take an earlier position.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
