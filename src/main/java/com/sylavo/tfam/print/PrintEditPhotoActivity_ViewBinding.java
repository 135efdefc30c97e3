/*
 * Gives PrintEditPhotoActivity its three rotatable-image stubs, a circle cover view and a
 * debounced crop handler. The stubs and cover are fields on the activity, while the crop button
 * view is held here only for unbind. Unbind nulls the four fields and detaches the crop listener.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintEditPhotoActivity_ViewBinding implements Unbinder {
  private PrintEditPhotoActivity target;

  private View cropButtonView;

  public PrintEditPhotoActivity_ViewBinding(PrintEditPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Each stub is typed as ViewStub, so a layout that uses one of these ids for another view type
    // fails during binding.
    target.oblongStub = Utils.findRequiredViewAsType(source, R.id.rotatableImageViewStub4_5d3_4, "field 'oblongStub'", ViewStub.class);
    target.verticallyLongStub = Utils.findRequiredViewAsType(source, R.id.rotatableImageViewStub3_4d4_5, "field 'verticallyLongStub'", ViewStub.class);
    target.circleStub = Utils.findRequiredViewAsType(source, R.id.rotatableImageViewStub1d1, "field 'circleStub'", ViewStub.class);
    // Untyped lookup, so circleCover may be any View kind; only a missing id throws.
    target.circleCover = Utils.findRequiredView(source, R.id.circleCover, "field 'circleCover'");
    // The crop button is not stored in the activity; clicks go to onCropClicked through the
    // debouncing listener.
    view = Utils.findRequiredView(source, R.id.cropButton, "method 'onCropClicked'");
    cropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCropClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrintEditPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oblongStub = null;
    target.verticallyLongStub = null;
    target.circleStub = null;
    target.circleCover = null;

    // Without removing it, the crop listener would keep the activity reachable from the button.
    cropButtonView.setOnClickListener(null);
    cropButtonView = null;
  }
}
