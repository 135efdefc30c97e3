/*
 * Stand-in for CommonsWare's cwac-merge MergeAdapter, which no registry here serves: one ListAdapter
 * showing views and adapters one after another, with only the members the app calls.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {
    private final List<Object> pieces = new ArrayList<>();
    private final List<Boolean> enabled = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override public void onChanged() { notifyDataSetChanged(); }
        @Override public void onInvalidated() { notifyDataSetInvalidated(); }
    };

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean isEnabled) {
        pieces.add(view);
        enabled.add(isEnabled);
        notifyDataSetChanged();
    }

    public void addAdapter(ListAdapter adapter) {
        pieces.add(adapter);
        enabled.add(true);
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    private static int size(Object piece) {
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getCount() : 1;
    }

    /** The piece holding a position and the position within it. */
    private Object[] locate(int position) {
        for (int i = 0; i < pieces.size(); i++) {
            int n = size(pieces.get(i));
            if (position < n) return new Object[]{i, position};
            position -= n;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override public int getCount() {
        int total = 0;
        for (Object piece : pieces) total += size(piece);
        return total;
    }

    @Override public Object getItem(int position) {
        Object[] at = locate(position);
        Object piece = pieces.get((Integer) at[0]);
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getItem((Integer) at[1]) : piece;
    }

    /**
     * Each row's id is its position here, unlike cwac-merge, which asks the adapter that holds the
     * row for its own item id.
     */
    @Override public long getItemId(int position) {
        return position;
    }

    @Override public boolean areAllItemsEnabled() {
        return false;
    }

    @Override public boolean isEnabled(int position) {
        Object[] at = locate(position);
        Object piece = pieces.get((Integer) at[0]);
        return piece instanceof ListAdapter ? ((ListAdapter) piece).isEnabled((Integer) at[1])
                : enabled.get((Integer) at[0]);
    }

    /**
     * Always one view type here, where cwac-merge adds up the view type counts of its pieces.
     */
    @Override public int getViewTypeCount() {
        return 1;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Object[] at = locate(position);
        Object piece = pieces.get((Integer) at[0]);
        // Adapters always get null for convertView here, so their rows are never recycled;
        // cwac-merge passes the recycled view on.
        return piece instanceof ListAdapter ? ((ListAdapter) piece).getView((Integer) at[1], null, parent)
                : (View) piece;
    }
}
