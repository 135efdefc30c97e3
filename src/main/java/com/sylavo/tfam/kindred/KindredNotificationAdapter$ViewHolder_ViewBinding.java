/*
 * Fills the adapter ViewHolder's title, date and container fields from an item view. Binding
 * throws if an id is missing or the view has the wrong type. unbind nulls the three fields once
 * and throws on a repeated call.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public final class KindredNotificationAdapter$ViewHolder_ViewBinding implements Unbinder {
	private KindredNotificationAdapter.ViewHolder target;

	public KindredNotificationAdapter$ViewHolder_ViewBinding(KindredNotificationAdapter.ViewHolder target, View source) {
		this.target = target;

		target.titleView = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'titleView'", TextView.class);
		target.dateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateView'", TextView.class);
		// Must be a LinearLayout; the adapter sets its activated state and click listener on each
		// bind.
		target.container = Utils.findRequiredViewAsType(source, 2131362730, "field 'container'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		KindredNotificationAdapter.ViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleView = null;
		target.dateView = null;
		target.container = null;
	}
}
