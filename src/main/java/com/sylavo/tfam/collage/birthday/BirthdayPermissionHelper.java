/*
 * Runs the birthday collage's storage-permission steps for BirthdayCollageActivity. Request code 1
 * asks for read storage and leads to shareCollage, and code 2 asks for write storage and leads to
 * uploadCollage. Each request method acts at once if the permission is held; otherwise it shows
 * the activity's rationale with a callback or asks the system directly. The system's answer
 * reaches handlePermissionResult through the activity's onRequestPermissionsResult.
 */
package com.sylavo.tfam.collage.birthday;

import android.Manifest;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class BirthdayPermissionHelper {
    /**
     * These single-entry arrays are shared by the requests, the rationale checks and the
     * callbacks, and the getters return the same objects.
     */
    private static final String[] readPermissions = { Manifest.permission.READ_EXTERNAL_STORAGE };
    private static final String[] writePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

    static String[] getReadPermissions() {
        return readPermissions;
    }

    static String[] getWritePermissions() {
        return writePermissions;
    }

    /**
     * Codes other than 1 and 2 pass through untouched. On denial, when shouldShowRequestPermissionRationale returns false,
     * onShareClicked offers the app settings screen instead of the toast.
     */
    static void handlePermissionResult(final BirthdayCollageActivity activity, final int requestCode, final int[] grantResults) {
        switch(requestCode) {
            case 1:
                // verifyPermissions returns true only when every entry is granted. A granted read
                // continues to the Instagram share.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.shareCollage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, readPermissions)) {
                    activity.onShareClicked();
                } else {
                    activity.showPermissionDeniedToast();
                }
                break;

            // For the write result, a grant continues the upload, and a denial branches the same
            // way as for read.
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.uploadCollage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, writePermissions)) {
                    activity.onShareClicked();
                } else {
                    activity.showPermissionDeniedToast();
                }
                break;
        }
    }

    /**
     * The Go button of the save-success dialog calls this method.
     */
    static void requestReadPermission(final BirthdayCollageActivity activity) {
        // From Android 11 (API 30) the share runs without a storage permission, as in startShareFlow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || PermissionUtils.hasSelfPermissions(activity, readPermissions)) {
            //We already have the permissions we need, share the collage
            activity.shareCollage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, readPermissions)) {
            // Explain why the permission is needed before asking again
            activity.showPermissionRationale(new ReadStorageCallback(activity));
        } else {
            // Ask for the permissions
            ActivityCompat.requestPermissions(activity, readPermissions, 1);
        }
    }

    /**
     * There is no version check here, because startShareFlow only calls this below Android 11. If
     * the permission is already granted, the upload starts at once.
     */
    static void requestWritePermission(final BirthdayCollageActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, writePermissions)) {
            activity.uploadCollage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, writePermissions)) {
            // Explain why the permission is needed before asking again
            activity.showPermissionRationale(new WriteStorageCallback(activity));
        } else {
            // Ask for the permissions
            ActivityCompat.requestPermissions(activity, writePermissions, 2);
        }
    }

    /**
     * This is the rationale callback for write. proceed asks again with code 2, and cancel shows
     * the denied toast.
     */
    private static final class WriteStorageCallback implements PermissionRequest {
        /**
         * The activity is held weakly so that an open rationale dialog does not keep a finished
         * activity alive. Once the activity is collected, both methods do nothing.
         */
        private final WeakReference<BirthdayCollageActivity> activityRef;

        private WriteStorageCallback(final BirthdayCollageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final BirthdayCollageActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, writePermissions, 2);
        }

        @Override
        public void cancel() {
            final BirthdayCollageActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showPermissionDeniedToast();
        }
    }

    /**
     * This is the read version of WriteStorageCallback and asks again with code 1.
     */
    private static final class ReadStorageCallback implements PermissionRequest {
        private final WeakReference<BirthdayCollageActivity> activityRef;

        private ReadStorageCallback(final BirthdayCollageActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            final BirthdayCollageActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, readPermissions, 1);
        }

        @Override
        public void cancel() {
            final BirthdayCollageActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showPermissionDeniedToast();
        }
    }
}
