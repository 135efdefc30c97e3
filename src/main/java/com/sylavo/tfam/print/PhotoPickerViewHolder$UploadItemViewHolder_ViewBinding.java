/*
 * Stores the row's root view in the upload row holder and nulls it on unbind, which may run only
 * once.
 */
package com.sylavo.tfam.print;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoPickerViewHolder$UploadItemViewHolder_ViewBinding implements Unbinder {
  private PhotoPickerViewHolder.UploadItemViewHolder target;

  public PhotoPickerViewHolder$UploadItemViewHolder_ViewBinding(
      PhotoPickerViewHolder.UploadItemViewHolder target, View source) {
    this.target = target;

    // Uses the untyped lookup, so root is any View with id root and no type check is made; only a
    // missing id fails.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    PhotoPickerViewHolder.UploadItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
