/*
 * Binds the order screen's list into the activity and sends debounced taps on one view to
 * onClickPurchaseButton. unbind clears the list field and detaches the listener, and a second call
 * throws.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PastPhotoCalendarOrderActivity_ViewBinding implements Unbinder {
  private PastPhotoCalendarOrderActivity target;

  private View purchaseButtonView;

  public PastPhotoCalendarOrderActivity_ViewBinding(final PastPhotoCalendarOrderActivity target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    // The purchase view is held only in this binder, so that its listener can be removed later.
    view = Utils.findRequiredView(source, 2131362895, "method 'onClickPurchaseButton'");
    purchaseButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPurchaseButton();
      }
    });
  }

  @Override
  public void unbind() {
    PastPhotoCalendarOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captured
    // the activity.
    purchaseButtonView.setOnClickListener(null);
    purchaseButtonView = null;
  }
}
