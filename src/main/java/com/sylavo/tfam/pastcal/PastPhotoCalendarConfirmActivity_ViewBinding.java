/*
 * Looks up the confirm screen's list and count text in the activity's content root and stores them
 * in the activity's fields. It also routes taps on the next view to onClickNextButton. unbind
 * reverses both steps and may run only once.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PastPhotoCalendarConfirmActivity_ViewBinding implements Unbinder {
  private PastPhotoCalendarConfirmActivity target;

  private View nextButtonView;

  public PastPhotoCalendarConfirmActivity_ViewBinding(final PastPhotoCalendarConfirmActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362906, "field 'recyclerView'", RecyclerView.class);
    target.calendarCount = Utils.findRequiredViewAsType(source, 2131362033, "field 'calendarCount'", TextView.class);
    // The next view is kept only in this binder and not on the activity, so that unbind can detach
    // its listener later.
    view = Utils.findRequiredView(source, 2131362709, "method 'onClickNextButton'");
    nextButtonView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a double tap
    // does not run onClickNextButton twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNextButton();
      }
    });
  }

  @Override
  public void unbind() {
    PastPhotoCalendarConfirmActivity target = this.target;
    // Nulling target first makes a repeated call throw here, before it reaches nextButtonView,
    // which is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.calendarCount = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
