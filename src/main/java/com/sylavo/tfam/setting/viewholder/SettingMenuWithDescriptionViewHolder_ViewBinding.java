/*
 * Assigns SettingMenuWithDescriptionViewHolder's container, title and description from the source
 * view, and nulls all three in unbind.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingMenuWithDescriptionViewHolder_ViewBinding implements Unbinder {
  private SettingMenuWithDescriptionViewHolder target;

  public SettingMenuWithDescriptionViewHolder_ViewBinding(SettingMenuWithDescriptionViewHolder target,
      View source) {
    this.target = target;

    // The container is untyped. title and description must be TextViews, or binding fails in this
    // constructor.
    target.container = Utils.findRequiredView(source, R.id.menu_container, "field 'container'");
    target.title = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.menu_content, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingMenuWithDescriptionViewHolder target = this.target;
    // target is cleared before the fields, so any later unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.description = null;
  }
}
