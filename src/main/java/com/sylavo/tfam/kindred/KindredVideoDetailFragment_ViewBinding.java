/*
 * Binds KindredVideoDetailFragment's header, date, child list, image and play button fields from
 * its view. Binding throws on any missing or mistyped id. unbind nulls all five fields once and
 * throws if called again.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredVideoDetailFragment_ViewBinding implements Unbinder {
	private KindredVideoDetailFragment target;

	public KindredVideoDetailFragment_ViewBinding(KindredVideoDetailFragment target, View source) {
		this.target = target;

		// Untyped lookup, so the header may be any View subclass.
		target.headerContainer = Utils.findRequiredView(source, R.id.headerContainer, "field 'headerContainer'");
		target.videoDateView = Utils.findRequiredViewAsType(source, R.id.date, "field 'videoDateView'", TextView.class);
		target.childList = Utils.findRequiredViewAsType(source, R.id.childList, "field 'childList'", TextView.class);
		target.imageView = Utils.findRequiredViewAsType(source, com.stripe.android.R.id.image, "field 'imageView'", ImageView.class);
		// Only assigned to a field here; no click listener is attached in this binding, so unbind
		// has no listener to remove.
		target.videoPlayButton = Utils.findRequiredViewAsType(source, R.id.videoPlayButton, "field 'videoPlayButton'", ImageView.class);
	}

	@Override
	public void unbind() {
		KindredVideoDetailFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.headerContainer = null;
		target.videoDateView = null;
		target.childList = null;
		target.imageView = null;
		target.videoPlayButton = null;
	}
}
