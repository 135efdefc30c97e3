/*
 * Pages through full-screen photos from the photo content provider in a ViewPager2, starting at
 * the photo id passed in the intent. onCreate rejects an intent without "photo_id", restores the
 * saved pager position and starts a CursorLoader. The loader can be limited to the ids in the
 * optional "feed_ids" list and sorts rows newest first by photo_date. When the cursor arrives,
 * onLoadFinished picks a start position only if none was restored, installs a cursor-backed
 * adapter and moves the pager there. Each page selection records a view of that photo and stores
 * the position for state saving. As ToolbarListener and ToolbarStateProvider, the activity toggles
 * its toolbar on photo taps and publishes each new visibility so the page fragments can follow it.
 */
package com.sylavo.tfam.kindred;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sylavo.tfam.R;

import app.extensions.ViewExtensionsKt;

import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

import provider.PhotoContract;

public class KindredPhotoDetailActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, KindredPhotoDetailFragment.ToolbarListener, KindredPhotoDetailFragment.ToolbarStateProvider {
    ViewPager2 pager;
    Toolbar toolbar;

    /**
     * Subscribers only receive changes made after they subscribe, so a fragment reads
     * getToolbarVisibility for the current state. toSerialized orders onNext calls that come from
     * different threads.
     */
    private final io.reactivex.rxjava3.subjects.Subject<Integer> visibilitySubject =
            io.reactivex.rxjava3.subjects.PublishSubject.<Integer>create().toSerialized();

