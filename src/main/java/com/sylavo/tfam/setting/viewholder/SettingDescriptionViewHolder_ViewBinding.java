/*
 * Assigns and clears the two fields of SettingDescriptionViewHolder. The constructor finds the
 * container and the description text view in the source view. unbind nulls both.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SettingDescriptionViewHolder_ViewBinding implements Unbinder {
  private SettingDescriptionViewHolder target;

  public SettingDescriptionViewHolder_ViewBinding(SettingDescriptionViewHolder target, View source) {
    this.target = target;

    // The container is found as a plain View, with no type check, while description must be a
    // TextView.
    target.container = Utils.findRequiredView(source, R.id.description_container, "field 'container'");
    target.description = Utils.findRequiredViewAsType(source, R.id.description_content, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingDescriptionViewHolder target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.description = null;
  }
}
