/*
 * Guards the video download with the WRITE_EXTERNAL_STORAGE permission: requestDownloadPermission
 * downloads at once when the permission is held, otherwise shows the fragment's rationale or asks
 * the system with request code 28. The fragment forwards results to onDownloadPermissionResult. On
 * a grant it downloads; on a denial it shows a toast, or a settings dialog once no rationale will
 * be shown. Unlike the photo helper nothing is stored statically; the rationale callback carries
 * the fragment itself.
 */
package com.sylavo.tfam.detail;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;
import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class VideoDownloadPermissionHelper {

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    static void requestDownloadPermission(VideoDetailFragment fragment) {
        FragmentActivity activity = fragment.requireActivity();

        // check the state of the storage permission
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS)) {
            // permission granted, so download the video
            fragment.downloadVideo();
        } else {
            // permission not granted so must show
            // if we can show rationale, show it. If not, just request the permission
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
                // display the request rationale
                fragment.requestStoragePermission(new VideoDownloadPermissionCallback(fragment));
            } else {
                // can ask directly
                fragment.requestPermissions(STORAGE_PERMISSIONS, 28);
            }
        }
    }

    /**
     * Codes other than 28 fall through the switch, so the fragment can forward every permission
     * result here.
     */
    static void onDownloadPermissionResult(VideoDetailFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 28:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // granted, so download
                    fragment.downloadVideo();
                } else {
                    // not granted, so prompt
                    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS)) {
                        // still asking
                        fragment.showStorageDeniedToast();
                    } else {
                        // never ask again
                        fragment.showStorageRationale();
                    }
                }

                break;
        }
    }

    /**
     * Handed to the rationale dialog; holds the fragment weakly and does nothing once it is gone,
     * and proceed asks again with code 28 so the outcome returns through
     * onDownloadPermissionResult.
     */
    private static final class VideoDownloadPermissionCallback implements PermissionRequest {

        private final WeakReference<VideoDetailFragment> fragmentRef;

        private VideoDownloadPermissionCallback(VideoDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            Fragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(STORAGE_PERMISSIONS, 28);
        }

        @Override
        public void cancel() {
            VideoDetailFragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.showStorageDeniedToast();
        }
    }
}
