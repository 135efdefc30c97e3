/*
 * Binds KindredNotificationDetailMediaActivity's recyclerView field from its layout. Binding
 * throws if the id is missing or the view is not a RecyclerView. unbind clears the field once and
 * throws on a second call.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredNotificationDetailMediaActivity_ViewBinding implements Unbinder {
	private KindredNotificationDetailMediaActivity target;

	public KindredNotificationDetailMediaActivity_ViewBinding(KindredNotificationDetailMediaActivity target, View source) {
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
		KindredNotificationDetailMediaActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
