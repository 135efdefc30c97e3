/*
 * Drives a screen that previews a five-photo collage and saves it as a video. When the preview
 * surface is created, stored photo choices are loaded into selectedPhotos and turned into collage
 * data for the preview and the thumbnails. Tapping a thumbnail, or the incomplete-selection
 * dialog, opens photo selection, and its result replaces selectedPhotos. Saving needs five photos
 * with paths: it feeds collage data to the recording surface, records to an mp4 once that surface
 * is ready, then starts a VideoExporter. y0 must run before these flows, and F0 tears them down.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylavo.tfam.collage.camera.PhotoSelectActivity;
import com.sylavo.tfam.util.AnimatorEndListener;
import com.sylavo.tfam.util.Analytics;

import java.io.File;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import timber.log.Timber;

public class Best5Fragment extends Fragment implements ThumbnailListView.OnItemClickListener, PreviewSurfaceView.PreviewCallback, RecordableInputSurfaceView.RecordingCallback {

  @BindView(2131362856)
  PreviewSurfaceView previewSurfaceView;
  @BindView(2131362904)
  RecordableInputSurfaceView recordableSurfaceView;
  @BindView(2131363170)
  ThumbnailListView thumbnailListView;
  @BindView(2131362957)
  Button saveButton;
  @BindView(2131363204)
  View topCover;

  /**
   * Created in the constructor so callbacks never find it null before any selection exists.
   * onActivityResult replaces the whole object with the one returned by photo selection.
   */
  private SelectPhotoSparseArray selectedPhotos;
  private CollageBuilder collageBuilder;
  private CompositeSubscription subscriptions;
  private VideoExporter videoExporter;
  private SaveProgressDialog saveProgressDialog;
  private AlertDialog alertDialog;
  private Unbinder unbinder;
  /**
   * Set when onActivityResult has already reloaded the preview, so the T0 that follows skips a
   * second load. T0 then clears it.
   */
  private boolean skipNextResume;

  public Best5Fragment() {
    selectedPhotos = new SelectPhotoSparseArray();
  }

  /**
   * True only when there are at least five entries and every entry from index 0 to size-1 is
   * non-null with a non-empty path. Example: five entries where entry 3 has an empty path gives
   * false, and so does a selection of four.
   */
  private boolean allPhotosSelected() {
    boolean result = true;

    if (selectedPhotos.size() < 5) {
      return false;
    }

    for (int i = 0, size = selectedPhotos.size(); i < size; i++) {
      SelectPhoto selectPhoto = selectedPhotos.get(i);

      if (selectPhoto == null) {
        result = false;
        break;
      }

      String path = selectPhoto.getPath();
      if (TextUtils.isEmpty(path)) {
        result = false;
        break;
      }
    }

    return result;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(2131558631, container, false);

    unbinder = ButterKnife.bind(this, view);

    previewSurfaceView.setCallback(this);
    recordableSurfaceView.setCallback(this);
    thumbnailListView.setOnItemClickListener(this);
    // Returning true consumes every touch, so nothing beneath the cover can be tapped while it is
    // shown. hideTopCover later sets the cover to GONE.
    topCover.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return true;
      }
    });
    saveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (!allPhotosSelected()) {
          showIncompleteDialog();

          return;
        }

        trackEvent("this_year_5_collage_save_button");

        // The progress dialog is kept in a field because the saveCollage error path and
        // onRecordingComplete dismiss or complete it later.
        saveProgressDialog = new SaveProgressDialog(y1());
        saveProgressDialog.show();
        saveCollage();
      }
    });

    Context context = y1();
    Analytics.EventBuilder eventBuilder = new Analytics.EventBuilder(context);
    eventBuilder.setEventName("this_year_5");
    Analytics.logEvent(context, "t_view", eventBuilder.build());

    return view;
  }

  @Override
  public void F0() {
    if (saveProgressDialog != null) {
      saveProgressDialog.dismiss();
    }
    if (alertDialog != null) {
      alertDialog.dismiss();
    }
    if (videoExporter != null) {
      videoExporter.cancel();
    }
    // Dialogs, the exporter and subscriptions.g() are handled before unbind nulls the views. The
    // animation listener is removed before cancel, because cancelling fires onAnimationEnd, which
    // would otherwise start the preview during teardown.
    subscriptions.g();
    topCover.animate().setListener(null).cancel();
    unbinder.unbind();

    super.F0();
  }

  @Override
  public void T0() {
    super.T0();

    boolean isCoverVisible = 0.f < topCover.getAlpha();
    boolean isSelectPhotoEmpty = selectedPhotos.size() <= 0;
    // Nothing to reload while the cover still hides an empty collage
    if (isCoverVisible && isSelectPhotoEmpty) {
      return;
    }
    // After a photo-select result the preview was already reloaded in onActivityResult, so this
    // resume only consumes the flag.
    if (!skipNextResume) {
      loadCollagePreview();
    }
    else {
      skipNextResume = false;
    }
  }

  @Override
  public void onItemClick(int position) {
    trackEvent("this_year_5_collage_select_area");

    openPhotoSelect();
  }

  @Override
  public void onRecordingComplete(String path, Uri uri) {
    saveProgressDialog.complete(new SaveProgressDialog.SaveCallback() {
      @Override
      public void onSaveComplete() {
        saveProgressDialog.dismiss();
        // The exporter starts only after the progress dialog finishes its completion step. It uses
        // the file path that the recording reported.
        videoExporter = new VideoExporter(D(), new File(path));
        videoExporter.start();
      }
    });
  }

  @Override
  public void onRecordingReady() {
    // Each recording gets a new file in the app's external files directory, named by the current
    // time in milliseconds.
    File videoPath = new File(y1().getExternalFilesDir(null), System.currentTimeMillis() + ".mp4");
    recordableSurfaceView.startRecording(videoPath);
  }

  private void hideTopCover() {
    // Fades the cover out over 300 ms. When the fade ends, the preview starts and the cover is
    // removed from layout. The null checks keep the end callback from failing if the bound fields
    // have been cleared.
    topCover.animate()
        .alpha(0f)
        .setDuration(300l)
        .setListener(new AnimatorEndListener() {
          @Override
          public void onAnimationEnd(Animator animation) {
            if (previewSurfaceView != null) {
              previewSurfaceView.startPreview();
            }
            if (topCover != null) {
              topCover.animate().setListener(null).cancel();

              topCover.setVisibility(View.GONE);
            }
          }
        })
        .start();
  }

  @Override
  public void onPreviewReady() {
    // On the first readiness, while the cover is still up, a selection of fewer than five brings
    // up a warning, and then the cover fades away; the preview starts when the fade ends. Once the
    // cover's alpha is zero, later calls start the preview directly.
    if (0.f < topCover.getAlpha()) {
      if (selectedPhotos.size() < 5) {
        showIncompleteDialog();
      }

      hideTopCover();
    }
    else {
      previewSurfaceView.startPreview();
    }
  }

  private void loadCollagePreview() {
    // Builds collage data from the selected URLs and crops at the preview view's current size.
    // Success updates the preview and the thumbnails; failure logs the error and shows a short
    // toast. Adding the subscription to subscriptions ties it to the teardown in F0.
    collageBuilder.setPreviewSize(previewSurfaceView.getWidth(), previewSurfaceView.getHeight());
    subscriptions.a(collageBuilder.createCollageData(selectedPhotos.getImageUrlList(), selectedPhotos.getCropList())
        .Q(Schedulers.d())
        .D(AndroidSchedulers.b())
        .O(new Action1<CollageData>() {
          @Override
          public void call(CollageData collageData) {
            previewSurfaceView.setCollageData(collageData);
            thumbnailListView.setImageUrlList(selectedPhotos.getImageUrlList());
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Timber.d(throwable);
            Toast.makeText(w(), 2131886204, Toast.LENGTH_SHORT).show();
          }
        }));
  }

  @Override
  public void onPreviewSurfaceCreated() {
    subscriptions.a(collageBuilder.loadSelectPhotos()
        .Q(Schedulers.d())
        .D(AndroidSchedulers.b())
        .O(new Action1<List<SelectPhoto>>() {
          @Override
          public void call(List<SelectPhoto> selectPhotoList) {
            // Photos are stored by list position, so list index i becomes key i in the sparse
            // array.
            for (int i = 0, size = selectPhotoList.size(); i < size; i++) {
              selectedPhotos.put(i, selectPhotoList.get(i));
            }
            loadCollagePreview();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            Timber.d(throwable);
            Toast.makeText(w(), 2131886204, Toast.LENGTH_SHORT).show();
          }
        }));
  }

  private void saveCollage() {
    subscriptions.a(collageBuilder.createCollageData(selectedPhotos.getImageUrlList(), selectedPhotos.getCropList())
        .Q(Schedulers.d())
        .D(AndroidSchedulers.b())
        .O(new Action1<CollageData>() {
          @Override
          public void call(CollageData collageData) {
            recordableSurfaceView.setCollageData(collageData);
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable e) {
            // On failure the progress dialog is dismissed here, because no recording will follow
            // to complete it.
            Timber.d(e);
            saveProgressDialog.dismiss();
            Toast.makeText(w(), 2131886205, Toast.LENGTH_SHORT)
                .show();
          }
        }));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Request code 0 matches openPhotoSelect. A cancelled result, or one with no data, leaves the
    // current selection unchanged.
    if (0 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
      skipNextResume = true;
      selectedPhotos = data.getParcelableExtra("extra_selected_item_list");
      loadCollagePreview();
    }
  }

  @Override
  public void y0(Bundle savedInstanceState) {
    super.y0(savedInstanceState);

    // subscriptions and collageBuilder are created only here, so F0, the preview callbacks and
    // saving all depend on y0 having run first.
    subscriptions = new CompositeSubscription();
    collageBuilder = new CollageBuilder(y1());
  }

  private void trackEvent(String eventName) {
    Context context = D();
    Analytics.EventBuilder eventBuilder = new Analytics.EventBuilder(context);
    eventBuilder.setEventName(eventName);
    Analytics.logEvent(context, "t_click", eventBuilder.build());
  }

  private void showIncompleteDialog() {
    android.content.Context context = y1();
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

    dialogBuilder.t(2131886211);
    dialogBuilder.i(2131886208);
    dialogBuilder.q(2131886210, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        openPhotoSelect();
      }
    });
    dialogBuilder.k(2131886209, null);

    // The built dialog is kept so that F0 can dismiss it. The q button reopens photo selection,
    // and the k button has no listener.
    alertDialog = dialogBuilder.w();
  }

  private void openPhotoSelect() {
    android.content.Intent intent = PhotoSelectActivity.createIntent(y1(), selectedPhotos);
    // The current selection goes into the intent, and the result comes back through
    // onActivityResult under request code 0.
    startActivityForResult(intent, 0);
  }
}
