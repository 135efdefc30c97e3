/*
 * Shares an image to Instagram from a link whose authority is share and whose type query is
 * instagram. The link's image_url is loaded as a bitmap with Glide, written as a JPEG into the
 * external cache and passed through the media scanner. The scanned file then goes to the Instagram
 * share intent, and any hashtag query values are copied to the clipboard first. On Android 11 and
 * later the image is loaded at once; earlier versions hand the URL to StoragePermissionHelper, and
 * the package-private permission methods act on its PermissionRequest. Most ending paths finish
 * the activity, and every dialog is non-cancelable, so only its buttons close it.
 */
package com.sylavo.tfam;

import permissions.dispatcher.PermissionRequest;

import app.network.ClipboardUtils;
import app.network.IntentFactory;
import app.network.Logger;
import app.network.PermissionHelper;
import com.sylavo.tfam.kindred.PhotoRequests;
import app.network.StoragePaths;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class PhotoCalendarShareActivity extends AppCompatActivity {

    /**
     * Comma-joined hashtag query values, kept by Icepick across recreation; set only when the link
     * carries at least one hashtag, so otherwise it stays null.
     */
    @icepick.State
    String hashtags;
    /**
     * Share link, read from the extra_url extra on first creation and restored by Icepick after
     * that.
     */
    @icepick.State
    String url;

    /**
     * The toast appears only when there is hashtag text and the clipboard copy reports success;
     * with no hashtags nothing is shown.
     */
    private void showSharedToast() {
        if (!TextUtils.isEmpty(hashtags) && ClipboardUtils.copyToClipboard(this, hashtags)) {
            Toast.makeText(this, R.string.calendar_share_hashtags_copied, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The URL goes into the extra_url extra that onCreate reads.
     */
    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, PhotoCalendarShareActivity.class);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored state already holds url, so the extra is read only on first creation; in both
        // cases handleShareUri runs again and rebuilds the share.
        if (savedInstanceState != null) {
            icepick.Icepick.restoreInstanceState(this, savedInstanceState);
        } else {
            url = getIntent().getStringExtra("extra_url");
        }
        // Without a link there is nothing to share, so the activity closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            handleShareUri(url);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to StoragePermissionHelper, the same helper handleShareUri
        // uses before Android 11.
        StoragePermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        icepick.Icepick.saveInstanceState(this, outState);
    }

    /**
     * Decodes in RGB_565, two bytes per pixel instead of the four of ARGB_8888, with the request
     * built by PhotoRequests. Success goes on to saving and scanning; failure shows the
     * save-failed dialog, which finishes the activity.
     */
    void loadImage(String imageUrl) {
        Glide.with(this)
                .asBitmap()
                .apply(RequestOptions.formatOf(DecodeFormat.PREFER_RGB_565))
                .load(PhotoRequests.createRequest(this, imageUrl))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onBitmapReady(PhotoCalendarShareActivity.this, resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        showSaveFailedDialog();
                    }
                });
    }

    private static void onBitmapReady(PhotoCalendarShareActivity activity, Bitmap resource) {
        activity.saveBitmapAndScan(resource);
    }

    private void shareImageFile(File file) {
        shareToInstagram(file);
    }

    /**
     * Scanning has finished; the share is posted to the main looper so the intent and any dialog
     * start on the main thread.
     */
    private void onMediaScanned(File file, String path, Uri uri) {
        new Handler(Looper.getMainLooper()).post(() -> shareImageFile(file));
    }

    private void onOkFinish(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Opens the Instagram store page through IntentFactory.createMarketIntent and closes this
     * screen.
     */
    private void openInstagramApp(DialogInterface dialog, int which) {
        startActivity(IntentFactory.createMarketIntent("com.instagram.android"));
        finish();
    }

    private void onCancelFinish(DialogInterface dialog, int which) {
        finish();
    }

    private void onErrorOkFinish(DialogInterface dialog, int which) {
        finish();
    }

    private void startShareIntent(Intent intent, DialogInterface dialog, int which) {
        startActivity(intent);
        finish();
    }

    private void onShareCancelFinish(DialogInterface dialog, int which) {
        finish();
    }

    /**
     * Lets the pending storage permission request go ahead; the activity stays open for its
     * result.
     */
    private static void onConfirmClicked(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.proceed();
    }

    /**
     * Cancels the pending request and closes the activity, since the image can't be saved without
     * it.
     */
    private void onConfirmCancelled(PermissionRequest callback, DialogInterface dialog, int which) {
        callback.cancel();
        finish();
    }

    /**
     * On success the hashtags are copied before Instagram opens, then the activity finishes. If no
     * app resolves the intent, the error dialog offers the store page. An
     * ActivityNotFoundException is only logged, and the activity stays open.
     */
    private void shareToInstagram(File imageFile) {
        try {
            Intent intent = IntentFactory.createInstagramShareIntent(this, imageFile);
            if (IntentFactory.hasResolvableActivity(this, intent)) {
                showSharedToast();
                startActivity(intent);
                finish();
            } else {
                showErrorDialog(R.string.calendar_share_instagram_unavailable);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Logger.v("Failed to share instagram", e);
        }
    }

    private void saveBitmapAndScan(Bitmap bitmap) {
        // Names the file after the current time in milliseconds, for example a time of 12345 ms
        // gives 12345.jpg, so repeated shares write separate files.
        File imageFile = new File(getApplicationContext().getExternalCacheDir(),
                String.valueOf(System.currentTimeMillis()) + ".jpg");
        if (!StoragePaths.saveAsJpeg(bitmap, imageFile)) {
            showSaveFailedDialog();
        } else {
            // The scanned path and content URI are passed along, but onMediaScanned shares the
            // File itself.
            MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, null,
                    (path, uri) -> onMediaScanned(imageFile, path, uri));
        }
    }

    private void showSaveFailedDialog() {
        // Shown when the image can't be loaded or written; OK finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage(R.string.calendar_share_save_failed)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOkFinish(dialog, which))
                .setCancelable(false)
                .show();
    }

    private void showErrorDialog(int messageResId) {
        // Used both when Instagram is not installed and when no app takes the share intent; in
        // both cases OK opens the Instagram store page and Cancel only finishes.
        new AlertDialog.Builder(this)
                .setMessage(messageResId)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> openInstagramApp(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelFinish(dialog, which))
                .setCancelable(false)
                .show();
    }

    /**
     * Only links with authority share and type instagram are handled; any other link finishes the
     * activity.
     */
    private void handleShareUri(String shareUrl) {
        Uri uri = Uri.parse(shareUrl);
        boolean isShareUri = "share".equals(uri.getAuthority());
        if (isShareUri && "instagram".equals(uri.getQueryParameter("type"))) {
            boolean installed = Logger.isAppInstalled(this, "com.instagram.android");
            if (!installed) {
                showErrorDialog(R.string.calendar_share_instagram_not_installed);
                return;
            }
            // Repeated hashtag values are joined in order, so ?hashtag=a&hashtag=b gives a,b.
            List<String> hashtagParams = uri.getQueryParameters("hashtag");
            if (hashtagParams != null && hashtagParams.size() > 0) {
                hashtags = TextUtils.join(",", hashtagParams);
            }

            String imageUrl = uri.getQueryParameter("image_url");
            // From API 30 on, no storage permission is needed to write the shared image
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                loadImage(imageUrl);
            } else {
                StoragePermissionHelper.saveWithPermission(this, imageUrl);
            }

        } else {
            finish();
        }
    }

    /**
     * Builds the denied message for WRITE_EXTERNAL_STORAGE and offers the app settings screen.
     */
    void showPermissionDialog() {
        String message = PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showShareDialog(message);
    }

    private void showShareDialog(String message) {
        Intent settingsIntent = IntentFactory.createAppSettingsIntent(this);
        // When IntentFactory gives no settings intent, only a plain denied message with OK is
        // shown; otherwise the positive button opens settings and finishes, and Cancel finishes.
        if (settingsIntent == null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.calendar_share_permission_denied)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> onErrorOkFinish(dialog, which))
                    .setCancelable(false)
                    .show();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(R.string.calendar_share_open_settings, (dialog, which) -> startShareIntent(settingsIntent, dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> onShareCancelFinish(dialog, which))
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Reports the storage denial with a long toast and closes, without a dialog.
     */
    void showPermissionDeniedAndFinish() {
        Toast.makeText(this, PermissionHelper.getDeniedMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
        finish();
    }

    /**
     * Shows the rationale for WRITE_EXTERNAL_STORAGE and waits for the user: OK proceeds the
     * request, while Cancel cancels it and finishes.
     */
    void showPermissionConfirm(PermissionRequest callback) {
        String message = PermissionHelper.getRationaleMessage(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        showConfirmDialog(callback, message);
    }

    private void showConfirmDialog(PermissionRequest callback, String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirmClicked(callback, dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onConfirmCancelled(callback, dialog, which))
                .setCancelable(false)
                .show();
    }
}
