/*
 * Binds KindredPhotoFragment's recycler view, refresh layout and fast scroller fields from its
 * view. Binding throws on a missing id or wrong type. unbind clears all three and throws if it
 * runs a second time.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.recyclerview.FammFastScroller;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class KindredPhotoFragment_ViewBinding implements Unbinder {
	private KindredPhotoFragment target;

	public KindredPhotoFragment_ViewBinding(KindredPhotoFragment target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", HackySwipeRefreshLayout.class);
		// Must be a FammFastScroller; the declared type is checked at bind time rather than on
		// first use.
		target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastScroller, "field 'fastScroller'", FammFastScroller.class);
	}

	@Override
	public void unbind() {
		KindredPhotoFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
		target.refreshLayout = null;
		target.fastScroller = null;
	}
}
