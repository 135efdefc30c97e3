/*
 * Shows the photos or videos of one feed in a grid, titled with the feed's date. onCreate takes
 * the feed id from the last segment of the path extra or the intent data, shows a loading dialog
 * and fetches the feed detail on an IO thread, handling the result on the main thread. Photos win
 * when both kinds exist, and a feed with neither leaves the grid empty. Every subscription goes
 * into one CompositeDisposable that onDestroy disposes, so no callback reaches the screen after it
 * is gone.
 */
package com.sylavo.tfam.kindred;

import app.network.ApiServiceProvider;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FeedDetail;
import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.notification.PhotoAdapter;
import com.sylavo.tfam.notification.VideoAdapter;

import decoration.GridItemDecoration;
import app.calendar.ui.LoadingDialog;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.cloud.S3ClientSource;
import app.cloud.VideoTokenSource;

import java.util.ArrayList;

public class KindredNotificationDetailMediaActivity extends AppCompatActivity {

    private LoadingDialog loadingDialog;

    /**
     * Holds both the feed request and the video session subscription.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    RecyclerView recyclerView;
    /**
     * Read once in onCreate from resources. showPhotos and showVideos rely on it being set before
     * the request returns.
     */
    String datePattern;

    private void showPhotos(FeedDetail feed) {
        PhotoAdapter photoAdapter = new PhotoAdapter(this, feed.getPhotos());
        if (getSupportActionBar() != null) {
            // regDate is in seconds, so multiplying by 1000 gives the milliseconds DateFormat
            // expects; for example, 90 becomes 90000.
            String string = getString(R.string.link_media_detail_photo, DateFormat.format(datePattern, feed.getRegDate().longValue() * 1000L));
            getSupportActionBar().setTitle(string);
        }

        // The click position indexes feed.getPhotos, the same order onPhotoClicked uses to build
        // its id list.
        photoAdapter.setOnPhotoClickListener(position -> KindredNotificationDetailMediaActivity.this.onPhotoClicked(feed, position));
        recyclerView.setAdapter(photoAdapter);
    }

    private void showVideos(FeedDetail feed) {

        // Each new session from the token source redraws the whole list. The subscription lasts
        // until onDestroy disposes it.
        disposables.add(VideoTokenSource.getInstance().observeSession()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFeedUpdated));

        if (getSupportActionBar() != null) {
            String string = getString(R.string.link_media_detail_videos, DateFormat.format(datePattern, feed.getRegDate().longValue() * 1000L));
            getSupportActionBar().setTitle(string);
        }
        VideoAdapter adapter = new VideoAdapter(this, feed.getVideos(), VideoTokenSource.getInstance());
        adapter.setOnVideoClickListener(this::onVideoClicked);
        recyclerView.setAdapter(adapter);
    }

    public static Intent createIntent(
            Context context,
            String path
    ) {
        Intent i = new Intent(context, KindredNotificationDetailMediaActivity.class);
        i.putExtra("path", path);
        return i;
    }

    /**
     * Uses the path extra, or the intent data URI when the extra is empty. The path is split on
     * slashes, must have at least three parts, and the last part is the id. For example,
     * "feed/detail/42" gives three parts and yields "42", while "feed/42" yields null.
     */
    private String getPathId() {
        String path = getIntent().getStringExtra("path");
        if (TextUtils.isEmpty(path)) {
            path = getIntent().getData().toString();
            if (TextUtils.isEmpty(path)) {
                return null;
            }
        }

        String[] pathParts = path.split("/");

        int length = pathParts.length;

        if (length < 3) {
            return null;
        }

        return pathParts[length - 1];
    }

    private void onPhotoClicked(FeedDetail feed, int position) {
        // Builds the ids in feed order, so the tapped position indexes the same list in the detail
        // screen.
        ArrayList<Integer> photoIds = new ArrayList<>();
        for (Photo photo : feed.getPhotos()) {
            photoIds.add(photo.getPhotoId());
        }
        // Passes true here and false from onVideoClicked, along with the tapped position.
        KindredMediaViewService.Companion.recordView(true, position);
        startActivity(KindredPhotoDetailActivity.createIntentWithFeed(this, position, photoIds));
    }

    private void onFeedUpdated(S3ClientSource.Session2 feedToken) throws Throwable {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void onVideoClicked(int position) {
        KindredMediaViewService.Companion.recordView(false, position);
        startActivity(KindredVideoDetailActivity.newIntent(this, position));
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_kindred_detail_media);
        recyclerView = findViewById(R.id.recycler_view);
        datePattern = getString(R.string.feed_date_format);

        // Tints the back arrow and clears the title until the feed's dated title is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_24dp);
            if (upArrow != null) {
                upArrow.setTint(ContextCompat.getColor(this, R.color.colorPrimaryDark));
                upArrow.setTintMode(PorterDuff.Mode.SRC_IN);
            }
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setTitle("");
        }

        loadingDialog = new LoadingDialog(this);
        // Shown before the id check, so every exit below dismisses it first.
        loadingDialog.show();
        GridItemDecoration decoration = new GridItemDecoration(this);
        recyclerView.addItemDecoration(decoration);
        String feedId = getPathId();
        if (TextUtils.isEmpty(feedId)) {
            loadingDialog.dismiss();
            finish();
            return;
        }
        disposables.add(ApiServiceProvider
                .getKindredApiService(this).getFeedDetail(feedId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<FeedDetail>() {
                    private void finishOnError(DialogInterface dialog, int whichButton) {
                        KindredNotificationDetailMediaActivity.this.finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable error) {
                        // The dialog cannot be cancelled, so OK is the only way out, and it closes
                        // the activity.
                        loadingDialog.dismiss();
                        new AlertDialog.Builder(KindredNotificationDetailMediaActivity.this)
                                .setMessage(R.string.error_unknown)
                                .setPositiveButton(android.R.string.ok, (dialog, whichButton) -> this.finishOnError(dialog, whichButton))
                                .setCancelable(false)
                                .show();
                    }

                    @Override
                    public void onNext(FeedDetail feed) {
                        // Null and empty lists both count as having nothing.
                        boolean hasPhotos = feed.getPhotos() != null && !feed.getPhotos().isEmpty();
                        boolean hasVideos = feed.getVideos() != null && !feed.getVideos().isEmpty();

                        loadingDialog.dismiss();

                        if (hasPhotos) {
                            showPhotos(feed);
                        } else if (hasVideos) {
                            showVideos(feed);
                        }

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        // Dismissed again here in case the activity closes while the request is still running.
        loadingDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts like back, returning to the previous screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }
}
