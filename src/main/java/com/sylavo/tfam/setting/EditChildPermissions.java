/*
 * Routes the child-editing screen's photo selection through the runtime permission flow for two
 * single-permission sets: external storage reads and media image reads. Each check opens the
 * picker at once when the permission is already held. Otherwise it asks the activity to show a
 * rationale when the platform suggests one, or requests the permission directly. The rationale
 * callbacks issue the same request with the same code as the direct branch, storage with 7 and
 * media with 8, so both paths end in one result per permission.
 */
package com.sylavo.tfam.setting;

import android.Manifest;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class EditChildPermissions {
    private static final String[] storagePermissions
            = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] mediaPermissions
            = new String[]{Manifest.permission.READ_MEDIA_IMAGES};

    static String[] getStoragePermissions() {
        return storagePermissions;
    }

    static String[] getMediaPermissions() {
        return mediaPermissions;
    }

    /**
     * The media check works like the storage one, except that a held grant calls launchPhotoPicker
     * and the request uses code 8.
     */
    static void checkMediaPermission(EditChildActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, mediaPermissions)) {
            activity.launchPhotoPicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaPermissions)) {
            activity.requestMediaPermission(new EditChildMediaPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, mediaPermissions, 8);
        }
    }

    static void checkStoragePermission(EditChildActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openGallery();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.requestStoragePermission(new EditChildStoragePermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 7);
        }
    }

    /**
     * Holds the activity weakly so a pending rationale prompt does not keep a destroyed activity
     * in memory; both methods return without doing anything once it has been collected.
     */
    private static final class EditChildStoragePermissionCallback implements PermissionRequest {
        private final WeakReference<EditChildActivity> activityRef;

        @Override
        public void proceed() {
            EditChildActivity activity = activityRef.get();
            if (activity == null) return;

            // Must stay 7, the code the direct branch of checkStoragePermission uses, so both
            // paths reach the same result handling.
            ActivityCompat.requestPermissions(activity, storagePermissions, 7);
        }

        @Override
        public void cancel() {
            EditChildActivity activity = activityRef.get();
            if (activity == null) return;

            // Declining the rationale shows the denial message without ever asking the system.
            activity.showStoragePermissionDenied();
        }

        private EditChildStoragePermissionCallback(EditChildActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    private static final class EditChildMediaPermissionCallback implements PermissionRequest {
        private final WeakReference<EditChildActivity> activityRef;

        @Override
        public void proceed() {
            EditChildActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, mediaPermissions, 8);
        }

        @Override
        public void cancel() {
            EditChildActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showMediaPermissionDenied();
        }

        private EditChildMediaPermissionCallback(EditChildActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
