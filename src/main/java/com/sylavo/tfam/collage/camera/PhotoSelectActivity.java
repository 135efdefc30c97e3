/*
 * Lets the user pick one photo, either an uploaded photo by URL or a device media store item by
 * content Uri, optionally crop it, and hand the choice back to the caller. onCreate asks
 * StoragePermissions for the read permission that matches the API level, and the two-tab pager is
 * attached only once that permission is granted. The tab fragments report picks through
 * onPhotoSelected or onItemSelected, which store the pick, set sourceType and show a preview. The
 * edit button runs one of two RxJava chains that put a file in the external cache, build a crop
 * intent and launch it with request code 0, whose result updates the preview. The confirm menu
 * item returns every stored value as result extras.
 */
package com.sylavo.tfam.collage.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.sylavo.tfam.R;

import app.network.CropIntents;
import app.network.ImageUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.PrintImageDownloader;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

import provider.PhotoContract;

import app.calendar.ui.LoadingDialog;

import java.io.File;

public class PhotoSelectActivity extends AppCompatActivity implements MediaStorePhotoSelectFragment.OnItemSelectListener,
        UploadedPhotoSelectFragment.OnPhotoSelectListener {

    TabLayout tabLayout;
    ViewPager2 viewPager;
    ImageView previewImage;
    /**
     * Output of the last crop. cropFileObservable sets both fields together before the crop is
     * launched, and onActivityResult and the confirm action read them. Both are cleared when the
     * crop activity does not return RESULT_OK.
     */
    private String croppedFilePath;
    private Uri croppedUri;
    /**
     * selectedUri and selectedUrl are kept independently, so after picks in both tabs both hold
     * values while sourceType says which one came last.
     */
    private Uri selectedUri;
    private String selectedUrl;
    // 0: uploaded photo URL selected, 1: media store URI selected
    private int sourceType = -1;
    /**
     * Shown when either edit flow starts. It is dismissed by that flow's success and error
     * callbacks, by completion of the Uri flow, and in onDestroy.
     */
    private LoadingDialog progressDialog;
    /**
     * Holds both edit-flow subscriptions; disposing it in onDestroy stops results from being
     * delivered to this activity after it is destroyed.
     */
    private io.reactivex.rxjava3.disposables.CompositeDisposable disposables;

    public static Intent createLaunchIntent(final Context context) {
        return new Intent(context, PhotoSelectActivity.class);
    }

    /**
     * Builds the crop intent for imageFile. Each call takes a new cache file name from the current
     * time (print_cropped_ followed by the millisecond count and .jpg), so successive crops do not
     * overwrite each other. The target Uri and path are written to fields as a side effect while
     * the chain runs on the io scheduler, before the intent reaches the main thread.
     */
    private Observable<Intent> cropFileObservable(File imageFile) {
        final Uri toUri = Uri.fromFile(imageFile);
        return Observable.unsafeCreate(emitter -> {
            try {
                final String filename = "print_cropped_"
                        + String.valueOf(System.currentTimeMillis())
                        + ".jpg";
                final File cropFile = new File(getExternalCacheDir(), filename);
                croppedUri = Uri.fromFile(cropFile);
                croppedFilePath = cropFile.getAbsolutePath();
                // CropIntents receives the source file Uri and the target Uri where the crop
                // result is expected. The intent is emitted once, followed by completion, and any
                // exception becomes onError.
                final Intent intent = CropIntents.createCropIntent(this, toUri, croppedUri);
                emitter.onNext(intent);
                emitter.onComplete();
            } catch (Throwable e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Dispatches on the kind of the latest pick. While sourceType is still -1, meaning nothing has
     * been picked yet, the click does nothing.
     */
    void onConfirmClick() {
        if (sourceType == 0) {
            startPrintFromUrl();
        } else if (sourceType == 1) {
            launchCropForUri();
        }
    }

    private void onEditButtonClick(View view) {
        onConfirmClick();
    }

    /**
     * Thin wrapper so the call fits flatMap, whose RxJava function type is declared to throw
     * Throwable.
     */
    private Observable<Intent> cropFile(File imageFile) throws Throwable {
        return cropFileObservable(imageFile);
    }

    /**
     * Runs on the main thread at the end of the Uri chain; request code 0 routes the crop result
     * back to onActivityResult.
     */
    private void onCropSuccess(Intent cropIntent) throws Throwable {
        progressDialog.dismiss();
        startActivityForResult(Intent.createChooser(cropIntent, null), 0);
    }

    /**
     * Shows the denial toast and closes the activity. It is reached when the legacy storage
     * request is refused or its rationale dialog is cancelled.
     */
    void onExternalStorageDenied() {
        Toast.makeText(
                this,
                PermissionHelper.getDeniedMessage(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE),
                Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    /**
     * Same toast-and-finish path as onExternalStorageDenied, for READ_MEDIA_IMAGES.
     */
    void onMediaImagesDenied() {
        Toast.makeText(
                this,
                PermissionHelper.getDeniedMessage(
                        this,
                        Manifest.permission.READ_MEDIA_IMAGES),
                Toast.LENGTH_SHORT
        ).show();
        finish();
    }

    /**
     * Error path of the Uri flow: only the loading dialog is closed. Unlike onPrintError, nothing
     * is logged or shown to the user.
     */
    private void onPhotoLoadError(Throwable throwable) throws Throwable {
        progressDialog.dismiss();
    }

    /**
     * Copies the content into the external cache under the first row's DISPLAY_NAME and emits that
     * File. A null cursor, an empty cursor or a null name completes without an item, so nothing
     * downstream runs. The cursor is closed before emitting.
     */
    private void queryFileFromUri(Uri uri, Observer emitter) {
        try {
            final String[] columns = new String[]{MediaStore.MediaColumns.DISPLAY_NAME};
            final Cursor cursor = this.getContentResolver().query(uri, columns, null, null, null);
            if (cursor != null) {
                String filePath = null;
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(0);
                }
                cursor.close();
                if (filePath != null) {
                    // The copy is named after the display name, so picking two items with the same
                    // name reuses one cache file and overwrites it.
                    final File copy = new File(getExternalCacheDir(), filePath);
                    // try-with-resources closes both streams even when the copy fails. The loop
                    // moves 8192-byte chunks until read returns -1, and the copy is emitted only
                    // after both streams have been closed.
                    try (java.io.InputStream in = getContentResolver().openInputStream(uri);
                         java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
                        final byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    emitter.onNext(copy);
                }
            }
            // Completion is sent in every non-failing case, including the cases that emit no File.
            // launchCropForUri depends on this to dismiss the loading dialog.
            emitter.onComplete();
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    void requestMediaImagesRationale(final permissions.dispatcher.PermissionRequest retryFunction) {
        showRationaleDialog(retryFunction, PermissionHelper.getRationaleMessage(this,
                Manifest.permission.READ_MEDIA_IMAGES));
    }

    void requestExternalStorageRationale(final permissions.dispatcher.PermissionRequest retryFunction) {
        showRationaleDialog(retryFunction, PermissionHelper.getRationaleMessage(this,
                Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. OK re-issues the permission request
     * through proceed; Cancel leads to the denial toast and finish through cancel.
     */
    private void showRationaleDialog(final permissions.dispatcher.PermissionRequest callable, final String rationale) {
        new AlertDialog.Builder(this).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callable.proceed())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callable.cancel())
                .setCancelable(false)
                .show();
    }

    /**
     * Main-thread success of the URL flow. The emitted intent is the crop intent built by
     * cropFileObservable, so it uses the same request code 0 as the Uri flow.
     */
    private void onPrintReady(Intent printIntent) throws Throwable {
        progressDialog.dismiss();
        startActivityForResult(Intent.createChooser(printIntent, null), 0);
    }

    /**
     * Error path of the URL flow: closes the dialog, logs the failure and explains it to the user.
     */
    private void onPrintError(Throwable throwable) throws Throwable {
        progressDialog.dismiss();
        Logger.verbose("Print photo edit", throwable);
        throwable.printStackTrace();
        showPrintError(throwable);
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the crop chooser
        if (requestCode == 0) {
            // A cancelled or failed crop clears the target so that the confirm action returns no
            // crop for it.
            if (resultCode != Activity.RESULT_OK) {
                croppedUri = null;
                croppedFilePath = null;
                return;
            }
            // croppedUri is checked first. The path is only a fallback, used when the Uri is null
            // while the path is set.
            if (croppedUri != null) {
                showPreview(croppedUri);
            } else if (croppedFilePath != null) {
                showPreviewUrl(croppedFilePath);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_select);
        previewImage = (ImageView) findViewById(R.id.previewImage);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager2) findViewById(R.id.viewPager);
        ((Button) findViewById(R.id.editButton)).setOnClickListener(this::onEditButtonClick);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final Drawable navigationIcon = ContextCompat.getDrawable(this,
                    R.drawable.ic_action_arrow_back);
            if (navigationIcon != null) {
                // Tints the back arrow white; SRC_IN keeps the icon's shape and replaces its
                // colour.
                navigationIcon.setTint(ContextCompat.getColor(this, R.color.white));
                navigationIcon.setTintMode(PorterDuff.Mode.SRC_IN);
            }
            actionBar.setHomeAsUpIndicator(navigationIcon);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Until a pick arrives, the preview shows the default drawable stretched with FIT_XY. This
        // is the same state that showPreview and showPreviewUrl restore for a null or empty
        // source.
        previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
        previewImage.setImageResource(R.drawable.wall_icon_generic_default);
        progressDialog = new LoadingDialog(this);
        // Both objects are created before the permission request below, so every later path,
        // including onDestroy, finds the dialog and the container non-null.
        disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();

        // READ_MEDIA_IMAGES exists from API 33 (TIRAMISU); older versions ask for
        // READ_EXTERNAL_STORAGE. In both cases the tabs are set up only once the permission is
        // granted, so the pager stays empty until then.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            StoragePermissions.requestMediaImages(this);
        } else {
            StoragePermissions.requestExternalStorage(this);
        }
    }


    /**
     * An ActivityNotFoundException from the URL flow leads to a dialog offering to install the
     * photos app that openGooglePhotos opens. Any other failure gets the generic image-load error
     * with only an OK button.
     */
    private void showPrintError(Throwable throwable) {
        if (throwable instanceof ActivityNotFoundException) {
            new AlertDialog.Builder(this).setMessage(R.string.error_install_google_photos_for_print)
                    .setPositiveButton(android.R.string.ok, (dialog, which) ->
                            openGooglePhotos(dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.error_image_load).setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    /**
     * Tries the store app for the package id first. If no activity handles that intent, it opens
     * the web listing for the same id instead.
     */
    private void openGooglePhotos(DialogInterface dialog, int which) {
        try {
            startActivity(IntentFactory.createMarketIntent("com.google.android.apps.photos"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            startActivity(IntentFactory.createPlayStoreWebIntent("com.google.android.apps.photos"));
        }
    }

    /**
     * Uri flow: copy the picked content into the cache, build a crop intent, and launch it on the
     * main thread. The third callback dismisses the dialog when the chain completes, which is the
     * only way out when queryFileFromUri emits no File.
     */
    private void launchCropForUri() {
        if (selectedUri == null) {
            Toast.makeText(this, R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        disposables.add(resolveFileFromUri(selectedUri)
                .flatMap(this::cropFile)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onCropSuccess, this::onPhotoLoadError, progressDialog::dismiss));
    }

    /**
     * URL flow: download the picked photo into the cache under a timestamped print_base_ name,
     * then build and launch a crop intent for that file. An empty or null URL only shows a toast
     * and starts nothing.
     */
    private void startPrintFromUrl() {
        if (TextUtils.isEmpty(selectedUrl)) {
            Toast.makeText(this, R.string.no_image_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        final String filename = "print_base_"
                + String.valueOf(System.currentTimeMillis())
                + ".jpg";
        final File download = new File(getExternalCacheDir(), filename);
        final String largeUrl = ImageUtils.toLargeUrl(selectedUrl);
        // Each File emitted by the download becomes one crop intent through cropFileObservable.
        // subscribeOn moves the download and file work to the io scheduler, and observeOn brings
        // results back to the main thread.
        disposables.add(PrintImageDownloader.downloadToFile(largeUrl, download)
                .flatMap(this::cropFileObservable)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onPrintReady, this::onPrintError));
    }

    private Observable<File> resolveFileFromUri(final Uri uri) {
        // Emits zero or one File and then completes, or emits an error; queryFileFromUri does the
        // work.
        return Observable.unsafeCreate(emitter -> queryFileFromUri(uri, emitter));
    }

    /**
     * Called by StoragePermissions once READ_EXTERNAL_STORAGE is held or granted. Attaching the
     * mediator gives each tab its title from the adapter by position.
     */
    void setupLegacyTabs() {
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> setLegacyTabTitle(pagerAdapter, tab, position))).attach();
    }

    /**
     * API 33+ counterpart of setupLegacyTabs, called once READ_MEDIA_IMAGES is held or granted; it
     * builds the same two-tab adapter.
     */
    void setupMediaTabs() {
        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, ((tab, position) -> setMediaTabTitle(pagerAdapter, tab, position))).attach();
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateCursorLoader(final int id, final Bundle args) {
        // Loader over PhotoContract.CONTENT_URI with every column (null projection) and no
        // selection, sorted newest photo_date first.
        return new androidx.loader.content.CursorLoader(this, PhotoContract.CONTENT_URI,
                null,
                null,
                null,
                "photo_date desc");
    }

    @Override
    public void onPhotoSelected(final int id, final String url) {
        // 0 marks a URL pick, so the edit button takes the download path; selectedUri is left
        // unchanged.
        sourceType = 0;
        selectedUrl = url;
        showPreviewUrl(selectedUrl);
    }

    @Override
    public void onItemSelected(final Uri uri) {
        // 1 marks a media store pick, so the edit button takes the copy-and-crop path; selectedUrl
        // is left unchanged.
        sourceType = 1;
        selectedUri = uri;
        showPreview(selectedUri);
    }

    @Override
    public androidx.loader.content.Loader<Cursor> onCreateCursorLoader2(int id, final Bundle args) {
        final Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String[] projection = {MediaStore.Images.Media._ID};
        // Queries only the _ID column over all external images, sorted newest DATE_TAKEN first.
        return new androidx.loader.content.CursorLoader(
                this,
                uri,
                projection,
                null,
                null,
                MediaStore.Images.ImageColumns.DATE_TAKEN + " desc"
        );
    }

    /**
     * A null Uri restores the default image. Otherwise caching is turned off in memory and on
     * disk, so every load rereads the source. Uris that ImageUtils.isHttpUrl accepts go through
     * PhotoRequests.createRequest; all others are loaded directly.
     */
    private void showPreview(Uri uri) {
        if (uri == null) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            previewImage.setImageResource(R.drawable.wall_icon_generic_default);
        } else {
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.preview_loading)
                    .error(R.drawable.preview_failed);
            if (ImageUtils.isHttpUrl(uri.toString())) {
                Glide.with(this)
                        .load(PhotoRequests.createRequest(this, uri.toString()))
                        .apply(options)
                        .into(previewImage);
            } else {
                Glide.with(this)
                        .load(uri)
                        .apply(options)
                        .into(previewImage);
            }
        }
    }

    /**
     * String counterpart of showPreview, with the same options and branching; an empty or null
     * string restores the default image. It receives URLs from onPhotoSelected and the crop file
     * path from onActivityResult.
     */
    private void showPreviewUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            previewImage.setScaleType(ImageView.ScaleType.FIT_XY);
            previewImage.setImageResource(R.drawable.wall_icon_generic_default);
        } else {
            previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            final com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .centerCrop()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.preview_loading)
                    .error(R.drawable.preview_failed);
            if (ImageUtils.isHttpUrl(url)) {
                Glide.with(this)
                        .load(PhotoRequests.createRequest(this, url))
                        .apply(options)
                        .into(previewImage);
            } else {
                Glide.with(this)
                        .load(url)
                        .apply(options)
                        .into(previewImage);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_select, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog and cancels any running chain, so neither outlives the
        // activity.
        progressDialog.dismiss();
        disposables.dispose();
        super.onDestroy();
    }

    private void dismissAndFinish(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Reached from StoragePermissions when READ_MEDIA_IMAGES was refused and shouldShowRequestPermissionRationale is false.
     */
    void showMediaSettingsDialog() {
        final String settingsMessage = PermissionHelper.getDeniedMessage(this, Manifest.permission.READ_MEDIA_IMAGES);
        showOpenPhotoDialog(settingsMessage);
    }

    /**
     * Both branches cannot be cancelled, and every button finishes the activity. Without a
     * settings intent, only a generic denial message is shown. With one, the user can choose to
     * open app settings, which starts that intent before finishing.
     */
    private void showOpenPhotoDialog(final String settingsMessage) {
        final Intent appSettingsIntent = IntentFactory.createAppSettingsIntent(this);
        if (appSettingsIntent == null) {
            new AlertDialog.Builder(this).setMessage(R.string.error_permission_denied)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissAndFinish(dialog, which))
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this).setMessage(settingsMessage)
                    .setPositiveButton(R.string.action_open_settings, (dialog, which) -> openAndFinish(appSettingsIntent, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> finishOnCancel(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    private void openAndFinish(Intent appSettingsIntent, DialogInterface dialog, int which) {
        startActivity(appSettingsIntent);
        finish();
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returns all four stored values, any of which may be null. For example, confirming right
        // after a single URL pick yields only result_data_select_url. RESULT_OK is set even when
        // nothing was picked.
        if (itemId == R.id.action_confirm) {
            Intent finishIntent = new Intent();
            finishIntent.putExtra("result_data_select_url", selectedUrl);
            finishIntent.putExtra("result_data_select_uri", selectedUri);
            finishIntent.putExtra("result_data_cropped_uri", croppedUri);
            finishIntent.putExtra("result_data_cropped_file_path", croppedFilePath);
            setResult(Activity.RESULT_OK, finishIntent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Delegates to StoragePermissions, which acts only on request codes 16 and 17.
        StoragePermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Both title callbacks look up the title resource in the adapter by tab position.
     */
    private static void setMediaTabTitle(TabPagerAdapter pagerAdapter, TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getTabTitleResId(position));
    }

    private static void setLegacyTabTitle(TabPagerAdapter pagerAdapter, TabLayout.Tab tab, int position) {
        tab.setText(pagerAdapter.getTabTitleResId(position));
    }

    /**
     * Two fixed tabs: position 0 holds UploadedPhotoSelectFragment and position 1 holds
     * MediaStorePhotoSelectFragment, with their title ids at the same indices.
     */
    private static class TabPagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {

        private int[] titleResIds = new int[2];

        TabPagerAdapter(FragmentActivity activity) {
            super(activity);
            titleResIds[0] = R.string.photo_select_legacy_tab;
            titleResIds[1] = R.string.photo_select_media_tab;
        }

        @Override
        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return UploadedPhotoSelectFragment.Companion.newInstance();
                case 1:
                    return MediaStorePhotoSelectFragment.Companion.newInstance();
            }
            throw new IllegalArgumentException("Unknown position: " + position);
        }

        /**
         * position must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
         */
        int getTabTitleResId(int position) {
            return titleResIds[position];
        }

        /**
         * Must stay equal to the length of titleResIds and to the cases in createFragment().
         */
        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
