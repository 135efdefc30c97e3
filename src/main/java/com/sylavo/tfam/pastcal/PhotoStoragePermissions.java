/*
 * Runs the storage-write permission flow for PrintEditPastPhotoActivity. If the permission is
 * already held, requestStoragePermission starts the download-and-edit. Otherwise it shows a
 * rationale when the system suggests one, or asks the system with request code 22. The activity
 * must forward its permission results to onRequestPermissionsResult, which continues on a grant,
 * and otherwise shows either a settings dialog or a toast.
 */
package com.sylavo.tfam.pastcal;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PhotoStoragePermissions {

  private static final String[] storagePermissions = {
      android.Manifest.permission.WRITE_EXTERNAL_STORAGE
  };

  /**
   * Returns the shared array itself, not a copy.
   */
  static String[] getStoragePermissions() {
    return storagePermissions;
  }

  static void onRequestPermissionsResult(
      PrintEditPastPhotoActivity activity,
      int requestCode,
      int[] grantedResults) {
    switch (requestCode) {
      // This must match the code passed to requestPermissions in requestStoragePermission and in
      // the callback's proceed.
      case 22:
        if (PermissionUtils.verifyPermissions(grantedResults)) {
          activity.downloadAndEditPhoto();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
          activity.showPermissionSettingsDialog();
        } else {
          activity.showPermissionToast();
        }
        break;
    }
  }

  static void requestStoragePermission(
      PrintEditPastPhotoActivity activity) {
    if (PermissionUtils.hasSelfPermissions(activity, storagePermissions)) {
      activity.downloadAndEditPhoto();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, storagePermissions)) {
      activity.showPermissionRationale(
          new StoragePermissionCallback(activity));
    } else {
      ActivityCompat.requestPermissions(activity, storagePermissions, 22);
    }
  }

  private final static class StoragePermissionCallback implements PermissionRequest {

    /**
     * Held weakly so that a pending rationale does not keep a finished activity alive; proceed and
     * cancel do nothing once the reference is cleared.
     */
    private final WeakReference<PrintEditPastPhotoActivity> activityRef;

    @Override
    public void proceed() {
      PrintEditPastPhotoActivity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      ActivityCompat.requestPermissions(activity, getStoragePermissions(), 22);
    }

    @Override
    public void cancel() {
      PrintEditPastPhotoActivity activity = this.activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showPermissionToast();
    }

    private StoragePermissionCallback(PrintEditPastPhotoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }
  }
}
