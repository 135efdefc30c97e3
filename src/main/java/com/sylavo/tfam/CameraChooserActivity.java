/*
 * Opens the device camera app to take a photo or record a video, picked by an int extra, and ends
 * as soon as that round trip is over. Permission checks and their results are passed to
 * CameraChooserActivityPermissionsDispatcher; denial, never-ask-again and rationale each lead to a
 * toast or a dialog, and every path ends in finish(). On a successful capture, the file at
 * outputUri goes to PhotoUploadService or VideoEncodingService and is announced to the media
 * scanner. outputUri and cameraType are the fields that go through the saved-state calls, so they
 * persist if the activity is recreated while the camera app is open.
 */
package com.sylavo.tfam;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.sylavo.tfam.f.IntentFactory;
import app.network.Logger;
import com.sylavo.tfam.f.MediaFiles;
import permissions.PermissionUtils;
import com.sylavo.tfam.transfer.PhotoUploadService;
import com.sylavo.tfam.transfer.VideoEncodingService;

public class CameraChooserActivity extends android.support.v7.app.c_2 {

  /**
   * 0 means photo and 1 means video; any other value, including the -1 default for a missing
   * extra, makes onCreate finish at once.
   */
  int cameraType;

  /**
   * Location that the camera app is told to write to; it is created on first use and later passed
   * to the service and to the media scanner.
   */
  Uri outputUri;

  public static Intent createIntent(Context context, int cameraType) {
    Intent intent = new Intent(context, CameraChooserActivity.class);
    // Stored under "cameraType", the key that onCreate reads.
    intent.putExtra("cameraType", cameraType);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On recreation the capture is not started again and the extra is not read again, so only one
    // camera request is ever outstanding.
    if (savedInstanceState != null) {
      a.b_2.b(this, savedInstanceState);
    } else {
      cameraType = getIntent().getIntExtra("cameraType", -1);
      switch (cameraType) {
        case 0:
          CameraChooserActivityPermissionsDispatcher.capturePhotoWithCheck(this);
          break;
        case 1:
          CameraChooserActivityPermissionsDispatcher.recordVideoWithCheck(this);
          break;
        default:
          finish();
          break;
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    a.b_2.a(this, outState);
    super.onSaveInstanceState(outState);
  }

  void capturePhoto() {
    // An existing uri is kept, so a repeat call targets the same location.
    if (outputUri == null) {
      outputUri = MediaFiles.createImageUri();
    }
    try {
      Intent intent = IntentFactory.createImageCaptureIntent(this, outputUri);
      // Request code 0 selects the photo branch in onActivityResult.
      startActivityForResult(intent, 0);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, R.string.error_not_found_camera_app, Toast.LENGTH_SHORT).show();
      Logger.logException("Failed to create take camera intent", e);
      finish();
    }
  }

  void recordVideo() {
    if (outputUri == null) {
      outputUri = MediaFiles.createVideoUri();
    }
    try {
      Intent intent = IntentFactory.createVideoCaptureIntent(this, outputUri);
      // Request code 1 selects the video branch in onActivityResult.
      startActivityForResult(intent, 1);
    } catch (Exception e) {
      e.printStackTrace();
      Toast.makeText(this, R.string.error_not_found_camera_app, Toast.LENGTH_SHORT).show();
      Logger.logException("Failed to create take video intent", e);
      finish();
    }
  }

  /**
   * The message covers both CAMERA and WRITE_EXTERNAL_STORAGE, and the activity closes without
   * capturing.
   */
  void onPermissionDenied() {
    Toast.makeText(this, PermissionUtils.getDeniedMessage(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE), Toast.LENGTH_LONG).show();
    finish();
  }

  void onPermissionNeverAskAgain() {
    String message = PermissionUtils.getDeniedMessage(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    showSettingsDialog(message);
  }

  private void showSettingsDialog(final String message) {
    final Intent intent = IntentFactory.createAppSettingsIntent(this);
    // When no settings intent can be built, the dialog has only an OK button that closes the
    // activity; otherwise it offers settings or cancel, and both close the activity.
    if (intent == null) {
      new android.support.v7.app.b_2.a_2(this)
        .b(R.string.permission_not_found_settings)
        .a(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .a(false)
        .c();
    } else {
      new android.support.v7.app.b_2.a_2(this)
        .b(message)
        .a(R.string.action_give_permission, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            startActivity(intent);
            finish();
          }
        })
        .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .a(false)
        .c();
    }
  }

  void showRationale(permissions.dispatcher.b_2 request) {
    String rationale = PermissionUtils.getRationaleMessage(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    showRationaleDialog(request, rationale);
  }

  private void showRationaleDialog(final permissions.dispatcher.b_2 request, String rationale) {
    new android.support.v7.app.b_2.a_2(this)
      .b(rationale)
      .a(android.R.string.ok, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // OK passes control back to the permission request object; Cancel closes the activity.
          request.a();
        }
      })
      .b(android.R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          finish();
        }
      })
      .a(false)
      .c();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The uri is released on every result, including a cancel, before the result code is checked.
    if (outputUri != null) {
      MediaFiles.releaseUri(this, outputUri);
    }
    // Only RESULT_OK for request 0 or 1 starts a service; a cancel or an unknown code just
    // finishes and leaves the result unset. For example, a photo taken successfully gives code 0
    // and RESULT_OK, which sends the uri to PhotoUploadService.
    if ((requestCode == 0 || requestCode == 1) && resultCode == RESULT_OK) {
      if (requestCode == 0) {
        // The timestamp is the moment this result arrives, not the moment the shutter fired.
        Intent intent = PhotoUploadService.createIntent(getApplicationContext(), outputUri, System.currentTimeMillis());
        startService(intent);
        notifyMediaScanner();
      } else {
        Intent intent = VideoEncodingService.createIntent(getApplicationContext(), outputUri);
        startService(intent);
        notifyMediaScanner();
      }
      setResult(RESULT_OK);
    }
    // Reached on every path, so the activity never stays open after the camera returns.
    finish();
  }

  private void notifyMediaScanner() {
    // Make a broadcast for notifying media scanner to add a new file into the gallery
    Intent mediaScannerIntent = new Intent();
    mediaScannerIntent.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
    // Scans the same uri that was just handed to the service.
    mediaScannerIntent.setData(outputUri);

    sendBroadcast(mediaScannerIntent);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the request code and grant results are forwarded; the permission names are not passed
    // on.
    CameraChooserActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
  }
}
