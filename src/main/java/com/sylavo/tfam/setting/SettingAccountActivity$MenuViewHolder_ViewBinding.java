/*
 * Fills and clears the title view of a settings menu row holder. The constructor looks up the
 * required menu_title TextView in the row; unbind nulls it and may run only once, since a second
 * call throws.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingAccountActivity$MenuViewHolder_ViewBinding implements Unbinder {
  private SettingAccountActivity.MenuViewHolder target;

  public SettingAccountActivity$MenuViewHolder_ViewBinding(SettingAccountActivity.MenuViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingAccountActivity.MenuViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
