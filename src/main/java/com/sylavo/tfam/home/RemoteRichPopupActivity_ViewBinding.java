/*
 * Binds cover, title, button and message from RemoteRichPopupActivity's layout into its fields,
 * and routes debounced clicks on the button to onClickButton. unbind clears the fields and the
 * listener, and throws if called a second time.
 */
package com.sylavo.tfam.home;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class RemoteRichPopupActivity_ViewBinding implements Unbinder {
	private RemoteRichPopupActivity target;

	/**
	 * Held only so unbind can detach the click listener from the button.
	 */
	private View buttonView;

	public RemoteRichPopupActivity_ViewBinding(final RemoteRichPopupActivity target, View source) {
		this.target = target;

		View view;
		target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
		target.title = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'title'", TextView.class);
		view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClickButton'");
		// Throws if the view with this id is not a Button, before any listener is attached.
		target.button = Utils.castView(view, R.id.button, "field 'button'", Button.class);
		buttonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClickButton();
			}
		});
		target.message = Utils.findRequiredViewAsType(source, com.stripe.android.R.id.message, "field 'message'", TextView.class);
	}

	@Override
	public void unbind() {
		RemoteRichPopupActivity target = this.target;
		// Guards against a second unbind, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cover = null;
		target.title = null;
		target.button = null;
		target.message = null;

		// The listener captures the activity, so it is removed to drop the view-to-activity
		// reference.
		buttonView.setOnClickListener(null);
		buttonView = null;
	}
}
