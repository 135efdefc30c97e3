/*
 * Fills and clears the RecyclerView field of SettingKindredActivity. The constructor finds
 * R.id.recycler_view in the source view, and unbind sets the field back to null.
 */
package com.sylavo.tfam.setting;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingKindredActivity_ViewBinding implements Unbinder {
  private SettingKindredActivity target;

  public SettingKindredActivity_ViewBinding(SettingKindredActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingKindredActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
