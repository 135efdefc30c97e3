/*
 * Binds the all-select header's root, counter text and checkbox into the holder's fields during
 * holder construction and nulls them on unbind. No click listeners are set here, so unbind only
 * drops references.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PastPhotoCalendarViewHolder$AllSelectHeader_ViewBinding implements Unbinder {
  private PastPhotoCalendarViewHolder.AllSelectHeader target;

  public PastPhotoCalendarViewHolder$AllSelectHeader_ViewBinding(PastPhotoCalendarViewHolder.AllSelectHeader target, View source) {
    this.target = target;

    // root is found by id and kept as a plain View, so its type is not checked, unlike the counter
    // and checkbox lookups that follow.
    target.root = Utils.findRequiredView(source, R.id.planText, "field 'root'");
    target.selectCounter = Utils.findRequiredViewAsType(source, R.id.consume_window_insets_tag, "field 'selectCounter'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarViewHolder.AllSelectHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.selectCounter = null;
    target.checkbox = null;
  }
}
