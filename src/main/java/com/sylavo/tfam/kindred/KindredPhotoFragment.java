/*
 * Shows a grid of photos read from a content provider through a CursorLoader and keeps it in step
 * with a background photo sync. onCreateView binds the views, subscribes to the KindredCache
 * observable to redraw the adapter, and registers a local receiver whose sync start and finish
 * broadcasts turn the refresh spinner on and off. onDestroyView undoes both of these.
 * onViewCreated runs after onCreateView, so the bound views are available to it; it builds the
 * adapter and grid layout, wires pull-to-refresh to the sync job, and starts the loader last.
 * onLoadFinished hands each new cursor to the adapter and shows the fast scroller only for long
 * lists.
 */
package com.sylavo.tfam.kindred;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import java.util.List;

import contract.PhotoGridContract;
import decoration.GridItemDecoration;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.network.Logger;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class KindredPhotoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Created in onViewCreated. The cache observer is subscribed earlier, in onCreateView, so it
     * null-checks this field; the loader callbacks can only run after initLoader, which comes
     * after the adapter is built.
     */
    private KindredPhotoGridAdapter adapter;
    private final CompositeDisposable disposables = new CompositeDisposable();
    FammFastScroller fastScroller;
    RecyclerView recyclerView;
    HackySwipeRefreshLayout refreshLayout;
    /**
     * Receives the sync service's start and finish broadcasts. It is registered for exactly these
     * two actions, so the logging branch only runs for an intent without either action.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            String action = intent.getAction();
            if (KindredPhotoSyncService.syncStartedAction.equals(action)) {
                HackySwipeRefreshLayout hackySwipeRefreshLayout = KindredPhotoFragment.this.refreshLayout;
                // The null check keeps the receiver from touching a layout that has not been
                // bound.
                if (hackySwipeRefreshLayout != null) {
                    hackySwipeRefreshLayout.setRefreshing(true);
                }
            } else if (KindredPhotoSyncService.syncFinishedAction.equals(action)) {
                HackySwipeRefreshLayout hackySwipeRefreshLayout = KindredPhotoFragment.this.refreshLayout;
                if (hackySwipeRefreshLayout != null) {
                    hackySwipeRefreshLayout.setRefreshing(false);
                }
            } else {
                Logger.log("no action");
            }
        }
    };

    private void startSync() {
        // Enqueues the sync only while the fragment is attached, because enqueueing needs a
        // Context.
        if (getActivity() != null) {
            KindredPhotoSyncService.enqueueSync(getContext());
        }
    }

    public static KindredPhotoFragment newInstance() {
        return new KindredPhotoFragment();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor when the loader's data is reset, so the grid no longer reads
        // from a cursor the loader is about to release.
        this.adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        FammFastScroller fammFastScroller;
        if (cursor != null && (fammFastScroller = this.fastScroller) != null && getActivity() != null) {
            int fastScrollableLimit = getResources().getInteger(R.integer.num_photo_grid_fast_scrollable_limit);
            // 0 and 8 are View.VISIBLE and View.GONE. For example, with a limit of 100, a cursor
            // of 150 rows shows the scroller and a cursor of 50 rows hides it.
            fammFastScroller.setVisibility(cursor.getCount() > fastScrollableLimit ? 0 : 8);
        }
        // The cursor is swapped even when the scroller was not updated. The scroller is skipped
        // for a null cursor or a detached fragment.
        this.adapter.swapCursor(cursor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_kindred_photo, container, false);
        this.recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        this.refreshLayout = (HackySwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        this.fastScroller = (FammFastScroller) contentView.findViewById(R.id.fastscroll);
        // Cache emissions are delivered on the main thread. Each one redraws the whole grid, so
        // cells that depend on the cached family data are refreshed. The subscription is kept in
        // disposables so that onDestroyView can end it.
        this.disposables.add(KindredCache.getInstance().getObservable().observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<Pair<Kindred, List<Kid>>>() {
            @Override
            public void onNext(Pair<Kindred, List<Kid>> kindredWithKids) {
                if (KindredPhotoFragment.this.adapter != null) {
                    KindredPhotoFragment.this.adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        }));
        IntentFilter filter = new IntentFilter();
        filter.addAction(KindredPhotoSyncService.syncStartedAction);
        filter.addAction(KindredPhotoSyncService.syncFinishedAction);
        // The receiver is registered each time the view is created and paired with the unregister
        // call in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.syncReceiver, filter);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.syncReceiver);
        // clear() disposes the current subscriptions but leaves the composite usable, so a
        // recreated view can add new ones to the same final field.
        this.disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int columns = getResources().getInteger(R.integer.num_photo_grid_columns);
        this.adapter = new KindredPhotoGridAdapter() {
            @Override
            public void onPhotoClicked(int position) {
                // Records the view first and then opens the detail screen at the same adapter
                // position.
                KindredMediaViewService.Companion.recordView(true, position);
                Fragment fragment = KindredPhotoFragment.this;
                fragment.startActivity(KindredPhotoDetailActivity.createIntent(fragment.getContext(), position));
            }
        };
        GridLayoutManager.SpanSizeLookup lookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Photo cells take one column, every other item spans the full row.
                if (KindredPhotoFragment.this.adapter.isPhotoItem(position)) {
                    return 1;
                }
                return columns;
            }
        };
        // Caches span indexes so the grid does not recompute each row's layout by walking all
        // earlier positions.
        lookup.setSpanIndexCacheEnabled(true);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columns);
        layoutManager.setSpanSizeLookup(lookup);
        this.recyclerView.addItemDecoration(new GridItemDecoration(requireContext()));
        this.recyclerView.setLayoutManager(layoutManager);
        // Marks the RecyclerView's own size as independent of adapter content changes, so data
        // updates do not force it to re-measure itself.
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh only enqueues the sync. The spinner is then driven by the sync
        // broadcasts that syncReceiver handles.
        this.refreshLayout.setOnRefreshListener(() -> startSync());
        this.fastScroller.setRecyclerView(this.recyclerView);
        // Loader id 0. Because this call comes after the adapter is assigned, onLoadFinished
        // always finds an adapter.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // A null projection returns all columns. Rows are sorted newest photo_date first, and _id
        // breaks ties so the order stays stable.
        return new CursorLoader(getContext(), PhotoGridContract.CONTENT_URI, null, null, null, "photo_date DESC, _id");
    }
}
