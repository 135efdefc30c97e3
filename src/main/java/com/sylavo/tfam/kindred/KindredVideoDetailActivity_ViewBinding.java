/*
 * Binds KindredVideoDetailActivity's toolbar field from its layout, failing if the id is missing
 * or not a Toolbar. unbind clears the field once and throws if repeated.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredVideoDetailActivity_ViewBinding implements Unbinder {
	private KindredVideoDetailActivity target;

	public KindredVideoDetailActivity_ViewBinding(KindredVideoDetailActivity target, View source) {
		this.target = target;

		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		KindredVideoDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.toolbar = null;
	}
}
