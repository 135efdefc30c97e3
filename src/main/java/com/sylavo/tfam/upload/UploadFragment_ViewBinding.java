/*
 * Binds UploadFragment's grid, fast scroller and empty view from the inflated layout into its
 * fields, and clears them on unbind; UploadFragment keeps the returned unbinder and calls it in
 * onDestroyView.
 */
package com.sylavo.tfam.upload;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;

public class UploadFragment_ViewBinding implements Unbinder {
  private UploadFragment target;

  public UploadFragment_ViewBinding(UploadFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'fastScroller'", FammFastScroller.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    UploadFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fastScroller = null;
    target.emptyView = null;
  }
}
