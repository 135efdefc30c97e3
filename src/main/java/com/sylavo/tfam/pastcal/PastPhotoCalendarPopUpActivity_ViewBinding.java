/*
 * Attaches a debounced click listener to one view of the pop-up activity; the listener calls
 * onClickCreate and is removed on unbind. The activity gets no view fields from this binder.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PastPhotoCalendarPopUpActivity_ViewBinding implements Unbinder {
  private PastPhotoCalendarPopUpActivity target;

  private View createButtonView;

  public PastPhotoCalendarPopUpActivity_ViewBinding(final PastPhotoCalendarPopUpActivity target,
      View source) {
    this.target = target;

    View view;
    // Only the click handler is wired here, but the layout must still contain this id or binding
    // fails with an exception.
    view = Utils.findRequiredView(source, 2131362008, "method 'onClickCreate'");
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreate();
      }
    });
  }

  @Override
  public void unbind() {
    PastPhotoCalendarPopUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    createButtonView.setOnClickListener(null);
    createButtonView = null;
  }
}
