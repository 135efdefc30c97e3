/*
 * Binds KindredPhotoDetailFragment's header, date, child list and image fields from its view.
 * Binding fails fast on a missing or mistyped id. unbind nulls all four once and throws if called
 * again.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

import uk.co.senab.photoview.PhotoView;

public class KindredPhotoDetailFragment_ViewBinding implements Unbinder {
	private KindredPhotoDetailFragment target;

	public KindredPhotoDetailFragment_ViewBinding(KindredPhotoDetailFragment target, View source) {
		this.target = target;

		// Plain View lookup with no type check, so any view class with this id is accepted.
		target.headerContainer = Utils.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
		target.photoDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'photoDateView'", TextView.class);
		target.childList = Utils.findRequiredViewAsType(source, R.id.childList, "field 'childList'", TextView.class);
		target.imageView = Utils.findRequiredViewAsType(source, com.stripe.android.R.id.image, "field 'imageView'", PhotoView.class);
	}

	@Override
	public void unbind() {
		KindredPhotoDetailFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.headerContainer = null;
		target.photoDateView = null;
		target.childList = null;
		target.imageView = null;
	}
}
