/*
 * Binds the single image field of a picker item row to the ImageView with id image in the row
 * view, and nulls it when unbound.
 */
package com.sylavo.tfam.print;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoPickerViewHolder$ItemViewHolder_ViewBinding implements Unbinder {
  private PhotoPickerViewHolder.ItemViewHolder target;

  public PhotoPickerViewHolder$ItemViewHolder_ViewBinding(
      PhotoPickerViewHolder.ItemViewHolder target, View source) {
    this.target = target;

    // Throws, naming 'imageView', if the row layout has no image id or it is not an ImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    PhotoPickerViewHolder.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
