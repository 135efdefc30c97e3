/*
 * ChatFragment starts the flow with launchPhotoPickerWithPermissionCheck and forwards its
 * permission result to onRequestPermissionsResult; both test the same WRITE_EXTERNAL_STORAGE
 * array. When a rationale is due, the fragment receives a LaunchPhotoPickerPermissionRequest and
 * resumes the flow by calling proceed or cancel on it.
 */
package com.sylavo.tfam.chat;

import android.Manifest;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.PermissionRequest;

/**
 * Runs ChatFragment's photo picker once storage permission is held: with a rationale first when
 * the system asks for one, with the settings dialog after a permanent denial, and a toast after a
 * plain one. Request code 1 ties the request to onRequestPermissionsResult.
 */
final class ChatFragmentPermissionsDispatcher {
    /**
     * The same code is sent with each request and checked on the result; results carrying any
     * other code are ignored here.
     */
    private static final int REQUEST_LAUNCHPHOTOPICKER = 1;

    private static final String[] PERMISSION_LAUNCHPHOTOPICKER = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ChatFragmentPermissionsDispatcher() {
    }

    static void launchPhotoPickerWithPermissionCheck(@NonNull ChatFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.requireActivity(), PERMISSION_LAUNCHPHOTOPICKER)) {
            target.launchPhotoPicker();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LAUNCHPHOTOPICKER)) {
            target.showStoragePermissionRationale(new LaunchPhotoPickerPermissionRequest(target));
        } else {
            target.requestPermissions(PERMISSION_LAUNCHPHOTOPICKER, REQUEST_LAUNCHPHOTOPICKER);
        }
    }

    static void onRequestPermissionsResult(@NonNull ChatFragment target, int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LAUNCHPHOTOPICKER) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.launchPhotoPicker();
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_LAUNCHPHOTOPICKER)) {
                target.requestStoragePermission();
            } else {
                target.showStoragePermissionDenied();
            }
        }
    }

    private static final class LaunchPhotoPickerPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale dialog that keeps this request does not keep the fragment
         * alive; proceed and cancel do nothing once the fragment has been collected.
         */
        private final WeakReference<ChatFragment> weakTarget;

        private LaunchPhotoPickerPermissionRequest(@NonNull ChatFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChatFragment target = weakTarget.get();
            if (target == null) return;
            target.requestPermissions(PERMISSION_LAUNCHPHOTOPICKER, REQUEST_LAUNCHPHOTOPICKER);
        }

        @Override
        public void cancel() {
            ChatFragment target = weakTarget.get();
            if (target == null) return;
            target.showStoragePermissionDenied();
        }
    }
}
