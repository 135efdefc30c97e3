/*
 * Binds the photo-edit screen's grid picker, its empty text, three view stubs and a cover view
 * into the activity. It also routes debounced taps on one view to onCropClicked. unbind clears the
 * six fields and the listener, and a second call throws.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.view.ViewStub;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PrintEditPastPhotoActivity_ViewBinding implements Unbinder {
  private PrintEditPastPhotoActivity target;

  private View cropButtonView;

  public PrintEditPastPhotoActivity_ViewBinding(final PrintEditPastPhotoActivity target,
      View source) {
    this.target = target;

    View view;
    target.picker = Utils.findRequiredViewAsType(source, 2131362837, "field 'picker'", GridView.class);
    target.pickerEmptyView = Utils.findRequiredViewAsType(source, 2131362839, "field 'pickerEmptyView'", TextView.class);
    // The stubs are stored uninflated. Once one is inflated, the ViewStub removes itself from its
    // parent, and this field keeps pointing at the detached stub.
    target.oblongStub = Utils.findRequiredViewAsType(source, 2131362863, "field 'oblongStub'", ViewStub.class);
    target.verticallyLongStub = Utils.findRequiredViewAsType(source, 2131362864, "field 'verticallyLongStub'", ViewStub.class);
    target.circleStub = Utils.findRequiredViewAsType(source, 2131362860, "field 'circleStub'", ViewStub.class);
    target.circleCover = Utils.findRequiredView(source, 2131362086, "field 'circleCover'");
    // The crop view is held only in this binder, so the activity has no field for it.
    view = Utils.findRequiredView(source, 2131362187, "method 'onCropClicked'");
    cropButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCropClicked();
      }
    });
  }

  @Override
  public void unbind() {
    PrintEditPastPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picker = null;
    target.pickerEmptyView = null;
    target.oblongStub = null;
    target.verticallyLongStub = null;
    target.circleStub = null;
    target.circleCover = null;

    // Detaching the listener drops the view's reference to the anonymous listener and to the
    // activity that listener captured.
    cropButtonView.setOnClickListener(null);
    cropButtonView = null;
  }
}
