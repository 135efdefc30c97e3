/*
 * Assigns the photo row holder's image view from the row view and sets it back to null on unbind.
 * Unbind throws if the bindings were already cleared.
 */
package com.sylavo.tfam.notification;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.stripe.android.R;

public final class NotificationDetailPhotoAdapter$PhotoViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null at the start of unbind, which is how a repeated call
   * is detected.
   */
  private NotificationDetailPhotoAdapter.PhotoViewHolder target;

  public NotificationDetailPhotoAdapter$PhotoViewHolder_ViewBinding(
      NotificationDetailPhotoAdapter.PhotoViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationDetailPhotoAdapter.PhotoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
