/*
 * Fills the five view fields of a Best5Fragment from its inflated layout when
 * Best5Fragment.onCreateView calls ButterKnife.bind. unbind, which Best5Fragment.F0 calls, nulls
 * those fields again.
 */
package com.sylavo.tfam.collage.camera.bestof2017;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Best5Fragment_ViewBinding implements Unbinder {
  private Best5Fragment target;

  public Best5Fragment_ViewBinding(Best5Fragment target, View source) {
    this.target = target;

    target.thumbnailListView = Utils.findRequiredViewAsType(source, 2131363170, "field 'thumbnailListView'", ThumbnailListView.class);
    target.previewSurfaceView = Utils.findRequiredViewAsType(source, 2131362856, "field 'previewSurfaceView'", PreviewSurfaceView.class);
    target.recordableSurfaceView = Utils.findRequiredViewAsType(source, 2131362904, "field 'recordableSurfaceView'", RecordableInputSurfaceView.class);
    target.saveButton = Utils.findRequiredViewAsType(source, 2131362957, "field 'saveButton'", Button.class);
    // topCover is stored as a plain View. The other four lookups are type-checked, so a layout
    // with a mismatched view fails binding.
    target.topCover = Utils.findRequiredView(source, 2131363204, "field 'topCover'");
  }

  @Override
  public void unbind() {
    Best5Fragment target = this.target;
    // A second unbind throws here because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailListView = null;
    target.previewSurfaceView = null;
    target.recordableSurfaceView = null;
    target.saveButton = null;
    target.topCover = null;
  }
}
