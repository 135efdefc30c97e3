/*
 * Drives the storage permission flow for PrintEditPhotoActivity. requestPermissions starts the
 * photo edit at once when access is held, asks the activity to show a rationale when Android
 * suggests one, and otherwise asks the system directly. The system's answer comes back through
 * onRequestPermissionsResult, and the rationale's answer through PermissionCallback, and both end
 * in the same activity methods.
 */
package com.sylavo.tfam.print;

import permissions.dispatcher.PermissionUtils;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

// Storage permission requests use request code 23.
final class StoragePermissionHelper
{
    private static final String[] PERMISSIONS = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    static String[] getPermissions()
    { return PERMISSIONS; }

    /**
     * Ignores other request codes. On denial it asks again when no rationale is due, and otherwise
     * shows the toast.
     */
    static void onRequestPermissionsResult(PrintEditPhotoActivity activity, int requestCode, int[] grantResults)
    {
        if (requestCode == 23)
        {
            if (PermissionUtils.verifyPermissions(grantResults))
            { activity.startPhotoEdit(); }
            else
            {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS))
                { activity.requestStoragePermission(); }
                else
                { activity.showStoragePermissionToast(); }
            }
        }
    }

    static void requestPermissions(PrintEditPhotoActivity activity)
    {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS))
        { activity.startPhotoEdit(); }
        else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS))
        { activity.showStoragePermissionRationale(new PermissionCallback(activity)); }
        else
        { ActivityCompat.requestPermissions(activity, PERMISSIONS, 23); }
    }

    /**
     * Holds the activity weakly so a pending rationale does not keep it alive; both answers do
     * nothing once it has been collected.
     */
    private static final class PermissionCallback implements permissions.dispatcher.PermissionRequest
    {
        private final WeakReference<PrintEditPhotoActivity> activityRef;

        private PermissionCallback(PrintEditPhotoActivity activity)
        { activityRef = new WeakReference<>(activity); }

        @Override
        public void proceed()
        {
            PrintEditPhotoActivity activity = activityRef.get();
            if (activity == null)
            { return; }

            ActivityCompat.requestPermissions(activity, getPermissions(), 23);
        }

        @Override
        public void cancel()
        {
            PrintEditPhotoActivity activity = activityRef.get();
            if (activity == null)
            { return; }

            activity.showStoragePermissionToast();
        }
    }
}
