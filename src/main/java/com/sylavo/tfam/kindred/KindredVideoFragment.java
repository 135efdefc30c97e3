/*
 * Lists the stored videos in a grid. A CursorLoader reads the video rows newest first into a
 * cursor adapter; video tiles take one column and the other rows span the full width. Pull to
 * refresh enqueues KindredVideoSyncService, whose started and finished local broadcasts switch the
 * refresh spinner on and off. The adapter refreshes on each KindredCache emission and each
 * VideoTokenSource session emission. The receiver and the cache subscription are set up in
 * onCreateView and released in onDestroyView; the adapter is created later, in onViewCreated, so
 * cache emissions that arrive before it exists are skipped.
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

import app.cloud.S3ClientSource;
import app.cloud.VideoTokenSource;

import app.network.Logger;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import contract.VideoProjection;
import decoration.GridItemDecoration;
import io.reactivex.rxjava3.observers.DisposableObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.api.structure.Kindred;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

import java.util.List;

public class KindredVideoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    RecyclerView recyclerView;

    HackySwipeRefreshLayout refreshLayout;
    FammFastScroller fastScroller;

    private VideoCursorAdapter adapter;
    /**
     * Cleared rather than disposed in onDestroyView, so the same container still accepts
     * subscriptions when the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The session value itself is not used; each session emission only triggers adapter.refresh().
     */
    @SuppressWarnings("unused")
    private void refreshAdapter(final S3ClientSource.Session2 session) {
        adapter.refresh();
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private void requestSync() {
        if (getActivity() != null) {
            KindredVideoSyncService.enqueueSync(getContext());
        }
    }

    public static KindredVideoFragment newInstance() {
        return new KindredVideoFragment();
    }

    /**
     * A started broadcast turns the spinner on, a finished one turns it off, and any other action
     * is only logged.
     */
    private final BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (KindredVideoSyncService.startedAction.equals(action)) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
            } else if (KindredVideoSyncService.finishedAction.equals(action)) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            } else {
                Logger.log("no action");
            }
        }
    };

    @Override
    public void onLoaderReset(final @NonNull Loader<Cursor> loader) {
        // Drops the adapter's cursor so the loader can close it.
        adapter.swapCursor(null);
    }

    @Override
    public void onLoadFinished(final @NonNull Loader<Cursor> loader, final Cursor cursor) {
        // The fast scroller appears only when the row count is above the resource threshold; with
        // a threshold of 30, for example, 31 rows show it and 30 hide it.
        if (cursor != null && fastScroller != null && getActivity() != null) {
            final int thresholdCount = getResources().getInteger(R.integer.scroller_threshold_tile);
            fastScroller.setVisibility(cursor.getCount() > thresholdCount ? View.VISIBLE : View.GONE);
        }
        adapter.swapCursor(cursor);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dessavhist_fragment, container, false);
        recyclerView = (RecyclerView) v.findViewById(R.id.tile);
        refreshLayout = (HackySwipeRefreshLayout) v.findViewById(R.id.content_refresh);
        fastScroller = (FammFastScroller) v.findViewById(R.id.fastscroller);
        // Results are moved to the main thread because adapter.refresh() touches the UI.
        disposables.add(KindredCache.getInstance().getObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Pair<Kindred, List<Kid>>>() {
                    @Override
                    public void onNext(Pair<Kindred, List<Kid>> cached) {
                        if (adapter != null) {
                            adapter.refresh();
                        }
                    }

                    @Override
                    public void onError(Throwable e) { e.printStackTrace(); }
                    @Override
                    public void onComplete() { }
                }));
        IntentFilter syncFilter = new IntentFilter();
        syncFilter.addAction(KindredVideoSyncService.startedAction);
        syncFilter.addAction(KindredVideoSyncService.finishedAction);
        // Paired with unregisterReceiver in onDestroyView, so sync broadcasts only reach a live
        // view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(syncReceiver, syncFilter);
        return v;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(syncReceiver);
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Thumbnail names are presigned each time the adapter asks for one. Selecting a tile
        // records a view and then opens the detail screen.
        adapter = new VideoCursorAdapter() {
            @Override
            public String getThumbnailUrl(final String thumbnailName) {
                return VideoTokenSource.getInstance().presignUrl(KindredVideoFragment.this.getContext(), thumbnailName);
            }

            @Override
            public void onVideoSelected(final long videoId) {
                // The id is narrowed to int for the view-recording service.
                KindredMediaViewService.Companion.recordView(false, (int) videoId);
                startActivity(KindredVideoDetailActivity.newIntent(getActivity(), videoId));
            }
        };

        final int columnCount = getResources().getInteger(R.integer.tile_columns);
        // header rows span the whole width, video tiles take one column
        final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With 3 columns, for example, a video tile spans 1 and any other row spans all 3.
                return adapter.isVideoItem(position) ? 1 : columnCount;
            }
        };
        // Caches span indexes; sizes depend only on whether the item at a position is a video.
        spanSizeLookup.setSpanIndexCacheEnabled(true);

        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), columnCount);
        layoutManager.setSpanSizeLookup(spanSizeLookup);

        recyclerView.addItemDecoration(new GridItemDecoration(requireContext()));
        recyclerView.setLayoutManager(layoutManager);
        // Declares that content changes do not change the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        disposables.add(VideoTokenSource.getInstance().observeSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::refreshAdapter));
        refreshLayout.setColorSchemeResources(R.color.princeton);
        refreshLayout.setOnRefreshListener(this::requestSync);
        fastScroller.setRecyclerView(recyclerView);
        // Loader id 0 reconnects to an existing loader when the view is recreated, which
        // redelivers its last cursor through onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Newest video_date first; ties are ordered by _id so rows keep a stable order.
        return new CursorLoader(getContext(), VideoProjection.PROJECTION, null, null, null, "video_date DESC, _id");
    }
}
