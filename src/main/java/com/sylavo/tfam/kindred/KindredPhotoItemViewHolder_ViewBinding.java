/*
 * Binds KindredPhotoItemViewHolder's photo image view from its item view. Binding throws if the id
 * is missing or the view is not an ImageView. unbind nulls the field once and throws on a second
 * call.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredPhotoItemViewHolder_ViewBinding implements Unbinder {
	private KindredPhotoItemViewHolder target;

	public KindredPhotoItemViewHolder_ViewBinding(KindredPhotoItemViewHolder target, View source) {
		this.target = target;

		target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photoImageView, "field 'photoImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		KindredPhotoItemViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.photoImageView = null;
	}
}
