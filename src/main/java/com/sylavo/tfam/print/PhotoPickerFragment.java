/*
 * Shows photos from the PhotoContract content provider in a grid, newest first, and passes taps,
 * add requests and scroll state to the host, which must implement PickerListener. newInstance
 * stores the preselected photo id, which onViewCreated gives to the adapter. A CursorLoader
 * started in onViewCreated fills the adapter, and its cursor is swapped out again on reset. The
 * listener is cleared in onDestroyView, so callbacks that arrive after the view is gone are
 * dropped.
 */
package com.sylavo.tfam.print;

import androidx.loader.app.LoaderManager;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import provider.PhotoContract;

import com.sylavo.tfam.R;

public class PhotoPickerFragment extends Fragment implements
    LoaderManager.LoaderCallbacks<Cursor>
{
    RecyclerView recyclerView;

    private PrintPhotoCursorAdapter adapter;
    private PickerListener listener;

    public static PhotoPickerFragment newInstance(int selectedPhotoId) {
        Bundle args = new Bundle();
        // onViewCreated reads this argument, so the fragment must be created through newInstance.
        args.putInt("picked_photo_id", selectedPhotoId);
        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement PickerListener.
        listener = (PickerListener)context;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override public void onDestroyView() {
        listener = null;
        recyclerView.clearOnScrollListeners();
        super.onDestroyView();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set again here because onDestroyView clears it and the view can be rebuilt while the
        // fragment stays attached.
        listener = (PickerListener) getContext();

        adapter = new PrintPhotoCursorAdapter(getArguments().getInt("picked_photo_id")) {
            @Override protected void onPhotoSelected(int photoId) {
                if (listener != null) listener.onItemSelected(photoId);
            }

            @Override protected void onAddRequested() {
                if (listener != null) listener.onCameraRequested();
            }
        };

        recyclerView.addItemDecoration(new PhotoSpacingDecoration(getContext()));
        final int spanCount = getResources().getInteger(R.integer.photo_picker_columns);

        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override public int getSpanSize(int position) {
                // Photo items fill a whole row and other items take one cell, so with spanCount 3
                // a photo spans all three columns.
                return adapter.isPhotoPosition(position) ? spanCount : 1;
            }
        };
        // Caches span indexes because each span size depends only on the position.
        spanSizeLookup.setSpanIndexCacheEnabled(true);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setAdapter(adapter);

        // Loader id 0 is reused when the view is rebuilt, so the existing cursor is delivered
        // again instead of a new query.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // A null projection returns every column, and rows are ordered by photo_date newest first,
        // with ties ordered by ascending _id.
        return new CursorLoader(getContext(), PhotoContract.CONTENT_URI, null, null, null, "photo_date DESC, _id");
    }

    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (adapter != null) adapter.swapCursor(data);
    }

    @Override public void onLoaderReset(Loader<Cursor> loader) {
        // Swapping in null stops the adapter using the old cursor once the loader releases it.
        if (adapter != null) adapter.swapCursor(null);
    }

    interface PickerListener {
        void onItemSelected(int photoId);
        void onCameraRequested();
        /**
         * Gets the RecyclerView scroll state each time it changes.
         */
        void onScrollStateChanged(int newState);
    }

    /**
     * onDestroyView removes this listener through clearOnScrollListeners.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (listener != null) listener.onScrollStateChanged(newState);
        }
    };
}
