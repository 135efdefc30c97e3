/*
 * Assigns SettingMenuViewHolder's container and title from the source view, and clears them in
 * unbind.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingMenuViewHolder_ViewBinding implements Unbinder {
  private SettingMenuViewHolder target;

  public SettingMenuViewHolder_ViewBinding(SettingMenuViewHolder target, View source) {
    this.target = target;

    // The container is taken as any View, while title must be a TextView or the lookup fails.
    target.container = Utils.findRequiredView(source, R.id.menu_container, "field 'container'");
    target.title = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingMenuViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise null fields on a target already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
  }
}
