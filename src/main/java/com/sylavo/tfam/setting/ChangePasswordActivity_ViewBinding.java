/*
 * Binds a ChangePasswordActivity to its layout. It fills emailAddressView and attaches a debounced
 * click listener to the save button that calls onSaveButtonClicked; unbind undoes both and throws
 * if called twice.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View saveButtonView;

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    target.emailAddressView = Utils.findRequiredViewAsType(source, R.id.email_address, "field 'emailAddressView'", TextView.class);
    View view;
    // The save button has no field in the activity, so saveButtonView is the only reference kept.
    // unbind uses it to clear the listener.
    view = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailAddressView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