    /**
     * Saved and restored by Icepick. -1 means no position has been chosen yet, so onLoadFinished
     * must search for the target photo.
     */
    @icepick.State
    int pagerPosition;

    ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
                // The adapter is only set in onLoadFinished. Before that, no view is recorded but
                // the position is still stored.
                PhotoPagerAdapter adapter = (PhotoPagerAdapter) pager.getAdapter();
                if (adapter != null) {
                    long photoId = adapter.getPhotoIdAt(position);
                    KindredMediaViewService.Companion.recordView(true, (int) photoId);
                }
            pagerPosition = position;
        }
    };

    /**
     * Scans forward with moveToNext and returns the row index of the first row whose photo_id
     * equals the intent's id. For rows with ids 9, 7, 4 and target 7 it returns 1. It returns 0
     * when the extra is absent or no row matches, and leaves the cursor moved, which the adapter
     * tolerates because it repositions by moveToPosition.
     */
    private int findPhotoPosition(@NonNull Cursor cursor) {
        long photoId = getIntent().getLongExtra("photo_id", -1);

        if (photoId == -1) {
            return 0;
        }

        int index = cursor.getColumnIndex("photo_id");

        while (cursor.moveToNext()) {
            long id = cursor.getLong(index);

            if (id == photoId) {
                return cursor.getPosition();
            }
        }

        return 0;
    }

    public static Intent createIntent(@NonNull Context context, long photoId) {
        Intent intent = new Intent(context, KindredPhotoDetailActivity.class);
        intent.putExtra("photo_id", photoId);

        return intent;
    }

    /**
     * Unlike createIntent, this also passes the feed ids, so the pager only covers those photos.
     */
    public static Intent createIntentWithFeed(@NonNull Context context, long photoId, @NonNull ArrayList<Integer> feedIds) {
        Intent intent = new Intent(context, KindredPhotoDetailActivity.class);
        intent.putExtra("photo_id", photoId);
        intent.putExtra("feed_ids", feedIds);

        return intent;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }

    @NonNull
    @Override
    public Observable<Integer> visibilityChanges() {
        return visibilitySubject;
    }

    @Override
    public int getToolbarVisibility() {
        return toolbar.getVisibility();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.kindred_feed_detail);

        FrameLayout container = (FrameLayout) findViewById(R.id.feed_detail_container);
        ViewExtensionsKt.setInsetPadding(container, 0, 0, 0, 0);

        this.pager = findViewById(R.id.pager);
        this.toolbar = findViewById(R.id.toolbar);
        View rootView = findViewById(android.R.id.content);

        rootView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Without a photo id there is nothing to open, so the screen closes before the page
        // callback or the loader is set up.
        long targetPhotoId = getIntent().getLongExtra("photo_id", -1);

        if (targetPhotoId == -1) {
            Toast.makeText(getApplicationContext(), R.string.error_photo_not_found, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // On recreation Icepick brings back pagerPosition, so the pager returns to the last viewed
        // page instead of the intent's photo.
        if (savedInstanceState == null) {
            pagerPosition = -1;
        } else {
            icepick.Icepick.restoreInstanceState(this, savedInstanceState);
        }

        pager.registerOnPageChangeCallback(pageChangeListener);

        Bundle loaderArgs = new Bundle();
        // The list is null for intents from createIntent, and onCreateLoader then loads every
        // photo.
        loaderArgs.putIntegerArrayList("loader_feed_ids", getIntent().getIntegerArrayListExtra("feed_ids"));

        // initLoader reuses an existing loader with id 0 after a configuration change instead of
        // querying again.
        getSupportLoaderManager().initLoader(0, loaderArgs, this);
    }

    @Override
    protected void onDestroy() {
        pager.unregisterOnPageChangeCallback(pageChangeListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        icepick.Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Whatever state toggleToolbar left, the toolbar is shown again when the screen restarts.
        // This call does not go through visibilitySubject, so fragments learn it only through
        // getToolbarVisibility.
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        toolbar.setVisibility(View.GONE);
        super.onStop();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored and the pager keeps its current adapter.
        if (cursor == null) {
            return;
        }

        // Zero rows, for example feed ids that match no stored photo, closes the screen with the
        // not-found message.
        if (cursor.getCount() == 0) {
            Toast.makeText(getApplicationContext(), R.string.error_photo_not_found, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A restored position is used as it is, without checking that it still points at the same
        // photo.
        if (pagerPosition <= -1) {
            pagerPosition = findPhotoPosition(cursor);
        }

        // Each delivered cursor gets a new adapter, so the pages always read the latest cursor.
        pager.setAdapter(new PhotoPagerAdapter(this, cursor));
        pager.setCurrentItem(pagerPosition);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        List<Integer> feedIds = args.getIntegerArrayList("loader_feed_ids");
        String selection = null;

        if (feedIds != null && !feedIds.isEmpty()) {
            // Turns the list [3, 8, 15] into "photo_id IN (3,8,15)". A null or empty list leaves
            // the selection null, so every row is loaded.
            selection = "photo_id IN (" + TextUtils.join(",", feedIds) + ")";
        }

        // A null projection returns all columns. Newest-first order makes page 0 the latest photo.
        return new CursorLoader(this, PhotoContract.CONTENT_URI, null, selection, null, "photo_date DESC");
    }

    @Override
    public void toggleToolbar() {
        // Only VISIBLE switches to GONE; any other state, INVISIBLE included, becomes VISIBLE.
        toolbar.setVisibility((toolbar.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE);
        visibilitySubject.onNext(toolbar.getVisibility());
    }

    /**
     * Builds one page fragment per cursor row from that row's photo_id. All lookups share the one
     * cursor and reposition it each time.
     */
    private static final class PhotoPagerAdapter extends FragmentStateAdapter {
        private final Cursor cursor;
        private final int photoIdColumn;

        PhotoPagerAdapter(@NonNull FragmentActivity activity, @NonNull Cursor cursor) {
            super(activity);
            this.cursor = cursor;
            // Throws at construction if the cursor has no photo_id column, so a bad cursor fails
            // here rather than on a page.
            this.photoIdColumn = cursor.getColumnIndexOrThrow("photo_id");

        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return KindredPhotoDetailFragment.newInstance(getPhotoIdAt(position));
        }

        /**
         * Returns -1 for a position outside the cursor's rows.
         */
        public long getPhotoIdAt(int position) {
            if (cursor.moveToPosition(position)) {
                return cursor.getLong(photoIdColumn);
            }

            return -1;
        }

    }
}
