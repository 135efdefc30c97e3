/*
 * Assigns each view field of an UploadItemViewHolder from the item view by resource id, and clears
 * those fields again on unbind; the constructor must run first, and unbind works only once per
 * binding.
 */
package com.sylavo.tfam.upload;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class UploadItemViewHolder_ViewBinding implements Unbinder {
  private UploadItemViewHolder target;

  public UploadItemViewHolder_ViewBinding(UploadItemViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent from source or the view has another type; the quoted field name
    // goes into that error message.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.photo, "field 'imageView'", ImageView.class);
    target.checkMarkView = Utils.findRequiredViewAsType(source, R.id.check, "field 'checkMarkView'", CheckBox.class);
    target.checkedBorder = Utils.findRequiredView(source, R.id.checked_border, "field 'checkedBorder'");
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
  }

  @Override
  public void unbind() {
    UploadItemViewHolder target = this.target;
    // The target is cleared right after this check, so a second call lands here and throws instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.checkMarkView = null;
    target.checkedBorder = null;
    target.videoDuration = null;
  }
}
