/*
 * Binds the holder's container and title fields from a source view in the constructor and nulls
 * them again in unbind; construction throws if either required view is missing from the source.
 */
package com.sylavo.tfam.setting.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SettingAddViewHolder_ViewBinding implements Unbinder {
    private SettingAddViewHolder target;

    public SettingAddViewHolder_ViewBinding(SettingAddViewHolder target, View source) {
        this.target = target;

        target.container = Utils.findRequiredView(source, 2131361890, "field 'container'");
        target.title = Utils.findRequiredViewAsType(source, 2131361892, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingAddViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means any second unbind call throws at the check above
        // instead of succeeding silently.
        this.target = null;

        target.container = null;
        target.title = null;
    }
}
