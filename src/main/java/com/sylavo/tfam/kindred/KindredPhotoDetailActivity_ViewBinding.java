/*
 * Binds KindredPhotoDetailActivity's pager and toolbar fields from its layout. unbind clears them
 * once and throws if repeated.
 */
package com.sylavo.tfam.kindred;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import androidx.viewpager2.widget.ViewPager2;

public class KindredPhotoDetailActivity_ViewBinding implements Unbinder {
	private KindredPhotoDetailActivity target;

	public KindredPhotoDetailActivity_ViewBinding(KindredPhotoDetailActivity target, View source) {
		this.target = target;

		// Must be a ViewPager2; a layout that uses another pager class with this id fails here
		// with an exception naming the field.
		target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager2.class);
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
		KindredPhotoDetailActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.pager = null;
		target.toolbar = null;
	}
}
