/*
 * Decides whether PhotoSelectActivity may list photos and calls back into it with the outcome.
 * Each request method sets up the tabs when the permission is already held, or gives the activity
 * a rationale object whose proceed and cancel continue the flow, or asks the system directly. Code
 * 16 is used for READ_EXTERNAL_STORAGE and 17 for READ_MEDIA_IMAGES, both for direct requests and
 * from the rationale objects. handlePermissionResult relies on these codes to route the result
 * passed on from onRequestPermissionsResult.
 */
package com.sylavo.tfam.collage.camera;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StoragePermissions {

    private static final String[] externalStoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] mediaImagesPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Both getters return the shared array itself, not a copy, so callers must not modify it.
     */
    static String[] getExternalStoragePermissions() {
        return externalStoragePermissions;
    }

    static String[] getMediaImagesPermissions() {
        return mediaImagesPermissions;
    }

    /**
     * If the permission is held, the tabs are set up at once. If a rationale is due, the activity
     * shows a dialog backed by MediaImagesRationale. Otherwise the system dialog is requested with
     * code 17.
     */
    static void requestMediaImages(final PhotoSelectActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, mediaImagesPermissions)) {
            activity.setupMediaTabs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaImagesPermissions)) {
            activity.requestMediaImagesRationale(new MediaImagesRationale(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    mediaImagesPermissions,
                    17
            );
        }
    }

    /**
     * Legacy counterpart of requestMediaImages, using code 16 and ExternalStorageRationale.
     */
    static void requestExternalStorage(final PhotoSelectActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, externalStoragePermissions)) {
            activity.setupLegacyTabs();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, externalStoragePermissions)) {
            activity.requestExternalStorageRationale(new ExternalStorageRationale(activity));
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    externalStoragePermissions,
                    16
            );
        }
    }

    static void handlePermissionResult(
            final PhotoSelectActivity activity,
            final int requestCode,
            final int[] grantResults) {
        // A legacy denial always finishes the activity. A media denial opens the settings dialog
        // when shouldShowRequestPermissionRationale is now false, and otherwise shows a toast and finishes.
        if (requestCode == 16) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.setupLegacyTabs();
            } else {
                activity.onExternalStorageDenied();
            }
        } else if (requestCode == 17) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                activity.setupMediaTabs();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaImagesPermissions)) {
                activity.showMediaSettingsDialog();
            } else {
                activity.onMediaImagesDenied();
            }
        }
    }

    /**
     * Holds the activity weakly so the pending rationale dialog does not keep it reachable; once
     * the activity has been collected, proceed and cancel do nothing.
     */
    private static final class ExternalStorageRationale implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PhotoSelectActivity> activityRef;

        private ExternalStorageRationale(final PhotoSelectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final PhotoSelectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Re-issues the request with code 16, so the result reaches handlePermissionResult in
            // the same way as a direct request.
            ActivityCompat.requestPermissions(
                    activity,
                    getExternalStoragePermissions(),
                    16
            );
        }

        @Override
        public void cancel() {
            final PhotoSelectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Declining the rationale counts as a denial: the toast is shown, then the activity
            // finishes.
            activity.onExternalStorageDenied();
        }
    }

    /**
     * Same pattern as ExternalStorageRationale, for READ_MEDIA_IMAGES with code 17.
     */
    private static final class MediaImagesRationale implements permissions.dispatcher.PermissionRequest {
        private final WeakReference<PhotoSelectActivity> activityRef;

        private MediaImagesRationale(final PhotoSelectActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final PhotoSelectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(
                    activity,
                    getMediaImagesPermissions(),
                    17
            );
        }

        @Override
        public void cancel() {
            final PhotoSelectActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Cancelling goes straight to the toast-and-finish path, never to the settings dialog.
            activity.onMediaImagesDenied();
        }
    }
}
