/*
 * Shows the family's media in a grid. A Cursor loader picked by the current MediaFilter feeds the
 * grid, and favorite items span the full row. onCreate builds the adapter, span lookup and layout
 * manager once per instance, observes the view model's photo items, and subscribes to family info
 * and story updates. onCreateView binds views, wires pull-to-refresh and registers the refresh
 * receiver. onActivityCreated starts the loader for the current filter. The loader callbacks swap
 * cursors and clear cached span answers. Results for request 1 relaunch a story or show the growth
 * prompt, and results for request 2 reload the photo items.
 */
package com.sylavo.tfam.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Home;
import com.sylavo.tfam.api.structure.StoryJson;
import com.sylavo.tfam.apiservice.ApiResponse;
import com.sylavo.tfam.apiservice.IntentFactory;
import com.sylavo.tfam.detail.PhotoDetailActivity;
import com.sylavo.tfam.detail.VideoDetailActivity;
import com.sylavo.tfam.feature.ComponentLocator;
import com.sylavo.tfam.growth.GrowthTracker;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.recyclerview.SpacingItemDecoration;
import com.sylavo.tfam.setting.SettingFamilyActivity;
import com.sylavo.tfam.story.StoryActivity;
import com.sylavo.tfam.story.StoryDescriptionActivity;
import com.sylavo.tfam.story.StoryRepository;
import com.sylavo.tfam.sync.PhotoSyncService;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.transfer.UploadListener;
import com.sylavo.tfam.usecase.photo.PhotoItem;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;
import app.calendar.ui.LoadingDialog;

import java.util.List;

