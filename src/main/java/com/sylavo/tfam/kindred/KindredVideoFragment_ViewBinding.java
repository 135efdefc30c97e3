/*
 * Looks up three required views in a fragment's root view, stores them in the fragment's fields,
 * and nulls those fields again on unbind. The constructor and unbind share one target reference.
 * Unbind clears that reference first, so a second unbind call throws instead of running twice.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class KindredVideoFragment_ViewBinding implements Unbinder {

    private KindredVideoFragment target;

    public KindredVideoFragment_ViewBinding(KindredVideoFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of another type raises an exception that
        // names the quoted field.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tile, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.content_refresh, "field 'refreshLayout'", HackySwipeRefreshLayout.class);
        target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", FammFastScroller.class);
    }

    @Override
    public void unbind() {
        KindredVideoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.refreshLayout = null;
        target.fastScroller = null;
    }
}
