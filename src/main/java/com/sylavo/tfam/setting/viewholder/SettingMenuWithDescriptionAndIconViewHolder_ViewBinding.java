/*
 * Assigns the four fields of SettingMenuWithDescriptionAndIconViewHolder from the source view, and
 * clears them in unbind. Each lookup uses the same id as the field's @BindView annotation, so the
 * two must stay in step.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class SettingMenuWithDescriptionAndIconViewHolder_ViewBinding implements Unbinder {
  private SettingMenuWithDescriptionAndIconViewHolder target;

  public SettingMenuWithDescriptionAndIconViewHolder_ViewBinding(
      SettingMenuWithDescriptionAndIconViewHolder target, View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.menu_container, "field 'container'");
    // The icon must be a CircleImageView, or the typed lookup fails during binding.
    target.icon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'icon'", CircleImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.menu_title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.menu_content, "field 'description'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingMenuWithDescriptionAndIconViewHolder target = this.target;
    // Calling unbind twice throws, because the first call nulls target before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.icon = null;
    target.title = null;
    target.description = null;
  }
}
