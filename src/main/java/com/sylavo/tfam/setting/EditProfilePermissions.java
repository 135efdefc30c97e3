/*
 * Drives the runtime permission flow for the profile-editing screen's pickers: external storage
 * reads lead to openImagePicker, and media image reads lead to openDocumentPicker. A check opens
 * the picker when the permission is held, shows a rationale whose callback can request it, or
 * requests it directly, storage under code 9 and media under code 10. The activity forwards its
 * permission results to handleRequestPermissionsResult. That method uses the same two codes to
 * open the picker on a grant or to choose how to respond to a denial.
 */
package com.sylavo.tfam.setting;

import android.Manifest;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

final class EditProfilePermissions {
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
     * Results for codes other than 9 and 10 fall through the switch untouched. On refusal, a false
     * rationale answer means the system would not prompt again, so the user is sent a settings
     * dialog; a true answer means a later request can still prompt, so only a toast is shown.
     */
    static void handleRequestPermissionsResult(EditProfileActivity activity, int requestCode,
                                               int[] grantResults) {
        switch (requestCode) {
            case 9:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openImagePicker();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
                    activity.showExternalStorageSettingsDialog();
                } else {
                    activity.showExternalStorageDeniedToast();
                }
                break;
            // Example: the media request is refused while the platform still offers a rationale,
            // so verifyPermissions fails, the negated rationale check is false, and
            // showMediaImagesDeniedToast runs.
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openDocumentPicker();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaPermissions)) {
                    activity.showMediaImagesSettingsDialog();
                } else {
                    activity.showMediaImagesDeniedToast();
                }
                break;
        }
    }

    static void checkMediaPermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, mediaPermissions)) {
            activity.openDocumentPicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, mediaPermissions)) {
            activity.showMediaImagesRationale(new EditProfileMediaPermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, mediaPermissions, 10);
        }
    }

    static void checkStoragePermission(EditProfileActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
            activity.openImagePicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
            activity.showExternalStorageRationale(new EditProfileStoragePermissionCallback(activity));
        } else {
            ActivityCompat.requestPermissions(activity, storagePermissions, 9);
        }
    }

    /**
     * The weak reference keeps the rationale prompt from retaining the activity; proceed repeats
     * the request with code 9 so its result lands in the case 9 branch.
     */
    private static final class EditProfileStoragePermissionCallback implements PermissionRequest {
        private final WeakReference<EditProfileActivity> activityRef;

        @Override
        public void proceed() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, storagePermissions, 9);
        }

        @Override
        public void cancel() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showExternalStorageDeniedToast();
        }

        private EditProfileStoragePermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Same shape as the storage callback, using code 10 and the media toast.
     */
    private static final class EditProfileMediaPermissionCallback implements PermissionRequest {
        private final WeakReference<EditProfileActivity> activityRef;

        @Override
        public void proceed() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;

            ActivityCompat.requestPermissions(activity, mediaPermissions, 10);
        }

        @Override
        public void cancel() {
            EditProfileActivity activity = activityRef.get();
            if (activity == null) return;

            activity.showMediaImagesDeniedToast();
        }

        private EditProfileMediaPermissionCallback(EditProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
    }
}
