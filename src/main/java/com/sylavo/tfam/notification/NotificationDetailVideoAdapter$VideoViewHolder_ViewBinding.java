/*
 * Fills the video row holder's image and time views from the row view and nulls both on unbind.
 * The target reference is cleared first, so a second unbind throws instead of repeating the work.
 */
package com.sylavo.tfam.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.R;

public final class NotificationDetailVideoAdapter$VideoViewHolder_ViewBinding implements Unbinder {
  private NotificationDetailVideoAdapter.VideoViewHolder target;

  public NotificationDetailVideoAdapter$VideoViewHolder_ViewBinding(
      NotificationDetailVideoAdapter.VideoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the view is missing or has another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
    target.timeView = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'timeView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailVideoAdapter.VideoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.timeView = null;
  }
}
