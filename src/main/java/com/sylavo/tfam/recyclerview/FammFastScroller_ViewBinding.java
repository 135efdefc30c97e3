/*
 * Binds the handle, the bubble label and the container of a FammFastScroller layout to fields of
 * the scroller. handle and container stay plain Views, while bubble must be a TextView. unbind
 * nulls all three fields and throws IllegalStateException if the bindings are already cleared.
 */
package com.sylavo.tfam.recyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class FammFastScroller_ViewBinding implements Unbinder {

    private FammFastScroller target;

    public FammFastScroller_ViewBinding(FammFastScroller target, View source) {
        this.target = target;

        target.handle = Utils.findRequiredView(source, R.id.fastscroll_handle, "field 'handle'");
        target.bubble = Utils.findRequiredViewAsType(source, R.id.fastscroll_bubble, "field 'bubble'", TextView.class);
        target.container = Utils.findRequiredView(source, R.id.fastscroll_container, "field 'container'");
    }

    @Override
    public void unbind() {
        FammFastScroller target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.handle = null;
        target.bubble = null;
        target.container = null;
    }
}
