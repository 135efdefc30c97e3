/*
 * Binds a PastPhotoCalendarPriceView's two price rows, typed as PastPhotoCalendarPriceRowView, and
 * its total TextView, and clears them on unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class PastPhotoCalendarPriceView_ViewBinding implements Unbinder {
  private PastPhotoCalendarPriceView target;

  public PastPhotoCalendarPriceView_ViewBinding(PastPhotoCalendarPriceView target, View view) {
    this.target = target;

    // The typed lookup checks that the found view is a PastPhotoCalendarPriceRowView, so the
    // layout must use that custom class at both row ids.
    target.rowCalendar = Utils.findRequiredViewAsType(view, R.id.passcodeFormLayout, "field 'rowCalendar'", PastPhotoCalendarPriceRowView.class);
    target.rowTax = Utils.findRequiredViewAsType(view, R.id.passwordEditText, "field 'rowTax'", PastPhotoCalendarPriceRowView.class);
    target.totalPriceTextView = Utils.findRequiredViewAsType(view, R.id.stroke, "field 'totalPriceTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarPriceView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the references to the rows are dropped here. The rows' own fields are left as they are.
    target.rowCalendar = null;
    target.rowTax = null;
    target.totalPriceTextView = null;
  }
}
