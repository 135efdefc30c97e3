/*
 * Fills the item holder's image and time views from the row view. On unbind it drops its own
 * target reference and then nulls both views, so a second unbind throws instead of clearing them
 * twice.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class KindredVideoItemViewHolder_ViewBinding implements Unbinder {

  private KindredVideoItemViewHolder target;

  public KindredVideoItemViewHolder_ViewBinding(KindredVideoItemViewHolder target, View source) {
    this.target = target;

    // Both lookups are required: a missing view or one of another type raises an exception that
    // names the field.
    target.videoImageView = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.video_image_view, "field 'videoImageView'", ImageView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, com.sylavo.tfam.R.id.time, "field 'timeTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    KindredVideoItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoImageView = null;
    target.timeTextView = null;
  }
}
