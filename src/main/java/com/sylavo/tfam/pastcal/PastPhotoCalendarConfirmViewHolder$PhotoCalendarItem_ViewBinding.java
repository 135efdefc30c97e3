/*
 * Looks up the seven views of one confirm-list calendar row inside the row's root and stores them
 * in the holder's fields, then clears all seven on unbind. No listeners are set, so unbind only
 * drops references. The constructor runs when the holder binds itself to its root in its own
 * constructor. Any id missing from the inflated row makes the lookup throw, and the holder is then
 * never created.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

public class PastPhotoCalendarConfirmViewHolder$PhotoCalendarItem_ViewBinding implements Unbinder {
  private PastPhotoCalendarConfirmViewHolder.PhotoCalendarItem target;

  public PastPhotoCalendarConfirmViewHolder$PhotoCalendarItem_ViewBinding(PastPhotoCalendarConfirmViewHolder.PhotoCalendarItem target, View source) {
    this.target = target;

    // secondCalendarContainer is fetched as a plain View, so its type is not checked. The other
    // six are checked against TextView or the two calendar view types, and a mismatch throws.
    target.secondCalendarContainer = Utils.findRequiredView(source, R.id.pricing, "field 'secondCalendarContainer'");
    target.leftCalendarDate = Utils.findRequiredViewAsType(source, R.id.exo_subtitles, "field 'leftCalendarDate'", TextView.class);
    target.rightCalendarDate = Utils.findRequiredViewAsType(source, R.id.print_account_swipe_refresh_layout, "field 'rightCalendarDate'", TextView.class);
    target.leftFrontCalendar = Utils.findRequiredViewAsType(source, R.id.exo_text, "field 'leftFrontCalendar'", PhotoCalendarFrontView.class);
    target.leftBackCalendar = Utils.findRequiredViewAsType(source, R.id.exo_sub_text, "field 'leftBackCalendar'", PhotoCalendarBackView.class);
    target.rightFrontCalendar = Utils.findRequiredViewAsType(source, R.id.print_address_form_container, "field 'rightFrontCalendar'", PhotoCalendarFrontView.class);
    target.rightBackCalendar = Utils.findRequiredViewAsType(source, R.id.price_table_row_tax, "field 'rightBackCalendar'", PhotoCalendarBackView.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarConfirmViewHolder.PhotoCalendarItem target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be freed even if something still holds a reference
    // to the holder.
    target.secondCalendarContainer = null;
    target.leftCalendarDate = null;
    target.rightCalendarDate = null;
    target.leftFrontCalendar = null;
    target.leftBackCalendar = null;
    target.rightFrontCalendar = null;
    target.rightBackCalendar = null;
  }
}
