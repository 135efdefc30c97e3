/*
 * Assigns the stamp panel's pager and tab list fields from its inflated children and sets them to
 * null on unbind. unbind may run once; a repeat call throws IllegalStateException.
 */
package com.sylavo.tfam.chat;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class StampInterlockingLayout_ViewBinding implements Unbinder {
  private StampInterlockingLayout target;

  public StampInterlockingLayout_ViewBinding(StampInterlockingLayout target, View source) {
    this.target = target;

    // A missing child fails here at bind time, before onFinishInflate gives either view an
    // adapter.
    target.stampPager = Utils.findRequiredViewAsType(source, R.id.sticker_pager, "field 'stampPager'", ViewPager.class);
    target.stampCategoryList = Utils.findRequiredViewAsType(source, R.id.sticker_category_list, "field 'stampCategoryList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StampInterlockingLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stampPager = null;
    target.stampCategoryList = null;
  }
}
