/*
 * Links the six view fields of a PhotoCalendarFrontView to child views of source by id, and clears
 * them on unbind; unbind may be called once per binding.
 */
package com.sylavo.tfam.view;

import androidx.percentlayout.widget.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PhotoCalendarFrontView_ViewBinding implements Unbinder {
  private PhotoCalendarFrontView target;

  public PhotoCalendarFrontView_ViewBinding(PhotoCalendarFrontView target, View source) {
    this.target = target;

    target.frontCalendarContainer = Utils.findRequiredViewAsType(source, R.id.front_calendar_container, "field 'frontCalendarContainer'", PercentRelativeLayout.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    // The right image must be a CircleImageView from the circleimageview library, while the left
    // one need only be an ImageView; a wrong type throws.
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", CircleImageView.class);
    target.rightNoPhoto = Utils.findRequiredViewAsType(source, R.id.right_no_photo, "field 'rightNoPhoto'", ImageView.class);
    target.rightCalendarDateDescription = Utils.findRequiredViewAsType(source, R.id.right_calendar_date_description, "field 'rightCalendarDateDescription'", PrintPreviewTextView.class);
    // If any required id is absent, the constructor throws at that lookup, so the fields after it
    // stay unassigned.
    target.rightCalendarDate = Utils.findRequiredViewAsType(source, R.id.right_calendar_date, "field 'rightCalendarDate'", PrintPreviewCalendarView.class);
  }

  @Override
  public void unbind() {
    PhotoCalendarFrontView target = this.target;
    // After a first unbind the target is null, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontCalendarContainer = null;
    target.leftImage = null;
    target.rightImage = null;
    target.rightNoPhoto = null;
    target.rightCalendarDateDescription = null;
    target.rightCalendarDate = null;
  }
}
