/*
 * Binds KindredNotificationFragment's swipe-refresh layout and recycler view from its inflated
 * view, failing if either is missing or of the wrong type. unbind nulls both fields once and
 * rejects a repeated call.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.HackySwipeRefreshLayout;

public class KindredNotificationFragment_ViewBinding implements Unbinder {
	private KindredNotificationFragment target;

	public KindredNotificationFragment_ViewBinding(KindredNotificationFragment target, View source) {
		this.target = target;

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", HackySwipeRefreshLayout.class);
		// Looked up after the refresh layout, but each lookup searches the whole source tree
		// independently.
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		KindredNotificationFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.swipeRefreshLayout = null;
		target.recyclerView = null;
	}
}
