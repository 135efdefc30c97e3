/*
 * Asks for write access to external storage before a share activity loads an image, using
 * PermissionsDispatcher helpers and request code 13. saveWithPermission either loads the image at
 * once or stores a PendingSaveCallback in a static field, then shows a rationale or sends the
 * system request. The activity must pass its result to onRequestPermissionsResult, which runs or
 * drops that callback and then clears it. Only one request can be pending at a time, because a new
 * call replaces the stored callback.
 */
package com.sylavo.tfam;

import android.Manifest;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {
    /**
     * Set only when the permission is missing, and cleared after every result for code 13, so a
     * later result with no new request grants nothing.
     */
    private static GrantableRequest pendingCallback;

    private static final String[] requiredPermissions = new String[]{
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final class PendingSaveCallback implements GrantableRequest {

        /**
         * Held weakly so the stored callback does not keep a finished activity alive; each
         * callback method returns quietly once the activity has been collected.
         */
        private final WeakReference<PhotoCalendarShareActivity> activityRef;
        private final String             text;

        private PendingSaveCallback(final PhotoCalendarShareActivity activity, final String text) {
            this.activityRef = new WeakReference<>(activity);
            this.text = text;
        }

        @Override
        public void grant() {
            final PhotoCalendarShareActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            activity.loadImage(text);
        }

        @Override
        public void proceed() {
            final PhotoCalendarShareActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, getPermissions(), 13);
        }

        @Override
        public void cancel() {
            final PhotoCalendarShareActivity activity = activityRef.get();

            if (activity == null) {
                return;
            }

            activity.showPermissionDeniedAndFinish();
        }

    }

    static String[] getPermissions() {
        return requiredPermissions;
    }

    static void saveWithPermission(final PhotoCalendarShareActivity activity, final String text) {
        final String[] permissions = getPermissions();

        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.loadImage(text);
        } else {
            // The callback stores the text so a later grant can load the same image the caller
            // asked for.
            pendingCallback = new PendingSaveCallback(activity, text);

            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
                activity.showPermissionConfirm(pendingCallback);
            } else {
                ActivityCompat.requestPermissions(activity, permissions, 13);
            }
        }
    }

    static void onRequestPermissionsResult(final PhotoCalendarShareActivity activity, final int requestCode,
        final int[] grantResults) {
        if (requestCode == 13) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingCallback != null) {
                    pendingCallback.grant();
                }
            } else {
                // When a denial comes with no rationale to show, the system will not prompt again,
                // so the activity's own dialog is shown; otherwise the activity reports the denial
                // and finishes.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, requiredPermissions)) {
                    activity.showPermissionDialog();
                } else {
                    activity.showPermissionDeniedAndFinish();
                }
            }

            pendingCallback = null;
        }
    }

}
