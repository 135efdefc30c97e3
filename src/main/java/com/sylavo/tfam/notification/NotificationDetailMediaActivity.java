/*
 * Shows the media attached to one feed entry, whose id is taken from the last path segment of the
 * launch intent's data URI. onCreate shows a loading dialog and requests the feed detail. The
 * result fills the shared RecyclerView with either a PhotoAdapter or a VideoAdapter and sets a
 * dated title. Taps open the photo or video detail screens. Every subscription goes into one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.sylavo.tfam.notification;

import app.calendar.ui.LoadingDialog;
import app.network.ApiClientProvider;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.sylavo.tfam.CommonDialogFragment;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FeedDetail;
import com.sylavo.tfam.api.structure.Photo;
import com.sylavo.tfam.detail.PhotoDetailActivity;
import com.sylavo.tfam.detail.VideoDetailActivity;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import app.cloud.S3ClientSource;
import app.cloud.TokensS3Source;

import com.sylavo.tfam.print.PhotoSpacingDecoration;

import io.reactivex.rxjava3.observers.DisposableObserver;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Detail Activity for notifications of media
 */

public class NotificationDetailMediaActivity extends AppCompatActivity implements CommonDialogFragment.OnDialogActionListener {
    /**
     * Holds the feed-detail request and, for videos, the session subscription; disposing it in
     * onDestroy stops callbacks from reaching views that are being torn down.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    RecyclerView recyclerView;
    private LoadingDialog progressDialog;
    String dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail_media);
        recyclerView = (RecyclerView) findViewById(R.id.mediaList);

        // Read once here and reused by both the photo and the video title builders.
        dateFormat = getString(R.string.notification_detail_date_format);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            Drawable backArrowDrawable = ContextCompat.getDrawable(this, R.drawable.ic_action_clear);
            if (backArrowDrawable != null) {
                backArrowDrawable.setTint(ContextCompat.getColor(this, R.color.notification_detail_back_arrow));
                backArrowDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
            }

            getSupportActionBar().setHomeAsUpIndicator(backArrowDrawable);
            getSupportActionBar().setTitle("");
        }

        // Shown before the request starts; onNext or onError dismisses it, and onDestroy dismisses
        // it again in case neither has run.
        progressDialog = new LoadingDialog(this);
        progressDialog.show();

        recyclerView.addItemDecoration(new PhotoSpacingDecoration(this));

        String id = getIntent().getData()
                .getLastPathSegment();

        // The request runs on the io scheduler, but results are observed on the main thread
        // because the callbacks touch the dialog, action bar and RecyclerView.
        disposables.add(
                ApiClientProvider.getApiService(this)
                        .getFeedDetail(id)
                        .toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<FeedDetail>() {
                            @Override
                            public void onNext(FeedDetail feedDetail) {
                                // Photos win when both lists are non-empty. If both are null or
                                // empty, no adapter is set, so the list stays blank and the title
                                // stays the empty string set above.
                                boolean hasPhotos = (feedDetail.getPhotos() != null && !feedDetail.getPhotos().isEmpty());
                                boolean hasVideos = (feedDetail.getVideos() != null && !feedDetail.getVideos().isEmpty());
                                progressDialog.dismiss();
                                if (hasPhotos) {
                                    buildPhotoSection(feedDetail);
                                } else if (hasVideos) {
                                    buildVideoSection(feedDetail);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                progressDialog.dismiss();
                                new AlertDialog.Builder(NotificationDetailMediaActivity.this)
                                        .setTitle(R.string.notification_detail_load_error)
                                        .setPositiveButton(android.R.string.ok, null)
                                        .show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        })
        );
    }


    @Override
    protected void onDestroy() {
        // Disposing first cancels a pending request, so onNext cannot run and build a section
        // after the activity is gone.
        disposables.dispose();
        progressDialog.dismiss();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as back; any other item returns false so the framework keeps
        // handling it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return false;
    }

    private void buildPhotoSection(final FeedDetail detail) {
        PhotoAdapter adapter = new PhotoAdapter(this, detail.getPhotos());

        if (getSupportActionBar() != null) {
            // getRegDate holds seconds and DateFormat.format wants milliseconds: a value of 1,000
            // becomes 1,000,000 ms before it is formatted with dateFormat.
            String title = getString(
                    R.string.notification_detail_photos_title,
                    android.text.format.DateFormat.format(dateFormat, detail.getRegDate().longValue() * 1000L)
            );

            getSupportActionBar().setTitle(title);
        }

        // The adapter reports a photo id, which is passed on together with the whole feed so the
        // detail screen can page through its photos.
        adapter.setOnPhotoClickListener(
                (int index) -> openPhotoDetail(detail, index)
        );

        recyclerView.setAdapter(adapter);
    }

    private void buildVideoSection(final FeedDetail detail) {
        // Each time the session source emits, refreshList rebinds every row, so VideoAdapter asks
        // presignUrl again for each thumbnail.
        disposables.add(
                TokensS3Source.getInstance()
                       .observeSession()
                       .observeOn(AndroidSchedulers.mainThread())
                       .subscribe(this::refreshList)
        );

        if (getSupportActionBar() != null) {
            String title = getString(
                    R.string.notification_detail_videos_title,
                    android.text.format.DateFormat.format(dateFormat, detail.getRegDate().longValue() * 1000L)
            );

            getSupportActionBar().setTitle(title);
        }

        // The same TokensS3Source instance observed above is used to presign the thumbnail URLs.
        VideoAdapter adapter = new VideoAdapter(this, detail.getVideos(), TokensS3Source.getInstance());

        adapter.setOnVideoClickListener(
                (int videoId) -> openVideoDetail(videoId)
        );

        recyclerView.setAdapter(adapter);
    }

    private void refreshList(S3ClientSource.Session2 session) throws Throwable {
        // The adapter is set right after this subscription is made, so an emission that arrives
        // earlier finds no adapter and is skipped.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void openVideoDetail(int videoId) {
        startActivity(VideoDetailActivity.createIntent(this, videoId));
    }

    private void openPhotoDetail(FeedDetail detail, int photoId) {
        // Collects the ids in the current order of detail.getPhotos() and passes them with the
        // tapped id, so the detail screen knows where the tapped photo sits in the list.
        ArrayList<Integer> photoIds = new ArrayList<>();

        for (Photo photo : detail.getPhotos()) {
            photoIds.add(photo.getPhotoId());
        }

        Intent intent = PhotoDetailActivity.createIntentWithFeedIds(this, photoId, photoIds);

        startActivity(intent);
    }


    @Override
    public void onDialogClosed(String tag) {
        // Only the dialog tagged "errorDialog" closes this screen; other tags are ignored.
        if ("errorDialog".equals(tag)) {
            finish();
        }
    }
}
