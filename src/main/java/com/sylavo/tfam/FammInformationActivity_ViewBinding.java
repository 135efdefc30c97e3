/*
 * Looks up the RecyclerView and the refresh layout in the activity's content view by id and
 * assigns them to the activity. unbind sets both fields and the stored target to null, so calling
 * it twice throws an IllegalStateException.
 */
package com.sylavo.tfam;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class FammInformationActivity_ViewBinding implements Unbinder {
  private FammInformationActivity target;

  public FammInformationActivity_ViewBinding(FammInformationActivity target, View source) {
    this.target = target;

    target.recyclerView = butterknife.a.b_2.b(source, R.id.information, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = butterknife.a.b_2.b(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FammInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated call fail instead of silently nulling the
    // fields again.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
