package com.sylavo.tfam.kindred;

import android.Manifest;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

/**
 * Starts a video download once storage permission is held, asking with or without a rationale
 * first. Request code 12 ties the requests here to handlePermissionResult.
 */
final class StoragePermissionHelper
{
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Returns the shared array itself; changing its contents changes every later check and
     * request.
     */
    static String[] getPermissions()
    {
        return STORAGE_PERMISSIONS;
    }

    static void requestStoragePermission(KindredVideoDetailFragment fragment)
    {
        FragmentActivity activity = fragment.requireActivity();
        if (PermissionUtils.hasSelfPermissions(activity, STORAGE_PERMISSIONS))
        {
            // we have permission, so kick off the download
            fragment.downloadVideo();
        }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS))
        {
            // provide context for the permission
            fragment.confirmStoragePermission(new FragmentPermissionCallback(fragment));
        }
        else
        {
            // otherwise request the permission directly
            fragment.requestPermissions(STORAGE_PERMISSIONS, 12);
        }
    }

    static void handlePermissionResult(
            KindredVideoDetailFragment fragment,
            int requestCode,
            int[] grantResults
    )
    {
        // Results for any other request code are ignored.
        if (requestCode == 12)
        {
            if (PermissionUtils.verifyPermissions(grantResults))
            {
                // we have permission, so kick off the download
                fragment.downloadVideo();
            }
            else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, STORAGE_PERMISSIONS))
            {
                // the user denied the permission and no rationale can be shown any more
                fragment.showPermissionDeniedDialog();
            }
            else
            {
                // bail out - the user did not want to enable permissions
                fragment.showPermissionDeniedToast();
            }
        }
    }

    /**
     * Holds the fragment weakly so this callback does not keep it alive; both callbacks do nothing
     * once it is gone.
     */
    private static final class FragmentPermissionCallback implements PermissionRequest
    {
        private final WeakReference<KindredVideoDetailFragment> fragmentRef;

        private FragmentPermissionCallback(KindredVideoDetailFragment fragment)
        {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void proceed()
        {
            KindredVideoDetailFragment fragment = fragmentRef.get();

            // if the fragment is already gone, just bail out
            if (fragment == null)
            {
                return;
            }

            // kick off the permission request
            fragment.requestPermissions(STORAGE_PERMISSIONS, 12);
        }

        @Override
        public void cancel()
        {
            KindredVideoDetailFragment fragment = fragmentRef.get();

            // if the fragment is already gone, just bail out
            if (fragment == null)
            {
                return;
            }

            // bail out - the user did not want to enable permissions
            fragment.showPermissionDeniedToast();
        }
    }
}
