/*
 * Fills the date and count text fields of a header row holder from that row's view, and nulls both
 * on unbind. A second unbind throws.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoPickerViewHolder$HeaderViewHolder_ViewBinding implements Unbinder {
  private PhotoPickerViewHolder.HeaderViewHolder target;

  public PhotoPickerViewHolder$HeaderViewHolder_ViewBinding(
      PhotoPickerViewHolder.HeaderViewHolder target, View source) {
    this.target = target;

    // Both lookups search only the row view handed to the holder's constructor, so each header row
    // gets its own pair of TextViews; a missing id or non-TextView fails with the quoted field
    // name.
    target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
    target.countView = Utils.findRequiredViewAsType(source, R.id.count, "field 'countView'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoPickerViewHolder.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateView = null;
    target.countView = null;
  }
}
