/*
 * Handles the storage permissions for the collage detail screen. requestWritePermission and
 * requestReadPermission each do one of three things: run the fragment's action at once, show a
 * rationale with a callback, or ask the system for permission with request code 3 (write) or 4
 * (read). handlePermissionResult must receive those same codes to choose between saveCollageImage
 * and shareCollage. The two callbacks hold the fragment weakly, so a rationale that is still
 * pending does not keep the fragment alive.
 */
package com.sylavo.tfam.collage;

import android.Manifest;

import androidx.fragment.app.FragmentActivity;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class CollagePermissionHelper {
    /**
     * These single-entry arrays are shared by the request, the rationale check and the callbacks,
     * and the getters return the same array objects.
     */
    private static final String[] writePermissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final String[] readPermissions = { Manifest.permission.READ_EXTERNAL_STORAGE };

    static String[] getWritePermissions() {
        return writePermissions;
    }

    static String[] getReadPermissions() {
        return readPermissions;
    }

    /**
     * Request codes other than 3 and 4 are ignored. A denial with no rationale left to show, as
     * after the user blocks further prompts, leads to the settings dialog. A denial that still
     * allows a rationale only shows the toast.
     */
    static void handlePermissionResult(final CollageDetailFragment fragment, final int requestCode, final int[] grantResults) {
        switch(requestCode) {
            case 3: {
                // verifyPermissions returns true when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.saveCollageImage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, writePermissions)) {
                    fragment.showStorageSettingsDialog();
                } else {
                    fragment.showStorageDeniedToast();
                }

                break;
            }

            // This works like case 3 but checks the read permission and continues to shareCollage.
            case 4: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    fragment.shareCollage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, readPermissions)) {
                    fragment.showStorageSettingsDialog();
                } else {
                    fragment.showStorageDeniedToast();
                }

                break;
            }
        }
    }

    static void requestWritePermission(final CollageDetailFragment fragment) {
        // requireActivity throws if the fragment is not attached, so this must only be called
        // while it is attached. The activity is used only as the context for the self-permission
        // check.
        final FragmentActivity context = fragment.requireActivity();

        // When the system prompt is needed, request code 3 must match the write case in
        // handlePermissionResult, or the answer is ignored.
        if (PermissionUtils.hasSelfPermissions(context, writePermissions)) {
            //We already have the permissions we need, save the bitmap
            fragment.saveCollageImage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, writePermissions)) {
            // Explain why the permission is needed before asking again
            fragment.requestStorageRationale(new WriteStorageCallback(fragment));
        } else {
            // Ask for the permissions
            fragment.requestPermissions(writePermissions, 3);
        }
    }

    static void requestReadPermission(final CollageDetailFragment fragment) {
        final FragmentActivity context = fragment.requireActivity();

        if (PermissionUtils.hasSelfPermissions(context, readPermissions)) {
            //We already have the permissions we need, share the collage
            fragment.shareCollage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, readPermissions)) {
            // Explain why the permission is needed before asking again
            fragment.requestStorageRationale(new ReadStorageCallback(fragment));
        } else {
            // Ask for the permissions
            fragment.requestPermissions(readPermissions, 4);
        }
    }

    /**
     * This is the rationale callback for the write request. proceed asks again with code 3, and
     * cancel shows the denied toast.
     */
    private static final class WriteStorageCallback implements PermissionRequest {
        /**
         * The fragment is held weakly so that an open rationale does not keep a destroyed fragment
         * alive. Once the fragment is collected, proceed and cancel do nothing.
         */
        private final WeakReference<CollageDetailFragment> fragmentRef;

        private WriteStorageCallback(final CollageDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            final CollageDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.requestPermissions(writePermissions, 3);
        }

        @Override
        public void cancel() {
            final CollageDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.showStorageDeniedToast();
        }
    }

    /**
     * This is the read version of WriteStorageCallback and asks again with code 4.
     */
    private static final class ReadStorageCallback implements PermissionRequest {
        private final WeakReference<CollageDetailFragment> fragmentRef;

        private ReadStorageCallback(final CollageDetailFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed() {
            final CollageDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.requestPermissions(readPermissions, 4);
        }

        @Override
        public void cancel() {
            final CollageDetailFragment fragment = fragmentRef.get();
            if (fragment == null) return;

            fragment.showStorageDeniedToast();
        }
    }
}
