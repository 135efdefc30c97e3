/*
 * Links each field of a PhotoCalendarBackView to its child view by id: the container, the left and
 * right images and the two PrintPreviewTextView labels; unbind sets them all back to null.
 */
package com.sylavo.tfam.view;

import androidx.percentlayout.widget.PercentFrameLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoCalendarBackView_ViewBinding implements Unbinder {
  private PhotoCalendarBackView target;

  public PhotoCalendarBackView_ViewBinding(PhotoCalendarBackView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the given class,
    // so the layout must contain all five views.
    target.backContainer = Utils.findRequiredViewAsType(source, R.id.back_calendar_container, "field 'backContainer'", PercentFrameLayout.class);
    target.leftImage = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'leftImage'", ImageView.class);
    target.rightImage = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'rightImage'", ImageView.class);
    target.leftPhotoDateDescription = Utils.findRequiredViewAsType(source, R.id.left_photo_date_description, "field 'leftPhotoDateDescription'", PrintPreviewTextView.class);
    target.rightChildrenNameDescription = Utils.findRequiredViewAsType(source, R.id.right_children_name_description, "field 'rightChildrenNameDescription'", PrintPreviewTextView.class);
  }

  @Override
  public void unbind() {
    PhotoCalendarBackView target = this.target;
    // Guards against a second unbind; the target reference is cleared next, before the fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backContainer = null;
    target.leftImage = null;
    target.rightImage = null;
    target.leftPhotoDateDescription = null;
    target.rightChildrenNameDescription = null;
  }
}
