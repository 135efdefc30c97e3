/*
 * Fills the history activity's refresh layout, list and empty view from its content root and
 * clears them on unbind. No listeners are attached, so unbind only drops the three references.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class PastPhotoCalendarHistoryActivity_ViewBinding implements Unbinder {
  private PastPhotoCalendarHistoryActivity target;

  public PastPhotoCalendarHistoryActivity_ViewBinding(PastPhotoCalendarHistoryActivity target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131363112, "field 'refreshLayout'", HackySwipeRefreshLayout.class);
    // The list uses the platform id android.R.id.list, so the layout's ListView must carry that id
    // or binding throws.
    target.listView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, 2131362319, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    PastPhotoCalendarHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
    target.emptyView = null;
  }
}
