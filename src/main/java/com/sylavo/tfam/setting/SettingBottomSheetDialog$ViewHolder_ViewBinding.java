/*
 * Fills and clears the menuItem TextView of a bottom-sheet row holder. The constructor requires
 * the menu_item view in the row; a second unbind throws because the target is already null.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public final class SettingBottomSheetDialog$ViewHolder_ViewBinding implements Unbinder {
  private SettingBottomSheetDialog.ViewHolder target;

  public SettingBottomSheetDialog$ViewHolder_ViewBinding(SettingBottomSheetDialog.ViewHolder target,
      View source) {
    this.target = target;

    target.menuItem = Utils.findRequiredViewAsType(source, R.id.menu_item, "field 'menuItem'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingBottomSheetDialog.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuItem = null;
  }
}
