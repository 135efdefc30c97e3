/*
 * Shows a cursor of stored photos in a ViewPager2, one PhotoDetailFragment per row, starting at
 * the photo named by the intent. onCreate rejects an intent that carries neither a photo id nor a
 * hash, then starts a CursorLoader. onLoadFinished picks the start page once through
 * findPhotoPosition and installs a PhotoPagerAdapter over the returned cursor. The page callback
 * keeps pagerPosition current, so updateFeed can look up the shown photo's id and open the comment
 * screen. Touch events reported by fragments set isCommentButtonTouching, which blocks Up
 * navigation while a comment button is held.
 */
package com.sylavo.tfam.detail;

import ui.DetailHostListener;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.extensions.ViewExtensionsKt;
import icepick.Icepick;
import provider.PhotoContract;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.Comment;
import com.sylavo.tfam.view.PullBackLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays details about photos in a swipeable pager.
 */
public class PhotoDetailActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>,
        PhotoDetailFragment.FeedListener,
        PhotoDetailFragment.TouchListener,
        DetailHostListener,
        PullBackLayout.PullBackCallback {
    /**
     * Opens the pager over all stored photos, starting at the row whose photo_id equals id.
     */
    public static Intent createIntent(Context context, int id) {
        Intent i = new Intent(context, PhotoDetailActivity.class);
        i.putExtra("photo_id", id);
        return i;
    }

    /**
     * Like createIntent, but onCreateLoader turns feedIds into an IN filter, so the pager holds
     * only those photos; a null or empty list shows all of them.
     */
    public static Intent createIntentWithFeedIds(Context context,
                                                 int id,
                                                 ArrayList<Integer> feedIds) {
        Intent i = new Intent(context, PhotoDetailActivity.class);
        i.putExtra("photo_id", id);
        i.putExtra("feed_ids", feedIds);
        return i;
    }

    ViewPager2 pager;
    Toolbar toolbar;

    /**
     * Scans forward from the cursor's current position and returns the first matching row's
     * position, or 0 when nothing matches or the intent carries neither key. A non-empty
     * photo_hash extra takes precedence over photo_id, and then only rows whose photo_id is 0 are
     * compared by hash; for example, with hash "abc" a row with id 5 and hash "abc" is skipped.
     */
    private int findPhotoPosition(Cursor cursor) {
        final int idForPosition = getIntent().getIntExtra("photo_id", -1);
        final String hashForPosition = getIntent().getStringExtra("photo_hash");

        final boolean usesHash = !TextUtils.isEmpty(hashForPosition);

        if (usesHash || idForPosition != -1) {
            final int columnPhotoId = cursor.getColumnIndex("photo_id");
            final int columnPhotoHash = cursor.getColumnIndex("photo_hash");
            // moveToNext starts from the first row only while the cursor is still before its first
            // row, as a freshly loaded cursor is.
            while (cursor.moveToNext()) {
                int photoId = cursor.getInt(columnPhotoId);
                if (!usesHash) {
                    if (photoId == idForPosition) {
                        return cursor.getPosition();
                    }
                } else {
                    if (photoId == 0) {
                        String hash = cursor.getString(columnPhotoHash);
                        if (hash.equals(hashForPosition)) {
                            return cursor.getPosition();
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, ACTION_CANCEL or once the comment screen is
     * launched.
     */
    boolean isCommentButtonTouching;
    /**
     * Index of the page being shown; -1 means the start page has not yet been found from the
     * intent.
     */
    int pagerPosition;

    @Override
    public void onCaptured() {

    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onRelease() {

    }

    /**
     * Pages over the loader's cursor as is, so each lookup first moves that shared cursor to the
     * requested row.
     */
    private static class PhotoPagerAdapter extends FragmentStateAdapter {
        private final Cursor cursor;
        private final int photoIdColumn;
        private final int photoHashColumn;

        PhotoPagerAdapter(FragmentActivity activity, Cursor cursor) {
            super(activity);
            this.cursor = cursor;
            photoIdColumn = cursor.getColumnIndexOrThrow("photo_id");
            photoHashColumn = cursor.getColumnIndexOrThrow("photo_hash");
        }

        @Override
        public Fragment createFragment(int position) {
            // -1 stands for a position the cursor cannot reach.
            int photoId = -1;
            if (cursor.moveToPosition(position)) {
                photoId = cursor.getInt(photoIdColumn);
            }

            // Rows with a real id are opened by id; a 0 id, like an unreachable row, falls back to
            // the hash column, matching how findPhotoPosition treats hash-only photos.
            if (photoId != -1 && photoId != 0) {
                return PhotoDetailFragment.newInstance(photoId);
            }

            return PhotoDetailFragment.newInstanceByHash(cursor.getString(photoHashColumn));
        }

        /**
         * Returns -1 when the position lies outside the cursor.
         */
        int getPhotoIdAt(int position) {
            if (cursor.moveToPosition(position)) {
                return cursor.getInt(photoIdColumn);
            }
            return -1;
        }

        @Override
        public int getItemCount() {
            return cursor.getCount();
        }
    }

    /**
     * Keeps pagerPosition in step with swipes, so updateFeed and later loads use the page the user
     * is on.
     */
    ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            pagerPosition = position;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        PullBackLayout layout = findViewById(R.id.pullback_layout);
        ViewExtensionsKt.setInsetPadding(layout, 0, 0, 0, 0);
        pager = findViewById(R.id.pager);
        layout.setCallback(this);
        layout.setDragTarget(pager);

        toolbar = findViewById(R.id.toolbar);
        // Lay the content out behind the system bars
        findViewById(android.R.id.content)
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // A start photo is required: either a photo_id other than -1 or a non-empty photo_hash.
        if (getIntent().getIntExtra("photo_id", -1) == -1 &&
                TextUtils.isEmpty(getIntent().getStringExtra("photo_hash"))) {
            Toast.makeText(getApplicationContext(), R.string.details_failed, Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        // -1 makes onLoadFinished search for the start page; after recreation, saved state is
        // restored through Icepick instead.
        if (savedInstanceState == null) {
            pagerPosition = -1;
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        pager.registerOnPageChangeCallback(pageListener);
        Bundle args = new Bundle();
        args.putIntegerArrayList("loader_feed_ids",
                getIntent().getIntegerArrayListExtra("feed_ids"));

        // initLoader reuses an existing loader with id 0 when the activity is recreated, so its
        // cursor is delivered again instead of a new loader being created.
        getSupportLoaderManager().initLoader(0, args, this);
    }

    @Override
    protected void onDestroy() {
        pager.unregisterOnPageChangeCallback(pageListener);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up is ignored while a comment button is pressed, yet it is still reported as handled.
        if (id == android.R.id.home) {
            if (!isCommentButtonTouching) {
                onBackPressed();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The toolbar stays hidden while the activity is paused and reappears in onResume.
        toolbar.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void updateFeed(boolean editing, String imageUrl, ArrayList<Comment> comments) {
        // No adapter exists before the first load finishes, so there is no photo to comment on
        // yet.
        PhotoPagerAdapter adapter = (PhotoPagerAdapter) pager.getAdapter();
        if (adapter == null) {
            return;
        }

        // Photo id of the current page, or -1 if pagerPosition lies outside the cursor.
        int photoId = adapter.getPhotoIdAt(pagerPosition);
        startActivityForResult(CommentActivity.IntentFactory.createPhotoIntent(
                this,
                photoId,
                editing,
                imageUrl,
                comments
        ), 11);

        isCommentButtonTouching = false;
    }

    @Override
    public void onDismiss() {
        finish();
        // Passing 0 for both animations removes the closing transition after the pull-back
        // dismissal.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored and leaves any current adapter in place.
        if (data == null) {
            return;
        }

        // With no rows, the requested photo cannot be shown, so the screen closes.
        if (data.getCount() == 0) {
            Toast.makeText(getApplicationContext(), R.string.details_failed, Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        // The start page is searched for only once; after a reload, a page already chosen is kept.
        if (pagerPosition <= -1) {
            pagerPosition = findPhotoPosition(data);
        }

        // Each delivery installs a new adapter over the new cursor; setCurrentItem comes after it
        // so the position refers to that cursor's rows.
        pager.setAdapter(new PhotoPagerAdapter(this, data));
        pager.setCurrentItem(pagerPosition);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Feed ids [3, 7] become the selection photo_id IN (3,7). A null or empty list leaves the
        // selection null, which loads every photo, newest photo_date first.
        List<Integer> feedIds = args.getIntegerArrayList("loader_feed_ids");
        String selection = null;
        if (feedIds != null && !feedIds.isEmpty()) {
            selection = "photo_id" +
                    " IN (" +
                    TextUtils.join(",", feedIds) +
                    ")";
        }
        return new CursorLoader(
                this,
                PhotoContract.CONTENT_URI,
                null,
                selection,
                null,
                "photo_date" + " DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void setToolbarVisibility(int visibility) {
        toolbar.setVisibility(visibility);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Only DOWN, UP and CANCEL change the flag; moves and other actions leave it as it is.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isCommentButtonTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isCommentButtonTouching = false;
                break;
        }
    }
}
