/*
 * Binds KindredPhotoHeaderViewHolder's date text view from its item view, throwing if the id is
 * missing or not a TextView. unbind clears the field once and rejects a repeated call.
 */
package com.sylavo.tfam.kindred;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class KindredPhotoHeaderViewHolder_ViewBinding implements Unbinder {
	private KindredPhotoHeaderViewHolder target;

	public KindredPhotoHeaderViewHolder_ViewBinding(KindredPhotoHeaderViewHolder target, View source) {
		this.target = target;

		target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		KindredPhotoHeaderViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.dateTextView = null;
	}
}
