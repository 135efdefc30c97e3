/*
 * Connects a CollageMenuActivity to its swipe-refresh layout, empty view and recycler view from a
 * source view. unbind nulls those three fields again and throws if it is called a second time.
 */
package com.sylavo.tfam.collage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class CollageMenuActivity_ViewBinding implements Unbinder {
  private CollageMenuActivity target;

  public CollageMenuActivity_ViewBinding(CollageMenuActivity target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, 2131363112, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
    // emptyView is taken as a plain View, so any widget type in the layout satisfies it.
    target.emptyView = Utils.findRequiredView(source, 2131362118, "field 'emptyView'");
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362906, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollageMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.recyclerView = null;
  }
}
