/*
 * Fills the six views of one past-calendar row into the holder when ButterKnife.bind runs in the
 * holder's constructor. These are the root, title, edit button, checkbox, and the front and back
 * calendar views. unbind nulls them. No listeners are attached here.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylavo.tfam.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

public class PastPhotoCalendarViewHolder$PhotoCalendarItem_ViewBinding implements Unbinder {
  private PastPhotoCalendarViewHolder.PhotoCalendarItem target;

  public PastPhotoCalendarViewHolder$PhotoCalendarItem_ViewBinding(PastPhotoCalendarViewHolder.PhotoCalendarItem target, View source) {
    this.target = target;

    target.root = Utils.findRequiredView(source, R.id.planText, "field 'root'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // editButton must be a Button; findRequiredViewAsType throws if the view at this id has
    // another type.
    target.editButton = Utils.findRequiredViewAsType(source, R.id.dvdProductName, "field 'editButton'", Button.class);
    // The fully qualified class is the same one imported above, so this lookup matches the short
    // form used on the other lines.
    target.checkbox = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.photoCalendarFrontView = Utils.findRequiredViewAsType(source, R.id.buyFammProductsServiceImage, "field 'photoCalendarFrontView'", PhotoCalendarFrontView.class);
    target.photoCalendarBackView = Utils.findRequiredViewAsType(source, R.id.button_create, "field 'photoCalendarBackView'", PhotoCalendarBackView.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarViewHolder.PhotoCalendarItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.editButton = null;
    target.checkbox = null;
    target.photoCalendarFrontView = null;
    target.photoCalendarBackView = null;
  }
}
