/*
 * Lets the user fill up to five collage slots with photos from two tabs, a camera-roll list and an
 * Instagram-photo list, each limited by its loader to a one-year window. The caller's selection
 * arrives as a SelectPhotoSparseArray extra, and its URLs fill the thumbnail strip. Each pick from
 * either tab is stored against the currently selected thumbnail index, in selectedUris or in
 * selectedIds. On the apply action those picks are merged with the caller's selection on an io
 * thread, resolving file names and dates through content queries, and the merged array is returned
 * with RESULT_OK under the same extra key. onCreate asks PhotoSelectActivityPermissionsDispatcher
 * to run setupPager, and the storage methods supply the dialogs and toast for the
 * WRITE_EXTERNAL_STORAGE check.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.n_2;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.sylavo.tfam.R;
import com.sylavo.tfam.R2;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.providers.PhotoProvider;
import com.sylavo.tfam.repository.FamilyManagerRepository;
import com.sylavo.tfam.util.ApiResult;
import com.sylavo.tfam.util.Channels;
import com.sylavo.tfam.util.PermissionMessages;
import com.sylavo.tfam.util.PhotoFileNames;
import app.calendar.ui.LoadingDialog;

import java.util.concurrent.TimeUnit;

import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import permissions.dispatcher.PermissionRequest;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class PhotoSelectActivity extends AppCompatActivity implements com.sylavo.tfam.collage.camera.instagram.InstagramCallbacks, com.sylavo.tfam.collage.camera.cameraroll.CameraRollCallbacks {

    /**
     * Two-page adapter: titleIds fixes the page count at two, and a and getPageTitle both index by
     * the same position, so adding a page means adding a title id and a case together.
     */
    private static class PhotoPagerAdapter extends n_2 {
        private Context context;
        private int[] titleIds;

        PhotoPagerAdapter(Context context, FragmentManager fragmentManager) {
            super(fragmentManager);

            this.context = context;
            titleIds = new int[2];
            titleIds[0] = R.string.title_camera_roll;
            titleIds[1] = R.string.title_instagram;
        }

        @Override
        public Fragment a(int position) {
            switch (position){
                case 0:
                    return com.sylavo.tfam.collage.camera.cameraroll.CameraRollFragment.newInstance();
                case 1:
                    return com.sylavo.tfam.collage.camera.instagram.InstagramFragment.newInstance();
                default:
                    // Positions other than 0 and 1 fail loudly instead of returning null.
                    throw new IllegalArgumentException("Unknown position: " + position);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An out-of-range position throws ArrayIndexOutOfBoundsException from titleIds.
            return context.getString(titleIds[position]);
        }

        @Override
        public int getCount() {
            return titleIds.length;
        }
    }

    @BindView(R2.id.selected_photos) ThumbnailListView thumbnailListView;
    @BindView(R2.id.tab_layout) TabLayout tabLayout;
    @BindView(R2.id.photo_select_pager) ViewPager photoSelectPager;

    /**
     * Selection passed in by the caller; slots without a new pick fall back to it when the result
     * is built.
     */
    private SelectPhotoSparseArray selectedPhotos;
    /**
     * Camera-roll picks keyed by thumbnail index; a key is never present in both this and
     * selectedIds, because each pick callback removes the other map's entry before adding its own.
     */
    private SparseArray<Uri> selectedUris = new SparseArray<>();
    /**
     * Instagram picks keyed by thumbnail index, holding the photo id and its URL.
     */
    private SparseArray<Pair<Integer, String>> selectedIds = new SparseArray<>();

    private LoadingDialog loadingDialog;
    /**
     * Holds the apply subscription so onDestroy can unsubscribe it and the result callback is not
     * delivered to a destroyed activity.
     */
    private CompositeSubscription subscriptions;

    /**
     * Callers start this screen with the current selection under the same extra key that onCreate
     * reads and that the result uses.
     */
    public static Intent createIntent(Context context, SelectPhotoSparseArray selectedPhotos) {
        return new Intent(context, PhotoSelectActivity.class)
                .putExtra("extra_selected_item_list", selectedPhotos);
    }

    /**
     * Builds the selection for all five positions. A photo picked in this screen replaces the
     * previously selected photo at its position; untouched positions keep the previous one.
     */
    private Observable<SelectPhotoSparseArray> createSelectedPhotosObservable() {
        return Observable.create(new Observable.OnSubscribe<SelectPhotoSparseArray>() {
            @Override
            public void call(Subscriber<? super SelectPhotoSparseArray> subscriber) {
                final SelectPhotoSparseArray results = new SelectPhotoSparseArray();
                try {
                    // Slots 0 to 4 are all visited, matching the key range
                    // SelectPhotoSparseArray.put accepts; a slot with neither a new nor an earlier
                    // photo is put with null.
                    for (int pos = 0; pos < 5; pos++) {
                        // A position holds at most one pick: a new pick of either kind removes
                        // the other kind's pick there.
                        if (selectedIds.get(pos) != null) {
                            final int photoId = selectedIds.get(pos).first;
                            final String url = selectedIds.get(pos).second;
                            // Instagram dates come from the photo provider, and are 0 if the id
                            // has no row.
                            final long date = getPhotoDate(photoId);
                            results.put(pos, new SelectPhoto(photoId, url, date));
                        } else if (selectedUris.get(pos) != null) {
                            final Uri uri = selectedUris.get(pos);
                            // getFileName blocks on the user id lookup and throws if it is
                            // unavailable; the catch below turns that into onError, so the apply
                            // action logs it and the screen stays open.
                            final String fileName = getFileName(uri);
                            final String url = uri.toString();
                            // Stored in seconds, the same unit the Instagram loader uses for
                            // photo_date.
                            final long date = getDateTakenSeconds(uri);
                            results.put(pos, new SelectPhoto(fileName, url, date));
                        } else {
                            // Keeps the caller's photo, or null if the slot was empty.
                            results.put(pos, selectedPhotos.get(pos));
                        }
                    }
                    subscriber.onNext(results);
                    subscriber.onCompleted();
                } catch (Throwable t) {
                    // Any failure in the content queries or the user id lookup ends the stream
                    // with an error instead of escaping the subscriber.
                    subscriber.onError(t);
                }
            }
        });
    }

    // get the date of a photo from the photo provider by photo id
    private long getPhotoDate(int photoId) {
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = null;
        try {
            // Selects the photo_date column of the row whose photo_id matches; with no cursor or
            // no row the date falls back to 0.
            cursor = contentResolver.query(PhotoProvider.CONTENT_URI, new String[]{"photo_date"},
                    "photo_id=?", new String[]{String.valueOf(photoId)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            } else {
                return 0L;
            }
        } finally {
            // Closed in finally so the cursor is released even when reading throws or after a
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Gets the date taken in seconds from a camera roll Uri, falling back to the current time.
     * @param contentUri camera roll file content-uri
     */
    private long getDateTakenSeconds(Uri contentUri) {
        long dateTakenMs = 0L;
        Cursor cursor = null;
        ContentResolver contentResolver = getContentResolver();
        try {
            cursor = contentResolver.query(contentUri, new String[] {MediaStore.Images.Media.DATE_TAKEN}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                dateTakenMs = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Values below 1, including a missing row that leaves 0, fall back to now; the conversion
        // truncates, so 1499 ms becomes 1 second.
        if(dateTakenMs < 1) {
            dateTakenMs = System.currentTimeMillis();
        }
        return TimeUnit.MILLISECONDS.toSeconds(dateTakenMs);
    }

    /**
     * Returns the DISPLAY_NAME column of the first row, or null when the query gives no cursor or
     * no row.
     */
    private String getDisplayName(Uri contentUri) {
        String displayName = null;
        ContentResolver contentResolver = getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return displayName;
    }

    /**
     * Builds the upload file name from the user id, the taken date in seconds and the display
     * name; this repeats the date query, adds the display-name query, and throws
     * IllegalStateException when no user id can be loaded.
     */
    private String getFileName(Uri uri) {
        String userId = getUserId().getData();
        if (userId == null) {
            throw new IllegalStateException("User id unavailable");
        }
        long dateTaken = getDateTakenSeconds(uri);
        String displayName = getDisplayName(uri);
        return PhotoFileNames.Companion.createFileName(userId, dateTaken, displayName);
    }

    /**
     * Waits on the family manager info stream through toBlocking, so it is called only from the
     * io-scheduled apply work. Any error, including a failure inside the map such as missing data,
     * becomes an error result with null data through onErrorReturn.
     */
    private ApiResult<String> getUserId() {
        return FamilyManagerRepository.getInstance()
                .getFamilyManagerInfo(this)
                .map(new Func1<ApiResult<FamilyManagerInfo>, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> call(ApiResult<FamilyManagerInfo> result) {
                        return ApiResult.success(String.valueOf(result.getData().getUser().getUserId()));
                    }
                }).onErrorReturn(new Func1<Throwable, ApiResult<String>>() {
                    @Override
                    public ApiResult<String> call(Throwable throwable) {
                        return ApiResult.error(null);
                    }
                })
                .toBlocking()
                .d();
    }

    /**
     * Used when storage is denied. If Channels has an app manager intent, the user can go there or
     * cancel, and both finish this screen; without that intent a generic error is shown and OK
     * finishes. setCancelable(false) makes a button the only way out.
     */
    private void showChannelDialog(String rationale) {
        AlertDialog.Builder builder;
        final Intent channelIntent = Channels.getAppManagerIntent(this);
        if (channelIntent == null) {
            builder = new AlertDialog.Builder(this)
                    .setMessage(R.string.generic_error)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false);
        } else {
            builder = new AlertDialog.Builder(this)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.go_to_app_manager, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(channelIntent);
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setCancelable(false);
        }
        builder.show();
    }

    /**
     * OK resumes and Cancel aborts the pending permission request; the dialog is not cancelable,
     * so one of the two must be chosen.
     */
    private void showRationaleDialog(final PermissionRequest request, String rationale) {
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onCameraRollPhotoSelected(Uri picture) {
        // A pick always goes into the currently selected thumbnail slot and replaces an earlier
        // pick there.
        int index = thumbnailListView.getSelectedItemIndex();
        selectedIds.remove(index);
        selectedUris.put(index, picture);
        thumbnailListView.setImageUri(picture);
    }

    /**
     * Same slot rule as camera-roll picks: any Uri pick in this slot is dropped so only the
     * Instagram pick remains.
     */
    @Override
    public void onInstagramPhotoSelected(int photoId, String url) {
        int index = thumbnailListView.getSelectedItemIndex();
        selectedUris.remove(index);
        selectedIds.put(index, Pair.create(photoId, url));
        thumbnailListView.setImageUrl(url);
    }

    /**
     * Installs the two tabs and fills the thumbnail strip from the caller's selection; it needs
     * onCreate to have bound the views and read selectedPhotos first.
     */
    void setupPager() {
        PhotoPagerAdapter photoPagerAdapter = new PhotoPagerAdapter(this, getSupportFragmentManager());
        photoSelectPager.setAdapter(photoPagerAdapter);
        tabLayout.setupWithViewPager(photoSelectPager);

        thumbnailListView.setImageUrlList(selectedPhotos.getUrls());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        ButterKnife.bind(this);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_white_24);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Read before the permission dispatcher is asked to run setupPager, since setupPager calls
        // selectedPhotos.getUrls().
        selectedPhotos = getIntent().getParcelableExtra("extra_selected_item_list");

        loadingDialog = new LoadingDialog(this);

        subscriptions = new CompositeSubscription();

        // Tapping a thumbnail makes it the only selected one, and that is the slot the next pick
        // fills.
        thumbnailListView.setOnItemClickListener(new ThumbnailListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                thumbnailListView.selectOnly(position);
            }
        });

        // Slot 0 starts selected so the first pick has a target slot.
        thumbnailListView.selectItem(0);

        // The pager is set up through the permission dispatcher, paired with the forwarding in
        // onRequestPermissionsResult.
        PhotoSelectActivityPermissionsDispatcher.setupPagerWithPermissionCheck(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_photo, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog and cancels a running apply before the activity is torn down.
        loadingDialog.dismiss();
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if(id ==R.id.action_apply) {
            // The merge runs on an io thread because it queries content providers and blocks on
            // the user id. doOnSubscribe sits below subscribeOn, so loadingDialog.show runs on the
            // subscribing main thread, and observeOn brings the result back to the main thread.
            subscriptions.add(createSelectedPhotosObservable()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            loadingDialog.show();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<SelectPhotoSparseArray>() {
                        @Override
                        public void call(SelectPhotoSparseArray results) {
                            loadingDialog.dismiss();

                            Intent returnIntent = new Intent();
                            // The merged array goes back under the same key createIntent uses for
                            // input.
                            returnIntent.putExtra("extra_selected_item_list", results);

                            setResult(Activity.RESULT_OK, returnIntent);
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure the dialog closes and the screen stays open with the
                            // picks kept, so apply can be tried again.
                            Timber.e(throwable);

                            loadingDialog.dismiss();
                        }
                    }));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results have to reach PhotoSelectActivityPermissionsDispatcher for the request made in
        // onCreate.
        PhotoSelectActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showStorageRationale(final PermissionRequest request) {
        showRationaleDialog(request, PermissionMessages.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * Denial offers the app manager through showChannelDialog, while the toast variant finishes at
     * once.
     */
    void showStorageDeniedDialog() {
        showChannelDialog(PermissionMessages.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    void showStorageDeniedToastAndFinish(){
        Toast.makeText(this, PermissionMessages.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    /**
     * Queries only image ids from external storage whose datetaken falls inside the window, newest
     * first; datetaken is compared in epoch milliseconds, so the bounds use toEpochMilli.
     */
    @Override
    public Loader<Cursor> onCreateCameraRollLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // photos taken from the start of 2017 up to one year later
        ZonedDateTime timeZero = ZonedDateTime.of(2017, 1, 1, 0, 0, 0, 0, ZoneId.systemDefault());
        String timeTakenStart = String.valueOf(timeZero.toInstant().toEpochMilli());
        String timeTakenEnd = String.valueOf(timeZero.plusYears(1).toInstant().toEpochMilli());

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = { MediaStore.Images.Media._ID };
        // The start bound is inclusive and the end bound exclusive, and both follow the device
        // time zone.
        String selection = "?<=datetaken AND datetaken<?";
        String[] selectionArgs =  {
                timeTakenStart,
                timeTakenEnd,
        };
        String sortOrder = "datetaken desc";
        cursorLoader = new CursorLoader(PhotoSelectActivity.this, uri,
                projection, selection, selectionArgs, sortOrder);

        return cursorLoader;
    }

    /**
     * Same window over the photo provider, but photo_date is compared in epoch seconds, so here
     * the bounds use toEpochSecond; the null projection returns all columns.
     */
    @Override
    public Loader<Cursor> onCreateInstagramLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // photos dated from the start of 2017 up to one year later
        ZonedDateTime timeZero = ZonedDateTime.of(2017, 1, 1, 0, 0, 0, 0, ZoneId.systemDefault());
        String timeTakenStart = String.valueOf(timeZero.toEpochSecond());
        String timeTakenEnd = String.valueOf(timeZero.plusYears(1).toEpochSecond());

        Uri uri = PhotoProvider.CONTENT_URI;
        String[] projection = null;
        String selection = "?<=photo_date AND photo_date<?";
        String[] selectionArgs =  {
                timeTakenStart,
                timeTakenEnd,
        };
        String sortOrder = "photo_date desc";
        cursorLoader = new CursorLoader(PhotoSelectActivity.this, uri,
                projection, selection, selectionArgs, sortOrder);

        return cursorLoader;
    }
}
