/*
 * Assigns a stamp cell's image field from its view and clears it on unbind. unbind may run once; a
 * repeat call throws IllegalStateException.
 */
package com.sylavo.tfam.chat;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public final class StampAdapter$StampViewHolder_ViewBinding implements Unbinder {
  private StampAdapter.StampViewHolder target;

  public StampAdapter$StampViewHolder_ViewBinding(StampAdapter.StampViewHolder target, View source) {
    this.target = target;

    target.stamp = Utils.findRequiredViewAsType(source, R.id.stamp_button, "field 'stamp'", ImageView.class);
  }

  @Override
  public void unbind() {
    StampAdapter.StampViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stamp = null;
  }
}