public class HomeFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * The host activity must implement this. onAttach casts the context to it, so any other host
     * fails with ClassCastException, and pull-to-refresh calls reloadData.
     */
    public interface RefreshCallbacks {
        void reloadData();
    }

    @BindView(R.id.fast_scroller)
    FammFastScroller fastScroller;

    @BindView(R.id.refresh)
    HackySwipeRefreshLayout refreshLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private Unbinder unbinder;
    private GridLayoutManager layoutManager;
    private GridLayoutManager.SpanSizeLookup spanSizeLookup;
    private PhotoAdapter photoAdapter;
    /**
     * The filter's ID doubles as the loader ID. The popup treats a row whose position equals
     * filter.getId() as the current filter.
     */
    private MediaFilter filter = MediaFilter.ALL;
    private RefreshCallbacks callbacks;

    private GrowthTracker growthTracker;
    /**
     * Set when a story is started again from onActivityResult. Nothing in this class clears it, so
     * afterwards any non-OK result for request 1 checks the growth prompt.
     */
    private boolean storyStarted;

    /**
     * Registered in onCreateView and unregistered in onDestroyView. Any refresh broadcast stops
     * the spinner; the null check covers views cleared by the unbinder. Only the upload-success
     * action also refreshes ComponentLocator.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }

            if ("com.sylavo.tfam.ACTION_PHOTO_UPLOAD_SUCCESS".equals(intent.getAction())) {
                ComponentLocator.refresh(context);
            }
        }
    };

    /**
     * Each finished upload triggers a story refresh. It is registered in onCreate and unregistered
     * in onDestroy.
     */
    private final UploadListener uploadListener = new UploadListener() {
        @Override
        public void onUploaded(String path) {
            StoryRepository.refresh(getActivity());
        }
    };

    private rx.i.b_2 subscriptions = new rx.i.b_2();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(uploadListener,  UploadListener.intentFilter());
        progressDialog = new LoadingDialog(getContext());

        viewModel = ViewModelProviders.of(this).get(HomeFragmentViewModel.class);

        // A null list is ignored, and so is any update that arrives before photoAdapter exists.
        viewModel.getPhotoItems().observe(this, new Observer<List<PhotoItem>>() {
            @Override
            public void onChanged(List<PhotoItem> photoItems) {
                if(photoItems != null) {
                    if (photoAdapter != null) {
                        photoAdapter.setItems(photoItems);
                        photoAdapter.b_(0);
                    }
                }
            }
        });

        viewModel.loadPhotoItems();

        // The adapter, span lookup and layout manager are created once per fragment instance and
        // reused when the view is recreated.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter() {
                // Starting at MAX_VALUE makes the first min pick two thirds of the anchor, and
                // later calls can only shrink it. For example, an anchor of 900 px gives 900/3*2 =
                // 600; a later 1200 px anchor still gives min(600, 800) = 600.
                private int popupWidth = Integer.MAX_VALUE;

                @Override
                protected void openSettings() {
                    // Request code 2 makes onActivityResult reload the photo items.
                    startActivityForResult(SettingFamilyActivity.Companion.createIntent(getActivity()), 2);
                }

                @Override
                protected void onPhotoClick(int position) {
                    startActivity(PhotoDetailActivity.createIntent(getActivity(), position));
                }

                @Override
                protected void onPhotoNameClick(String name) {
                    startActivity(PhotoDetailActivity.createIntent(getActivity(), name));
                }

                @Override
                protected void onVideoClick(int position) {
                    startActivity(VideoDetailActivity.createIntent(getActivity(), position));
                }

                // A null or empty story is ignored. A sample story opens its description, and a
                // real one opens StoryActivity with request code 1.
                @Override
                protected void onStoryClick(View getLastCursor) {
                    StoryJson storyJson = StoryRepository.getInstance().getCurrent().getValue();

                    if (storyJson != null && !storyJson.isEmpty()) {
                        if (storyJson.getStory().isSample()) {
                            startActivity(StoryDescriptionActivity.createIntent(getActivity(), storyJson.getStory()));
                        } else {
                            startActivityForResult(StoryActivity.createIntent(getActivity(), storyJson.getStory()), 1);
                        }
                    }
                }

                @Override
                protected void onFilterClick(final View anchorView) {
                    Context context = getContext();

                    // getContext() is null once the fragment is detached, so no popup is built.
                    if (context == null) {
                        return;
                    }

                    final ListPopupWindow popup = new ListPopupWindow(context);
                    popup.setAnchorView(anchorView);
                    popup.setAdapter(new ArrayAdapter<>(context,
                            android.R.layout.simple_list_item_1,
                            new String[] {
                                    getString(R.string.photo_filter_title_all),
                                    getString(R.string.photo_filter_title_photo),
                                    getString(R.string.photo_filter_title_video),
                                    getString(R.string.photo_filter_title_favorite)
                            }));
                    popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> getLastCursor, View getLastCursor1, int position, long getLastCursor3) {

                            // Picking the row of the current filter only closes the popup and
                            // keeps the loader.
                            if (position == filter.getId()) {
                                popup.dismiss();

                                return;
                            }

                            // The old loader is destroyed before another is started. filter itself
                            // is updated only later, in onLoadFinished, from the new loader's ID.
                            HomeFragment.this.getLoaderManager().destroyLoader(filter.getId());

                            switch(position) {
                                case 0:
                                    HomeFragment.this.getLoaderManager().initLoader(MediaFilter.ALL.getId(), null, HomeFragment.this);
                                    break;

                                case 1:
                                    HomeFragment.this.getLoaderManager().initLoader(MediaFilter.PHOTO.getId(), null, HomeFragment.this);
                                    break;

                                case 2:
                                    HomeFragment.this.getLoaderManager().initLoader(MediaFilter.VIDEO.getId(), null, HomeFragment.this);
                                    break;

                                case 3:
                                    HomeFragment.this.getLoaderManager().initLoader(MediaFilter.FAVORITE.getId(), null, HomeFragment.this);
                                    break;
                            }

                            popup.dismiss();
                        }
                    });

                    popupWidth = Math.min(popupWidth, anchorView.getWidth() / 3 * 2);

                    popup.setWidth(popupWidth);
                    popup.setDropDownGravity(Gravity.END);
                    popup.show();
                }
            };

            // The same resource sets the grid's column count and the width of a favorite item.
            final int spanCount = getResources().getInteger(R.integer.favorite_span_count);

            spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                // Each position maps to 1 for favorite or 0 for not; -1 from get() marks a
                // position not yet checked.
                final SparseIntArray cache = new SparseIntArray();

                @Override
                public void invalidateSpanIndexCache() {
                    super.invalidateSpanIndexCache();
                    cache.clear();
                }

                @Override
                public int getSpanSize(int position) {
                    // A favorite fills the whole row; every other item takes one column.
                    return this.isFavorite(position) ? spanCount : 1;
                }

                private boolean isFavorite(int position) {
                    int cached = cache.get(position, -1);

                    if (cached != -1) {
                        return cached > 0;
                    }

                    boolean favorite = photoAdapter.isFavoriteAt(position);
                    cache.put(position, favorite ? 1 : 0);

                    return favorite;
                }

                @Override
                public int getSpanIndex(int position, int spanCount) {
                    // A full-row item always starts at column 0.
                    if (isFavorite(position)) {
                        return 0;
                    } else {
                        return super.getSpanIndex(position, spanCount);
                    }
                }
            };

            // GridLayoutManager's own span-index cache is on too, so both caches are cleared
            // together in invalidateSpanIndexCache.
            spanSizeLookup.setSpanIndexCacheEnabled(true);

            layoutManager = new GridLayoutManager(this.getContext(), spanCount);
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        // Each family-info emission dismisses the loading dialog and updates the fast scroller. An
        // error only dismisses the dialog, and completion does nothing.
        subscriptions.a(
                ComponentLocator.get().observeFamilyInfo()
                        .b(rx.g.a_2.a())
                        .a(rx.a.b.a_2.a())
                        .b(new rx.k<FamilyManagerInfo>() {
                            @Override
                            public void a_(FamilyManagerInfo info) {
                                handleInfo(info);
                            }

                            @Override
                            public void a(Throwable throwable) {
                                if(progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                            }

                            @Override
                            public void c() {

                            }
                        }));
        // Each story emission refreshes the adapter's story item. photoAdapter already exists here
        // because it is created above.
        subscriptions.a(StoryRepository.getInstance().observe()
                .b(rx.g.a_2.a())
                .a(rx.a.b.a_2.a())
                .c(new rx.b.b_2<ApiResponse<StoryJson>>() {
                    @Override
                    public void a(ApiResponse<StoryJson> storyJsonApiResponse) {
                        photoAdapter.refreshStoryItem();
                    }
                }));

        // The story refresh is requested only after both subscriptions are registered.
        StoryRepository.refresh(getActivity());
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate, so the upload listener lives as long as the
        // fragment instance.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(uploadListener);
        subscriptions.b();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);

        unbinder = ButterKnife.bind(this, view);

        // The cached info may be null. updateFastScroller then leaves the scroller as it is.
        FamilyManagerInfo info = ComponentLocator.get().getCachedFamilyInfo();
        updateFastScroller(info);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner started here is stopped by refreshReceiver when a refresh broadcast arrives,
        // not by this listener.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getActivity().startService(PhotoUploadService.createIntent(HomeFragment.this.getActivity()));
                PhotoSyncService.start(HomeFragment.this.getActivity());

                ComponentLocator.refresh(getActivity());
                StoryRepository.refresh(getActivity());
                viewModel.loadPhotoItems();
                callbacks.reloadData();
            }
        });

        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity()));
        // The layout manager is reused across view recreations, which is why onDestroyView
        // detaches it.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(photoAdapter);

        fastScroller.setRecyclerView(recyclerView);

        // Registered per view and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, IntentFactory.refreshFilter());

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        growthTracker = new GrowthTracker(this.s());
        // The host context must implement RefreshCallbacks.
        callbacks = (RefreshCallbacks) context;
    }

    @Override
    public void onDestroyView() {
        // A LayoutManager can be attached to only one RecyclerView at a time. Detaching it lets
        // the next view reuse the same instance.
        recyclerView.setLayoutManager(null);
        refreshLayout.reset();
        unbinder.unbind();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A recreated view on the same instance reopens the last filter chosen, not ALL.
        getLoaderManager().initLoader(filter.getId(), null, this);
    }

    @Override
    public android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // fromId maps the loader ID back to its MediaFilter, which builds the matching loader.
        return MediaFilter.Companion
                .fromId(id)
                .create(getActivity());
    }

    @Override
    public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor lastCursor) {
        // filter follows the loader that delivered data, so the popup compares against what is
        // actually shown.
        filter = MediaFilter.Companion.fromId(loader.getId());
        photoAdapter.setFilter(filter);

        Cursor previous = photoAdapter.swapCursor(lastCursor);
        // Cached span answers are dropped when a previous cursor is replaced, since positions
        // may now point at different items.
        if (previous != null) {
            spanSizeLookup.invalidateSpanIndexCache();
        }
    }

    @Override
    public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Dropping the cursor also makes every cached span answer stale.
        photoAdapter.swapCursor(null);
        spanSizeLookup.invalidateSpanIndexCache();
    }

    private LoadingDialog progressDialog;
    private HomeFragmentViewModel viewModel;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // Request 1 comes from StoryActivity. An OK result starts the current story again, the
        // same way onStoryClick does.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                StoryJson storyJson = StoryRepository.getInstance().getCurrent().getValue();

                if (storyJson != null && !storyJson.isEmpty()) {
                    if (storyJson.getStory().isSample()) {
                        startActivity(StoryDescriptionActivity.createIntent(getActivity(), storyJson.getStory()));
                    } else {
                        storyStarted = true;
                        startActivityForResult(StoryActivity.createIntent(getActivity(), storyJson.getStory()), 1);
                    }
                }
            } else if (resultCode == 10 || storyStarted) {
                if (growthTracker.shouldShow()) {
                    growthTracker.show();
                }
            }
        } else if (requestCode == 2) {
            viewModel.loadPhotoItems();
        }
    }

    private void handleInfo(final FamilyManagerInfo info) {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }

        updateFastScroller(info);
    }

    /**
     * Shows the fast scroller only when the photo count reaches the resource threshold. With a
     * threshold of 100, for example, 150 photos shows it and 50 hides it. With no home, the
     * visibility is left unchanged.
     */
    private void updateFastScroller(final FamilyManagerInfo info) {

        Home home = info == null ? null : info.getHome();

        if (home != null) {
            int photoCountFastScrollVisible = getResources().getInteger(R.integer.photo_count_fast_scroll_visible);

            if (photoCountFastScrollVisible <= home.getPhotoCount()) {
                // fastScroller is null while no view is bound, for example when family info
                // arrives after onDestroyView.
                if (fastScroller != null) {
                    fastScroller.setVisibility(View.VISIBLE);
                }
            } else {
                if (fastScroller != null) {
                    fastScroller.setVisibility(View.GONE);
                }
            }
        }
    }
}
