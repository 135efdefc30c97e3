/*
 * Fills the fragment's recyclerView field from the layout passed as source, and clears it again on
 * unbind, which throws if called a second time.
 */
package com.sylavo.tfam.print;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PhotoPickerFragment_ViewBinding implements Unbinder {
  private PhotoPickerFragment target;

  public PhotoPickerFragment_ViewBinding(PhotoPickerFragment target, View source) {
    this.target = target;

    // Fails with an IllegalStateException naming 'recyclerView' when the layout lacks this id or
    // the view found is not a RecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoPickerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
