/*
 * Shows a birthday collage for one kid. The kid id taken from the intent's data URI is combined
 * with family info to find the kid. A BirthdayCountdown built from that kid fills the age views,
 * and a loader puts up to eight random photo URIs, dated between the previous and next milestone,
 * into a grid. The Share button saves the collage view as a JPEG and uploads it, asking for write
 * permission below Android 11. The upload-complete broadcast shows a dialog whose Go button runs
 * the read-permission path, which writes a fresh JPEG and hands it to Instagram.
 */
package com.sylavo.tfam.collage.birthday;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import app.extensions.ViewExtensionsKt;
import app.cloud.FamilyManager;
import provider.PhotoContract;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.calendar.ui.LoadingDialog;
import app.network.ClipboardUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.Optional;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.StoragePaths;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.FamilyManagerInfo;
import com.sylavo.tfam.api.structure.Kid;
import com.sylavo.tfam.transfer.PhotoUploadReceiver;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.view.BirthdayCollageNumberView;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import java.io.File;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;

public class BirthdayCollageActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These views are bound in onCreate. captureView is the area that gets rendered into the saved
     * bitmap.
     */
    RecyclerView photoList;

    View captureView;

    BirthdayCollageNumberView ageNumberView;

    TextView ageText;

    private PhotoAdapter photoAdapter;
    /**
     * Holds every Rx subscription so that onDestroy can cancel pending kid loads and file writes.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables;
    private LoadingDialog progressDialog;

    /**
     * Set in bindBirthdayCountdown and read by onCreateLoader, so the loader must not start before
     * a kid has been bound.
     */
    private BirthdayCountdown countdown;


    /**
     * Reacts only while progressDialog is showing, which uploadFile sets up. Upload broadcasts
     * that were not started from this screen therefore do not open the success dialog.
     */
    private final PhotoUploadReceiver uploadListener = new PhotoUploadReceiver() {
        @Override
        public void onUploadComplete(final String service) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                showSaveSuccessDialog();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_collage);
        ViewExtensionsKt.setInsetPadding((ScrollView)findViewById(R.id.scroll), 0, 0, 0, 0);

        photoList = findViewById(R.id.photo_list);
        captureView = findViewById(R.id.collage);
        ageNumberView = findViewById(R.id.number);
        ageText = findViewById(R.id.photos_text);

        Button shareInstagramButton = findViewById(R.id.instagram_share);
        // The Instagram button does not share directly: it reloads the kid and restarts the photo
        // loader through loadCollage. Sharing to Instagram is reached from the save-success
        // dialog.
        shareInstagramButton.setOnClickListener(BirthdayCollageActivity.this::onShareInstagramClick);
        Button shareOtherButton = findViewById(R.id.share);
        shareOtherButton.setOnClickListener(BirthdayCollageActivity.this::onShareOtherClick);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
        progressDialog = new LoadingDialog(this, R.string.dialog_collage_message_uploading);
        photoAdapter = new PhotoAdapter();

        photoList.setHasFixedSize(true);
        photoList.setAdapter(photoAdapter);

        // Passing false uses initLoader, which keeps an existing loader if there is one.
        loadKidAndCollage(false);

        // Registered here and unregistered in onDestroy, so upload results are received for the
        // activity's whole life, including while it is paused.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .registerReceiver(uploadListener, PhotoUploadReceiver.createIntentFilter());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the receiver removed before the subscriptions are disposed,
        // so no later broadcast can reach the dialog.
        if (progressDialog != null) progressDialog.dismiss();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(uploadListener);
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menu) {
        switch(menu.getItemId()) {
            case android.R.id.home: {
                finish();
                return true;
            }

            default:
                return super.onOptionsItemSelected(menu);
        }
    }

    private void onShareOtherClick(final View v) {
        startShareFlow();
    }

    // Saves the collage and uploads it; the storage permission is only requested below Android 11
    void startShareFlow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            uploadCollage();
        } else {
            BirthdayPermissionHelper.requestWritePermission(this);
        }
    }

    private void onShareInstagramClick(final View v) {
        loadCollage();
    }

    /**
     * Forwards the result so that BirthdayPermissionHelper can match request codes 1 and 2.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BirthdayPermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    void loadCollage() {
        loadKidAndCollage(true);
    }

    /**
     * load chooses restartLoader, which forces a new random query, over initLoader. The kid is
     * looked up on the io scheduler and bound on the main thread.
     */
    private void loadKidAndCollage(boolean load) {
        disposables.add(observeKid()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(kid -> bindBirthdayCountdown(load, kid), BirthdayCollageActivity.this::onKidLoadError));
    }

    /**
     * Order matters here: countdown is assigned before the loader starts because onCreateLoader
     * reads its milestones.
     */
    private void bindBirthdayCountdown(boolean load, Kid kid) throws Throwable {
        countdown = new BirthdayCountdown(ZonedDateTime.now(), kid);
        ageNumberView.setBirthdayAge(kid);
        ageText.setText(countdown.getDisplayText());

        if(load) {
            getSupportLoaderManager().restartLoader(0, null, this);
        } else {
            getSupportLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * Any failure in the kid chain ends here, such as a bad intent URI or no matching kid. The
     * exception is recorded and a toast shown, and the photo loader is never started.
     */
    private void onKidLoadError(Throwable throwable) throws Throwable {
        FirebaseCrashlytics.getInstance().recordException(throwable);
        showToast(R.string.birthday_collage_load_error);
    }

    /**
     * combineLatest emits once both sources have produced a value, and again on each later info
     * emission. Each emission rebinds the countdown.
     */
    private Observable<Kid> observeKid() {
        return Observable.combineLatest(observeKidIdFromIntent(), FamilyManager.getInstance().getInfoOrFetch(this), BirthdayCollageActivity::findKidById);
    }

    private Observable<Integer> observeKidIdFromIntent() {
        return Observable.<Integer>unsafeCreate(this::emitKidIdFromIntent);
    }

    private void emitKidIdFromIntent(Observer<? super Integer> emitter) {
        try {
            // For example, data ending in /42 gives 42. A missing data URI or a non-numeric last
            // segment throws, and the catch passes the error to onError.
            emitter.onNext(Integer.parseInt(getIntent().getData().getLastPathSegment()));
            emitter.onComplete();
        } catch(Throwable t) {
            emitter.onError(t);
        }
    }

    /**
     * Scans the family's kids in order. blockingFirst throws NoSuchElementException when no kid
     * matches, and combineLatest passes that error on to onKidLoadError.
     */
    private static Kid findKidById(Integer kidId, Optional<FamilyManagerInfo> info) throws Throwable {
        return Observable.fromIterable(info.get().getFamily().getKids())
                .filter(kid -> isKidWithId(kidId, kid))
                .blockingFirst();
    }

    private static boolean isKidWithId(final Integer kidId, final Kid kid) throws Throwable {
        return kid.getKidId() == kidId;
    }

    /**
     * Saves the collage to a file and shares it with Instagram
     */
    void shareCollage() {
        // Each call writes a new timestamped JPEG before sharing, separate from the file that
        // uploadCollage sent.
        disposables.add(observeCollageFile()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCollageFileReady, BirthdayCollageActivity.this::onCollageFileError));
    }

    void uploadCollage() {
        // Uses the same file pipeline as shareCollage but ends in uploadFile, which shows the
        // progress dialog.
        disposables.add(observeCollageFile()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onShareFileReady, BirthdayCollageActivity.this::onShareFileError));
    }

    private void onCollageFileError(final Throwable t) throws Throwable {
        FirebaseCrashlytics.getInstance().recordException(t);
        showToast(R.string.birthday_collage_file_error);
    }

    private void onCollageFileReady(final File file) throws Throwable {
        // A null or unreadable file is treated like an error and gets the same toast as
        // onCollageFileError.
        if (file != null && file.canRead()) {
            shareToInstagram(file);
        } else {
            showToast(R.string.birthday_collage_file_error);
        }
    }

    private void onShareFileError(final Throwable t) throws Throwable {
        FirebaseCrashlytics.getInstance().recordException(t);
        showToast(R.string.birthday_collage_file_error);
    }

    private void onShareFileReady(final File file) throws Throwable {
        if (file != null && file.canRead()) {
            uploadFile(file);
        } else {
            showToast(R.string.birthday_collage_file_error);
        }
    }

    private Observable<File> observeCollageFile() {
        // getCollageBitmap runs when this Observable is built, on the calling thread, because just
        // takes an already computed value. Only the JPEG write runs on the subscribeOn scheduler.
        // Both sources emit once, so exactly one File is emitted.
        return Observable.combineLatest(Observable.just(Optional.of(getCollageBitmap())), createCollageFileObservable(), BirthdayCollageActivity::saveBitmapToFile);
    }

    private Observable<File> createCollageFileObservable() {
        return Observable.<File>unsafeCreate(this::emitNewCollageFile);
    }

    private static File saveBitmapToFile(final Optional<Bitmap> bitmap, final File file) throws Throwable {
        // Without a bitmap, the file path is still returned but nothing is written. File.canRead
        // then returns false for the missing file, and the ready handlers show the error toast.
        if (bitmap.isPresent()) {
            StoragePaths.saveAsJpeg(bitmap.get(), file);
        }

        return file;
    }

    private void emitNewCollageFile(Observer<? super File> emitter) {
        try {
            File fileDir = StoragePaths.getPublicAppDir();
            // The file name is the current time in milliseconds: a clock reading of N ms gives
            // N.jpg in the public app directory.
            emitter.onNext(new File(fileDir, System.currentTimeMillis() + ".jpg"));
            emitter.onComplete();
        } catch(Throwable t) {
            emitter.onError(t);
        }
    }

    private Bitmap getCollageBitmap() {
        // Enabling and then destroying the cache makes getDrawingCache build a new bitmap of the
        // view's current contents instead of returning an earlier capture.
        captureView.setDrawingCacheEnabled(true);
        captureView.destroyDrawingCache();

        return captureView.getDrawingCache();
    }

    private void shareToInstagram(final File file) {
        try {
            final Intent shareIntent = IntentFactory.createInstagramShareIntent(this, file);
            // Both checks must pass: the package must be installed and the share intent must
            // resolve. Otherwise a dialog offers the store page.
            final boolean isInstalled = Logger.isAppInstalled(this, "com.instagram.android");
            final boolean resolvable = IntentFactory.hasResolvableActivity(this, shareIntent);

            final boolean cantShare = !isInstalled || !resolvable;
            if (cantShare) {
                showInstagramMissingDialog();
            } else {
                // Show warning toast if able to copy username to clipboard
                showWarningToast();
                startActivity(shareIntent);
            }
        } catch(ActivityNotFoundException e) {
            // startActivity can still throw if no activity takes the intent at launch time. The
            // error is only logged, and no message is shown to the user.
            e.printStackTrace();
            Logger.logError("Failed to share instagram", e);
        }
    }

    private void showWarningToast() {
        // The toast appears only when copying R.string.user_id to the clipboard succeeded.
        final boolean didCopy = ClipboardUtils.copyToClipboard(this, getString(R.string.user_id));
        if (didCopy) {
            Toast.makeText(this, R.string.collage_save_id, Toast.LENGTH_SHORT).show();
        }
    }

    // Photo Loader
    @Override
    public androidx.loader.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The DISTINCT keyword is passed through the column list to ask for unique photo_uri
        // values.
        final String[] projection = {"DISTINCT photo_uri"};
        // Both bounds are inclusive and are filled from the countdown's milestone epoch values.
        final String selectionClause = "photo_date>=? AND photo_date<=?";

        // For example, for a kid past this year's third birthday, the window runs from the second
        // birthday to the third.
        final long previousMilestone = countdown.getPreviousMilestoneEpoch();
        final long upcomingMilestone = countdown.getNextMilestoneEpoch();
        final String[] selectionArgs = {String.valueOf(previousMilestone), String.valueOf(upcomingMilestone)};

        // The sort order string also carries the limit, giving rows in random order and at most
        // eight of them.
        return new androidx.loader.content.CursorLoader(
                this,
                PhotoContract.CONTENT_URI,
                projection,
                selectionClause,
                selectionArgs,
                "RANDOM() LIMIT 8"
        );
    }

    @Override
    public void onLoadFinished(final androidx.loader.content.Loader<Cursor> loader, final Cursor data) {
        // A null cursor skips the grid update and shows the load-error toast instead.
        if (data != null) {
            final List<String> uris = new ArrayList<>();

            final int columnIndex = data.getColumnIndexOrThrow("photo_uri");
            // With eight rows, the list holds nine entries: rows 0 to 3 at indexes 0 to 3, null at
            // index 4, and rows 4 to 7 at indexes 5 to 8. With four or fewer rows, no gap is
            // added.
            for (int i = 0; data.moveToNext(); i++) {
                // Leave an empty slot at position 4
                if (i == 4) {
                    uris.add(null);
                }

                uris.add(data.getString(columnIndex));
            }

            photoAdapter.setPhotoUris(uris);
        } else {
            showToast(R.string.birthday_collage_load_error);
        }

        // The loader is destroyed after every delivery, whether or not data arrived, so the next
        // initLoader or restartLoader starts a fresh query.
        getSupportLoaderManager().destroyLoader(0);
    }

    /**
     * There is nothing to release here, since the adapter keeps only the copied URI strings and
     * not the cursor.
     */
    @Override
    public void onLoaderReset(final androidx.loader.content.Loader<Cursor> loader) {
    }

    private void uploadFile(File file) {
        // uploadListener checks this dialog, which stays up until the upload-complete broadcast
        // arrives.
        progressDialog.show();
        final Uri srcUri = Uri.fromFile(file);
        // The file URI is handed to PhotoUploadService, and completion is reported back only
        // through uploadListener.
        PhotoUploadService.Companion.enqueueSingle(this, srcUri);
    }

    /**
     * BirthdayPermissionHelper calls this as its rationale step, and the dialog's buttons drive
     * the callback.
     */
    void showPermissionRationale(final permissions.dispatcher.PermissionRequest callback) {
        showRationaleDialog(callback, PermissionHelper.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    void showPermissionDeniedToast() {
        Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
    }

    private static void onRationalePositive(final permissions.dispatcher.PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    private static void onRationaleNegative(final permissions.dispatcher.PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    private void onSaveDialogOk(final DialogInterface dialog, final int which) {
        // Go continues to the Instagram share through the read-permission check.
        BirthdayPermissionHelper.requestReadPermission(this);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps cannot dismiss it. The user
     * must choose a button, which calls proceed or cancel.
     */
    private void showRationaleDialog(final permissions.dispatcher.PermissionRequest callback, final String rationale) {
        new AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (d, w) -> onRationalePositive(callback, d, w))
                .setNegativeButton(android.R.string.cancel, (d, w) -> onRationaleNegative(callback, d, w))
                .setCancelable(false)
                .show();
    }

    /**
     * uploadListener shows this dialog after the upload finishes.
     */
    private void showSaveSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.collage_save_success)
                .setMessage(R.string.collage_save_body)
                .setPositiveButton(R.string.collage_go, this::onSaveDialogOk)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * OK opens the store listing for Instagram through onInstagramClick.
     */
    private void showInstagramMissingDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.instagram_missing)
                .setPositiveButton(android.R.string.ok, this::onInstagramClick)
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Called after a denial when handlePermissionResult's shouldShowRequestPermissionRationale check returns false. It points the
     * user to the app settings.
     */
    void onShareClicked() {
        showShareChooser(PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /**
     * When no settings intent can be built, a plain failure message is shown instead. Otherwise
     * the Settings button opens the settings screen.
     */
    private void showShareChooser(final String message) {
        final Intent settingsIntent = IntentFactory.createAppSettingsIntent(this);
        if (settingsIntent == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.share_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.settings, (d, w) -> onShareIntentClick(settingsIntent, d, w))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    private void onShareIntentClick(final Intent shareIntent, final DialogInterface dialog, final int which) {
        startActivity(shareIntent);
    }

    private void onInstagramClick(final DialogInterface dialog, final int which) {
        startActivity(IntentFactory.createMarketIntent("com.instagram.android"));
    }

    private void showToast(int message) {
        Toast.makeText(BirthdayCollageActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows photoUris in order. A null entry becomes a cell with nothing loaded into it.
     */
    private static class PhotoAdapter extends RecyclerView.Adapter {
        private com.bumptech.glide.request.RequestOptions placeholderOptions;

        /**
         * itemCount stays 0 until setPhotoUris is called, so onBindViewHolder never reads the list
         * while it is still null.
         */
        private int itemCount = 0;
        private List<String> photoUris = null;

        private PhotoAdapter() {
            super();

            // These options are shared by every bind: crop to fill, a placeholder while loading,
            // an error drawable on failure, and no fade.
            this.placeholderOptions = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.famm_photo_placeholder)
                    .error(R.drawable.famm_photo_error)
                    .dontAnimate();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(
                    parent.getContext());
            final View view = layoutInflater.inflate(
                    R.layout.profile_list_item,
                    parent,
                    false);
            return new PhotoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
            // onCreateViewHolder only creates PhotoViewHolder, so this check always passes.
            if (vh instanceof PhotoViewHolder) {
                final PhotoViewHolder viewHolder = (PhotoViewHolder)vh;
                final String photoUri = photoUris.get(i);
                // This is the gap slot that onLoadFinished inserts at index 4.
                if (photoUri == null) return;

                final Context context = viewHolder.imageView.getContext();

                Glide
                        .with(context)
                        .load(PhotoRequests.createRequest(context, photoUri))
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(final GlideException e, final Object model, final Target<Drawable> target, final boolean isFirstResource) {
                                Logger.logError("BirthdayCollageActivity glide error", e);
                                // Returning false lets Glide still apply the error drawable, so
                                // this listener only logs.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(final Drawable resource, final Object model, final Target<Drawable> target, final DataSource dataSource, final boolean isFirstResource) {
                                // Returning false lets Glide set the image as usual.
                                return false;
                            }
                        })
                        .apply(placeholderOptions)
                        .into(viewHolder.imageView);
            }
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        /**
         * Replaces the whole list by reference and redraws every cell.
         */
        void setPhotoUris(final List<String> uris) {
            this.photoUris = uris;
            itemCount = photoUris.size();

            notifyDataSetChanged();
        }
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public PhotoViewHolder(View view) {
            super(view);
            // Expects an ImageView with the id photo in profile_list_item.
            this.imageView = (ImageView)view.findViewById(R.id.photo);
        }
    }
}
