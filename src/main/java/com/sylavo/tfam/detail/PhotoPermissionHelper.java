/*
 * Runs the storage-permission handshake for two photo actions on PhotoDetailFragment: viewing,
 * which ends in downloadPhoto, and saving, which ends in sharePhoto. Each request method acts at
 * once when WRITE_EXTERNAL_STORAGE is already held. Otherwise it parks a GrantableRequest in a
 * static slot, then shows the fragment's rationale or asks the system with request code 14 (view)
 * or 15 (save). The fragment must forward its results to onPermissionsResult, which fires the
 * parked callback on a grant, shows a toast or a settings rationale on denial, and empties that
 * code's slot.
 */
package com.sylavo.tfam.detail;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;
import android.Manifest;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class PhotoPermissionHelper {

    /**
     * Holds the single permission the view path checks and requests; SAVE_PERMISSIONS holds the
     * same one, but each path keeps its own array and request code.
     */
    private static final String[] VIEW_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private static final String[] SAVE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * At most one pending request per action lives here, shared by every fragment in the process;
     * a second request before a result arrives replaces the first, so only the newest callback can
     * fire.
     */
    private static GrantableRequest pendingViewCallback;
    private static GrantableRequest pendingSaveCallback;

    static void requestViewPermission(PhotoDetailFragment fragment, PhotoDetailFragment.ShareAction callback) {
        FragmentActivity activity = fragment.requireActivity();

        // check the state of the storage permission
        if (PermissionUtils.hasSelfPermissions(activity, VIEW_PERMISSIONS)) {
            // permission granted, so download the photo
            fragment.downloadPhoto(callback);
        } else {
            // Stored before the rationale or the system prompt, because the rationale's proceed
            // and cancel and the later result in onPermissionsResult all go through this object.
            pendingViewCallback = new PhotoViewPermissionCallback(fragment, callback);

            // permission not granted so must show
            // if we can show rationale, show it. If not, just request the permission
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, VIEW_PERMISSIONS)) {
                // display the request rationale
                fragment.showPermissionRationale(pendingViewCallback);
            } else {
                // can ask directly
                fragment.requestPermissions(VIEW_PERMISSIONS, 14);
            }
        }
    }

    /**
     * Request codes other than 14 and 15 fall through the switch and change nothing, so the
     * fragment can pass every result here.
     */
    static void onPermissionsResult(PhotoDetailFragment fragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // granted, so callback
                    if (pendingViewCallback != null) {
                        // grant reaches downloadPhoto through the weakly held fragment, so it does
                        // nothing once that fragment has been collected.
                        pendingViewCallback.grant();
                    }
                } else {
                    // not granted, so prompt
                    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, VIEW_PERMISSIONS)) {
                        // still asking
                        fragment.showPermissionDeniedToast();
                    } else {
                        // never ask again
                        fragment.showShareRationale();
                    }
                }

                // clear the callback
                pendingViewCallback = null;

                break;

            // Same flow as code 14 but for the save slot; a permanent denial here also ends in
            // showShareRationale.
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // granted, so callback
                    if (pendingSaveCallback != null) {
                        pendingSaveCallback.grant();
                    }
                } else {
                    // not granted, so prompt
                    if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, SAVE_PERMISSIONS)) {
                        // still asking
                        fragment.showPermissionDeniedToast();
                    } else {
                        // never ask again
                        fragment.showShareRationale();
                    }
                }

                // clear the callback
                pendingSaveCallback = null;

                break;
        }
    }

    static void requestSavePermission(PhotoDetailFragment fragment, PhotoDetailFragment.ShareAction callback) {
        FragmentActivity activity = fragment.requireActivity();

        // check the state of the storage permission
        if (PermissionUtils.hasSelfPermissions(activity, SAVE_PERMISSIONS)) {
            // permission granted, so share the photo
            fragment.sharePhoto(callback);
        } else {
            pendingSaveCallback = new PhotoSavePermissionCallback(fragment, callback);

            // permission not granted so must show
            // if we can show rationale, show it. If not, just request the permission
            if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, SAVE_PERMISSIONS)) {
                // display the request rationale
                fragment.showPermissionRationale(pendingSaveCallback);
            } else {
                // can ask directly
                fragment.requestPermissions(SAVE_PERMISSIONS, 15);
            }
        }
    }

    /**
     * Bridges the rationale dialog and the permission result back to the fragment: grant
     * downloads, proceed asks the system and cancel shows the denied toast. The fragment is held
     * weakly because this object sits in a static field, and each method returns without effect
     * once it is gone.
     */
    private static final class PhotoViewPermissionCallback implements GrantableRequest {

        private final WeakReference<PhotoDetailFragment> fragmentRef;
        private final PhotoDetailFragment.ShareAction callback;

        private PhotoViewPermissionCallback(PhotoDetailFragment fragment, PhotoDetailFragment.ShareAction callback) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.callback = callback;
        }

        @Override
        public void grant() {
            PhotoDetailFragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.downloadPhoto(callback);
        }

        @Override
        public void proceed() {
            Fragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            // Reuses code 14 so the answer lands in the view branch of onPermissionsResult, where
            // this same callback is still parked.
            fragment.requestPermissions(VIEW_PERMISSIONS, 14);
        }

        @Override
        public void cancel() {
            PhotoDetailFragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.showPermissionDeniedToast();
        }
    }

    /**
     * Mirror of PhotoViewPermissionCallback for saving: grant ends in sharePhoto and proceed asks
     * with code 15.
     */
    private static final class PhotoSavePermissionCallback implements GrantableRequest {

        private final WeakReference<PhotoDetailFragment> fragmentRef;
        private final PhotoDetailFragment.ShareAction callback;

        private PhotoSavePermissionCallback(PhotoDetailFragment fragment, PhotoDetailFragment.ShareAction callback) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.callback = callback;
        }

        @Override
        public void grant() {
            PhotoDetailFragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.sharePhoto(callback);
        }

        @Override
        public void proceed() {
            Fragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.requestPermissions(SAVE_PERMISSIONS, 15);
        }

        @Override
        public void cancel() {
            PhotoDetailFragment fragment = this.fragmentRef.get();

            if (fragment == null) {
                return;
            }

            fragment.showPermissionDeniedToast();
        }
    }
}
