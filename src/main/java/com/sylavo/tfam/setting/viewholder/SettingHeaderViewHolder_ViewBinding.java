/*
 * Fills SettingHeaderViewHolder.title from R.id.header_title in the constructor, and nulls it in
 * unbind.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingHeaderViewHolder_ViewBinding implements Unbinder {
  private SettingHeaderViewHolder target;

  public SettingHeaderViewHolder_ViewBinding(SettingHeaderViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.header_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingHeaderViewHolder target = this.target;
    // unbind may run once. After it, target is null and a further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
