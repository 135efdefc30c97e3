/*
 * Checks and requests the storage write permission for KindredPhotoDetailFragment, calling its
 * saveImage once the permission is granted. requestStoragePermission either saves at once, shows a
 * rationale, or asks the system. onPermissionResult handles the answer for request code 11, which
 * both request paths use.
 */
package com.sylavo.tfam.kindred;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

final class KindredPhotoPermissions {
  private static final String[] permissions =
      new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" };

  static String[] getPermissions() {
    return permissions;
  }

  static void requestStoragePermission(KindredPhotoDetailFragment fragment) {
    FragmentActivity
        activity = fragment.requireActivity();

    if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
      fragment.saveImage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions)) {
      fragment.showPermissionRationale(new StoragePermissionCallback(fragment));
    } else {
      fragment.requestPermissions(permissions, 11);
    }
  }

  static void onPermissionResult(
          KindredPhotoDetailFragment fragment,
          int requestCode,
          int[] grantResults) {
    if (requestCode == 11) {
      if (PermissionUtils.verifyPermissions(grantResults)) {
        fragment.saveImage();
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(fragment, permissions)) {
        fragment.showPermanentlyDeniedDialog();
      } else {
        fragment.showPermissionDeniedToast();
      }
    }
  }

  private static final class StoragePermissionCallback implements PermissionRequest {

    /**
     * Weak, so a pending rationale callback does not keep a destroyed fragment alive. Both methods
     * do nothing once the reference is cleared.
     */
    private final WeakReference<KindredPhotoDetailFragment>
        fragmentRef;

    private StoragePermissionCallback(KindredPhotoDetailFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void proceed() {
      Fragment activity = this.fragmentRef.get();
      if (activity == null) {
        return;
      }

      activity
          .requestPermissions(KindredPhotoPermissions.getPermissions(),
              11);
    }

    @Override
    public void cancel() {
      KindredPhotoDetailFragment activity = this.fragmentRef.get();
      if (activity == null) {
        return;
      }

      activity.showPermissionDeniedToast();
    }
  }
}
