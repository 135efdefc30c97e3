/*
 * Lets the user replace or crop one photo of a print item and save that choice to the server.
 * Picking a photo in the picker fragment sets photoId and looks up photoUri in the photo content
 * provider. The edit button downloads a large copy, passes it to an external crop activity, and
 * uploads the cropped result, after which photoUri holds the uploaded image URL. isEdited and
 * isClipped record which of these happened, enable the save menu item, and decide whether the save
 * request carries an edited-photo payload. In portrait, an ExpandablePanel slides the picker up
 * and down, and onDestroy disposes the Rx subscriptions gathered in one CompositeDisposable.
 */
package com.sylavo.tfam.print;

import app.network.Analytics;
import app.network.ApiClientProvider;
import app.network.CropIntents;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.PermissionHelper;
import app.network.PrintImageDownloader;

import app.calendar.ui.LoadingDialog;

import dates.DateParser;
import provider.PhotoContract;
import icepick.Icepick;
import permissions.dispatcher.PermissionRequest;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.sylavo.tfam.R;
import com.sylavo.tfam.api.FammApi;
import com.sylavo.tfam.api.structure.ImageUploadResponse;
import com.sylavo.tfam.api.structure.PrintPhotoSet;
import com.sylavo.tfam.api.structure.PrintPhotos;
import com.sylavo.tfam.upload.UploadPermissionActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.net.UnknownHostException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PrintEditPhotoActivity extends AppCompatActivity implements PhotoPickerFragment.PickerListener {
    /**
     * Holds the download, upload and save subscriptions so that onDestroy can cancel them together
     * and their callbacks stop reaching a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private ImageView photoView;
    private ExpandablePanel panel;
    private LoadingDialog progressDialog;

    /**
     * Read from the launch extras on first creation and restored through Icepick afterwards; it is
     * 0 when the extra is missing.
     */
    int printItemId;
    /**
     * Picks the preview stub in onCreate, shapes the crop intent, and goes into both save
     * payloads.
     */
    int photoPosition;
    /**
     * Zero means no photo is chosen: the picker rejects it and save refuses to send.
     */
    int photoId;
    String photoUri;
    /**
     * croppedUri and croppedImageUri are set together in cropPhotoTo before the crop activity
     * starts. getCroppedFile tests the first and opens the second.
     */
    Uri croppedUri;

    String croppedImageUri;

    /**
     * Set when a different photo is picked or a crop upload succeeds. It enables save and makes
     * back navigation ask before discarding.
     */
    boolean isEdited;

    /**
     * Becomes true only after a crop upload succeeds, and a new pick clears it. The edited payload
     * is therefore sent only for a photo cropped after its last selection.
     */
    boolean isClipped;

    /**
     * Returns the file the crop activity was told to write. It returns null when no crop was
     * started, or when the file is missing or unreadable; only that second case is logged.
     */
    private File getCroppedFile() {
        if (croppedUri == null) return null;

        final File file = new File(croppedImageUri);
        if (file.exists() && file.canRead()) {
            return file;
        }
        Logger.log("Edit photo error", null);
        return null;
    }

    /**
     * The photo set payload carries photoPosition and photoId. The edited payload is JSON only
     * when isClipped, built from photoUri, which by then holds the uploaded crop URL; otherwise it
     * is null. Results are observed on the main thread so the dialog and activity can be touched.
     */
    private void submitPrintPhotoEdit() {
        progressDialog.show();

        final String photoSetPayload = FammApi.createMoshi().adapter(PrintPhotoSet.class)
                .toJson(PrintPhotoSet.createPrintPhotoSet(photoPosition, photoId));
        final String editedPhotoPayload;
        if (isClipped) {
            editedPhotoPayload = FammApi.createMoshi().adapter(PrintPhotoSet.class)
                    .toJson(PrintPhotoSet.createPrintPhotoSet(photoPosition, photoUri));
        } else {
            editedPhotoPayload = null;
        }

        final String uploadDate = DateParser.getInstance().currentDate();
        disposables.add(ApiClientProvider.getApiService(this)
                        .setPrintPhoto(printItemId, 1, 1, uploadDate, photoSetPayload, editedPhotoPayload).<Void>toObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Void>() {
                            @Override
                            public void onNext(Void result) {
                                // noop
                            }

                            // Completion closes the screen, so a successful save returns straight
                            // to the caller.
                            @Override
                            public void onComplete() {
                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();
                                finish();
                            }

                            // The screen stays open on failure so the user can retry. An
                            // UnknownHostException shows the offline message, and any other error
                            // shows the generic one.
                            @Override
                            public void onError(final Throwable e) {
                                Logger.log("Print photo edit", e);
                                e.printStackTrace();
                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();
                                if (e instanceof UnknownHostException) {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.error_offline)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                } else {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.error_unknown)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                            }
                        }));
    }

    /**
     * Called by the picker fragment with the id of the tapped photo.
     */
    @Override
    public void onItemSelected(int photoId) {
        // Zero is rejected, which leaves the current selection and flags untouched.
        if (photoId == 0) {
            Toast.makeText(this, R.string.print_edit_photo_invalid_photo, Toast.LENGTH_SHORT).show();
            return;
        }
        this.photoId = photoId;
        // The lookup returns null when the provider has no row, and the preview then falls back to
        // the no-photo drawable.
        photoUri = queryPhotoUri(photoId);

        isEdited = true;
        // A newly picked photo has no crop yet, so a crop of the previous photo must not be sent
        // as the edited payload.
        isClipped = false;

        // Rebuilds the menu so onCreateOptionsMenu re-evaluates whether save is enabled.
        invalidateOptionsMenu();

        trackEvent("t_done", "change_cal_photo");
        loadPhotoPreview(photoUri);

        // Collapses an open picker panel after a choice so the preview is visible again.
        if (panel != null && panel.isExpanded()) panel.toggle();
    }

    @Override
    public void onCameraRequested() {
        // Request code 3001 is matched in onActivityResult, which passes any returned photos to
        // the upload progress screen.
        startActivityForResult(UploadPermissionActivity.Companion.createIntent(PrintEditPhotoActivity.this), 3001);
    }

    /**
     * Queries photo_uri for the id and returns the first row's value. It returns null when there
     * is no cursor, no row, or reading the column throws. Any cursor that was opened is closed on
     * each path.
     */
    private String queryPhotoUri(final int photoId) {
        final String[] projection = {"photo_uri"};
        final String selection = "photo_id=?";
        final String[] params = {String.valueOf(photoId)};
        final Cursor c = getContentResolver().query(PhotoContract.CONTENT_URI, projection,
                selection, params, null);
        if (c != null && c.moveToFirst()) {
            try {
                return c.getString(0);
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                c.close();
            }
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    /**
     * Needs a photoUri, otherwise it only shows a toast. It downloads the large version to a
     * timestamped file in the external cache, turns it into a crop intent, and launches that
     * through a chooser under request code 2323. Download and intent creation run off the main
     * thread. The dialog shown below is dismissed on completion or on error.
     */
    void startPhotoEdit() {
        if (TextUtils.isEmpty(photoUri)) {
            Toast.makeText(this, R.string.print_edit_photo_no_photo, Toast.LENGTH_SHORT).show();
            return;
        }

        // show a progress dialog while waiting for download
        progressDialog.show();

        // create a starting path for the download
        final String downloadFilename = "print_base_" + System.currentTimeMillis() + ".jpg";
        final File downloadFile = new File(getExternalCacheDir(), downloadFilename);

        // Converts the preview URL into the larger image that is handed to the crop app.
        final String largePhotoUri = ImageUtils.toLargeUrl(photoUri);
        disposables.add(PrintImageDownloader.downloadToFile(largePhotoUri, downloadFile)
                        .flatMap(destFile -> createCropObservable(destFile))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<Intent>() {
                            // Opens the store listing of the Photos app, and falls back to the web
                            // store page when no market app handles the first intent.
                            private void openGooglePhotos(DialogInterface dialogInterface, int which) {
                                try {
                                    startActivity(IntentFactory.createMarketIntent("com.google.android.apps.photos"));
                                } catch (ActivityNotFoundException ex) {
                                    ex.printStackTrace();
                                    startActivity(IntentFactory.createPlayStoreWebIntent("com.google.android.apps.photos"));
                                }
                            }

                            @Override
                            public void onNext(final Intent cropIntent) {
                                // The chooser lets the user pick among apps that accept the crop
                                // intent. The result comes back to onActivityResult under 2323.
                                startActivityForResult(Intent.createChooser(cropIntent, null), 2323);
                            }

                            @Override
                            public void onComplete() {
                                // dismiss the progress dialog
                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();
                            }

                            @Override
                            public void onError(final Throwable e) {
                                Logger.log("Print photo edit", e);
                                e.printStackTrace();

                                // dismiss the progress dialog
                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();

                                // An ActivityNotFoundException in this chain means no app handled
                                // an intent, so the dialog offers to install Photos. Other errors
                                // show the generic failure.
                                if (e instanceof ActivityNotFoundException) {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.print_edit_photo_no_editor)
                                            .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                                openGooglePhotos(dialog, which);
                                            })
                                            .setNegativeButton(android.R.string.cancel, null)
                                            .show();
                                } else {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.update_failed)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                            }
                        }));
    }

    /**
     * Wraps cropPhotoTo as an Observable that emits a single crop intent for the downloaded file
     * and then completes, or emits whatever error cropPhotoTo catches.
     */
    private Observable<Intent> createCropObservable(final File downloadFile) {
        final Uri galleryUri = Uri.fromFile(downloadFile);
        return Observable.unsafeCreate(emitter -> cropPhotoTo(galleryUri, emitter));
    }

    /**
     * Chooses a timestamped output file in the external cache and stores it in croppedUri and
     * croppedImageUri before emitting the intent. The fields are therefore set by the time the
     * crop result reaches onActivityResult. Any throwable, including one from CropIntents, goes to
     * onError instead of escaping the emitter.
     */
    private void cropPhotoTo(final Uri galleryUri, final Observer<? super Intent> emitter) {
        try {
            final String cropFilename = "print_cropped_" + System.currentTimeMillis() + ".jpg";
            final File expectedUrl = new File(getExternalCacheDir(), cropFilename);
            croppedUri = Uri.fromFile(expectedUrl);

            croppedImageUri = expectedUrl.getAbsolutePath();
            final Intent intent = CropIntents.createCropIntentForPosition(this, galleryUri, croppedUri, photoPosition);
            emitter.onNext(intent);
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * Shows the denied-permission message for storage in a dialog that can open the app settings
     * screen.
     */
    void requestStoragePermission() {
        final String message = PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showIntentDialog(message);
    }

    /**
     * Gives the same denied message as a short toast with no action.
     */
    void showStoragePermissionToast() {
        final String message = PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the rationale message. OK lets the pending permission request proceed, and Cancel
     * cancels it.
     */
    void showStoragePermissionRationale(final PermissionRequest callback) {
        final String message = PermissionHelper.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showConfirmDialog(callback, message);
    }

    /**
     * When IntentFactory returns no settings intent, a fixed denied message with only OK is shown.
     * Otherwise the given message appears with a button that opens settings. Neither dialog can be
     * cancelled by tapping outside, so the user has to press a button.
     */
    private void showIntentDialog(final String message) {
        final Intent appSettingsIntent = IntentFactory.createAppSettingsIntent(this);
        if (appSettingsIntent == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.calendar_share_permission_denied)
                    .setPositiveButton(android.R.string.ok, null)
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.calendar_share_open_settings, (dialog, which) -> {
                        startIntentOnConfirm(appSettingsIntent, dialog, which);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Ignores dialog and which and only starts the given intent.
     */
    private void startIntentOnConfirm(final Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
    }

    private void showConfirmDialog(final PermissionRequest callback, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    runOnConfirm(callback, dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, (dialog1, which1) -> {
                            runOnCancel(callback, dialog1, which1);
                        }
                ).show();
    }

    /**
     * Resumes the pending permission request; this is static so it touches only the callback.
     */
    static private void runOnConfirm(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    /**
     * Cancels the pending permission request.
     */
    static private void runOnCancel(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
    }

    /**
     * An empty or null filename shows the no-photo drawable stretched with FIT_XY. Otherwise Glide
     * loads the path or URL center-cropped, with memory and disk caching turned off so each call
     * fetches the image again.
     */
    private void loadPhotoPreview(String filename) {
        if (TextUtils.isEmpty(filename)) {
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            photoView.setImageResource(R.drawable.nophoto_large);
        } else {
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(this)
                    .load(filename)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .placeholder(R.drawable.famm_photo_placeholder)
                            .error(R.drawable.famm_photo_error))
                    .into(photoView);
        }
    }

    /**
     * Uploads the cropped JPEG. On success it replaces photoUri with the returned URL and marks
     * the photo clipped, which submitPrintPhotoEdit later turns into the edited payload. Without a
     * readable cropped file it shows the failure dialog and sends nothing.
     */
    private void uploadEditedPhoto() {
        final File editedPhotoFile = getCroppedFile();
        if (editedPhotoFile == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.update_failed)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
            return;
        }

        final PrintEditPhotoActivity activity = this;
        final RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), editedPhotoFile);

        // doOnSubscribe sits below subscribeOn, so showProgress runs on the thread that calls
        // subscribeWith, here the main thread, before the upload begins.
        disposables.add(ApiClientProvider.getUploadApiService(this).uploadImage(body).toObservable()
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe(disposable -> activity.showProgress(disposable))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ImageUploadResponse>() {
                            @Override
                            public void onNext(ImageUploadResponse response) {
                                photoUri = response.getImageUrl();
                                isEdited = true;
                                isClipped = true;
                                // Save becomes enabled now that isEdited is set.
                                invalidateOptionsMenu();
                                refreshPreview(PrintEditPhotoActivity.this, photoUri);
                            }

                            @Override
                            public void onComplete() {
                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();
                            }

                            @Override
                            public void onError(final Throwable e) {
                                Logger.log("Edit photo error", e);
                                e.printStackTrace();

                                getProgressDialog(PrintEditPhotoActivity.this).dismiss();
                                // Reloads the preview with the unchanged photoUri so the view
                                // shows the photo as it was before the crop.
                                refreshPreview(PrintEditPhotoActivity.this, photoUri);

                                if (e instanceof UnknownHostException) {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.error_offline)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                } else {
                                    new AlertDialog.Builder(PrintEditPhotoActivity.this)
                                            .setMessage(R.string.update_failed)
                                            .setPositiveButton(android.R.string.ok, null)
                                            .show();
                                }
                            }
                        }));
    }

    /**
     * Declares the disposable parameter and Throwable only to fit the doOnSubscribe consumer; it
     * just shows the dialog.
     */
    private void showProgress(Disposable disposable) throws Throwable {
        progressDialog.show();
    }

    /**
     * Static accessor used by the anonymous observers to reload the preview of the given activity.
     */
    static void refreshPreview(PrintEditPhotoActivity printEditPhotoActivity, String photoUri) {
        printEditPhotoActivity.loadPhotoPreview(photoUri);
    }

    /**
     * Static accessor used by the anonymous observers to reach the activity's progress dialog.
     */
    static LoadingDialog getProgressDialog(PrintEditPhotoActivity printEditPhotoActivity) {
        return printEditPhotoActivity.progressDialog;
    }

    /**
     * Logs tEvent to Analytics, with sValue as the event name.
     */
    private void trackEvent(String tEvent, String sValue) {
        Analytics.logEvent(this, tEvent, new Analytics.EventBuilder(this)
                .setEventName(sValue)
                .build());
    }

    /**
     * A newState of 1 from the picker expands a collapsed panel. Other states do nothing, and the
     * call is ignored when no panel exists, as in landscape.
     */
    @Override
    public void onScrollStateChanged(final int newState) {
        if (newState == 1) {
            if (panel != null && !panel.isExpanded()) {
                panel.toggle();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 3001) {
            // The raw ArrayList is passed unchanged to the upload progress screen, and an empty or
            // missing list starts nothing.
            ArrayList photos = data.getParcelableArrayListExtra("photos");
            if (photos != null && !photos.isEmpty()) {
                startActivity(PrintUploadProgressActivity.createIntent(PrintEditPhotoActivity.this, photos));
            }
        }

        // RESULT_OK uploads the cropped file, RESULT_CANCELED is silent, and any other result
        // shows the failure dialog.
        if (requestCode == 2323) {
            if (resultCode == Activity.RESULT_OK) {
                uploadEditedPhoto();
            } else if (resultCode != Activity.RESULT_CANCELED) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.update_failed)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        }
    }

    /**
     * Back first collapses an open panel. Then, if anything was changed, it asks before
     * discarding; otherwise it leaves normally.
     */
    @Override
    public void onBackPressed() {
        if (panel != null && panel.isExpanded()) {
            panel.toggle();
            return;
        }

        if (isEdited) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.edit_discard_changes)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                        onExitConfirmed(dialog, which);
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            super.onBackPressed();
        }

    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Views, the dialog and the panel are set up before state is read, and photoView is chosen
     * before the first preview load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_photo_edit);

        // initialize view stubs
        final ViewStub stubPortrait = (ViewStub) findViewById(R.id.stub_photo_preview_h);
        final ViewStub stubSquare = (ViewStub) findViewById(R.id.stub_photo_preview_s);
        final ViewStub stubPanorama = (ViewStub) findViewById(R.id.stub_photo_preview_w);
        final View bottomBar = findViewById(R.id.bottom_bar);

        // initialize button
        final Button editButton = (Button) findViewById(R.id.edit_photo);
        editButton.setOnClickListener(this::onEditButtonClicked);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // create the progress dialog
        progressDialog = new LoadingDialog(this);

        // init the portrait mode panel
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            panel = new ExpandablePanel(this);
        }

        // On first launch, state comes from the intent extras; on recreation, Icepick restores it
        // instead.
        if (savedInstanceState == null) {
            // read the passed in extras
            final Intent intent = getIntent();
            printItemId = intent.getIntExtra("print_item_id", 0);
            photoPosition = intent.getIntExtra("calendar_photo_position", 0);

            // A PrintPhoto parcelable takes precedence over separate photo_id and photo_url
            // extras.
            final PrintPhotos.PrintPhoto printPhoto = intent.getParcelableExtra("print_photo");
            if (printPhoto != null) {
                photoId = printPhoto.getPhotoId();
                photoUri = printPhoto.getPhotoUrl();
            } else {
                photoId = intent.getIntExtra("photo_id", 0);
                photoUri = intent.getStringExtra("photo_url");
            }
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState);
        }

        // inflate the correct preview panel based on position
        switch (photoPosition) {
            default:
            case 0:
                break;
            case 1:
                photoView = (ImageView) stubSquare.inflate();
                break;
            case 2:
                photoView = (ImageView) stubPanorama.inflate();
                bottomBar.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
                photoView = (ImageView) stubPortrait.inflate();
                break;
        }

        // load the picker fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, PhotoPickerFragment.newInstance(photoId))
                .commit();

        loadPhotoPreview(photoUri);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_print_photo_edit, menu);
        // Save is enabled only after a pick or a crop upload, because both set isEdited.
        menu.findItem(R.id.action_save).setEnabled(isEdited || isClipped);
        return true;
    }

    @Override
    public void onDestroy() {
        // Removes the panel's layout listener and animator listeners before views go away.
        if (panel != null) {
            panel.release();
        }
        // Disposing here stops pending download, upload and save callbacks from running against
        // the destroyed activity.
        disposables.dispose();
        progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Home goes through onBackPressed, so the panel collapse and the discard confirmation
        // apply there too.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.action_save) {
            // Zero means no photo was ever chosen, so nothing is sent.
            if (photoId == 0) {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.print_edit_photo_nothing_to_save)
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                trackEvent("t_done", "save_cal_photo");
                submitPrintPhotoEdit();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to StoragePermissionHelper, which handles the storage request started
        // in launchPhotoEditor.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the state that onCreate restores through Icepick on recreation.
        Icepick.saveInstanceState(this, outState);
    }

    private void onEditButtonClicked(final View view) {
        launchPhotoEditor();
    }

    /**
     * From API level R onward, startPhotoEdit runs at once with no storage request. Older versions
     * go through StoragePermissionHelper first.
     */
    private void launchPhotoEditor() {
        trackEvent("t_click", "edit_cal_photo");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            startPhotoEdit();
        } else {
            StoragePermissionHelper.requestPermissions(this);
        }
    }

    /**
     * Slides the picker holder up over the preview and back down. A global layout listener
     * measures the holder once. Each toggle then animates the holder's y, the toggle view's alpha
     * and the arrow's rotation between the two positions, and flips expanded when the animation
     * starts.
     */
    private static final class ExpandablePanel {

        private boolean expanded;

        /**
         * Collapsed geometry from the first complete layout. These stay zero until then, and
         * toggle does nothing while they are.
         */
        private int savedWidth;
        private int savedTop;
        private int savedHeight;

        private Activity activity;
        private View toggleView;
        private LinearLayout panelLayout;
        private FrameLayout contentFrame;
        private ImageView arrowView;

        private AnimatorSet animatorSet;
        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        /**
         * Returns the smaller of two thirds of the screen height and three times the collapsed
         * height. Example: a 1920 px screen and a 200 px holder give min(1280, 600) = 600. The
         * division comes first, so a 1000 px screen gives 333 * 2 = 666.
         */
        private int getExpandedHeight() {
            final DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            return Math.min(metrics.heightPixels / 3 * 2, savedHeight * 3);
        }

        /**
         * While collapsed, getExpandedY is savedTop and getCollapsedY is savedTop minus the extra
         * height; while expanded the two swap. toggle animates from the first to the second,
         * moving the holder from where it is to the other position. Example: with savedTop 1500, a
         * collapsed height of 200 and an expanded height of 600, expanding runs y from 1500 to
         * 1100.
         */
        private int getCollapsedY() {
            return expanded ? savedTop : savedTop - getExpandedHeight() + savedHeight;
        }

        private int getExpandedY() {
            return expanded ? savedTop - getExpandedHeight() + savedHeight : savedTop;
        }

        /**
         * The rotation and alpha pairs follow the same scheme. Expanding turns the arrow from 0 to
         * 180 and fades the toggle view from 0 to 1, and collapsing reverses both.
         */
        private float getCollapsedRotation() {
            return expanded ? 0f : 180f;
        }

        private float getExpandedRotation() {
            return expanded ? 180f : 0f;
        }

        private float getClosedAlpha() {
            return expanded ? 0f : 1f;
        }

        private float getOpenAlpha() {
            return expanded ? 1f : 0f;
        }

        /**
         * Records the holder's top, width and height. When all three are positive, the listener is
         * removed. If layoutListener is already null, as after release, it returns before touching
         * the layout params. Otherwise it fixes the width and sets the height to the expanded
         * height, so the holder can show its full content when moved up.
         */
        private void onLayoutReady() {
            savedTop = panelLayout.getTop();
            savedWidth = panelLayout.getWidth();
            savedHeight = panelLayout.getHeight();

            // once measured, stop listening for layout changes
            if (savedTop > 0 && savedWidth > 0 && savedHeight > 0) {
                if (layoutListener == null) {
                    return;
                }
                removeLayoutListener();
            }

            panelLayout.getLayoutParams().width = savedWidth;
            panelLayout.getLayoutParams().height = getExpandedHeight();
        }

        private void onToggleClick(View view) {
            toggle();
        }

        /**
         * Consumes every touch on the content frame, and lifting the finger toggles the panel.
         */
        private boolean onPanelTouch(View view, MotionEvent event) {
            final int action = event.getAction();
            switch (action) {
                default:
                    break;
                case MotionEvent.ACTION_UP:
                    toggle();
                    break;
            }

            // stop propagating this event
            return true;
        }

        /**
         * Uses the stored listener, so it must run before release clears that field.
         */
        private void removeLayoutListener() {
            panelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        /**
         * Finds its views in the activity's content, so it must be built after setContentView, as
         * onCreate does.
         */
        private ExpandablePanel(Activity activity) {
            this.activity = activity;
            toggleView = activity.findViewById(R.id.print_picker_toggle);
            panelLayout = (LinearLayout) activity.findViewById(R.id.print_picker_holder);
            contentFrame = (FrameLayout) activity.findViewById(R.id.print_picker_panel);
            arrowView = (ImageView) activity.findViewById(R.id.print_picker_toggle_image);
            layoutListener = () -> onLayoutReady();
            panelLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

            toggleView.setOnClickListener(view -> onToggleClick(view));
            contentFrame.setOnTouchListener((view, event) -> onPanelTouch(view, event));
        }

        /**
         * After release the view fields are null, so toggle and isExpanded-driven calls must not
         * follow.
         */
        void release() {
            removeLayoutListener();
            if (animatorSet != null) {
                animatorSet.removeAllListeners();
                animatorSet = null;
            }
            activity = null;
            toggleView = null;
            panelLayout = null;
            contentFrame = null;
            arrowView = null;
            layoutListener = null;
        }

        boolean isExpanded() {
            return expanded;
        }

        void toggle() {
            // Skipped until onLayoutReady has recorded positive geometry.
            if (savedWidth <= 0 || savedHeight <= 0 || savedTop <= 0) return;

            // The start and end values are read before onAnimationStart flips expanded, so they
            // describe the state before this toggle.
            ObjectAnimator arrowAlphaAnimator = ObjectAnimator.ofFloat(toggleView, "alpha", getOpenAlpha(), getClosedAlpha());
            ObjectAnimator panelMotionAnimator = ObjectAnimator.ofFloat(panelLayout, "y", getExpandedY(), getCollapsedY());
            ObjectAnimator arrowRotationAnimator = ObjectAnimator.ofFloat(arrowView, "rotation", getExpandedRotation(), getCollapsedRotation());

            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new FastOutSlowInInterpolator());

            animatorSet.playTogether(panelMotionAnimator, arrowAlphaAnimator, arrowRotationAnimator);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After collapsing, the toggle view is hidden. The next animation start makes
                    // it visible again so its fade can be seen.
                    if (!expanded && toggleView.getVisibility() == View.VISIBLE) {
                        toggleView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Flipping at the start makes isExpanded report the target state during the
                    // 300 ms animation, so a back press or a second toggle mid-animation acts on
                    // that target.
                    expanded = !expanded;
                    if (toggleView.getVisibility() == View.GONE) {
                        toggleView.setVisibility(View.VISIBLE);
                    }
                }
            });

            animatorSet.start();
        }
    }
}
