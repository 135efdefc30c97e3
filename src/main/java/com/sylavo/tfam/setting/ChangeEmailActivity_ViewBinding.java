/*
 * Connects a ChangeEmailActivity to its inflated layout. The constructor looks up the email input
 * layout, the email field and the save button under source and writes them into the activity's
 * fields. It then routes save-button clicks to onSaveButtonClicked through a debouncing listener.
 * unbind reverses all of this, and the binding can be unbound only once.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CustomTextInputLayout;

public class ChangeEmailActivity_ViewBinding implements Unbinder {
  private ChangeEmailActivity target;

  private View saveButtonView;

  public ChangeEmailActivity_ViewBinding(final ChangeEmailActivity target, View source) {
    this.target = target;

    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailInputLayout'", CustomTextInputLayout.class);
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'editEmail'", EditText.class);
    View view;
    // One lookup serves both the saveButton field and the click handler. The view is also kept in
    // saveButtonView, so unbind can still remove the listener after the activity's field has been
    // nulled.
    view = Utils.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'onSaveButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.save_button, "field 'saveButton'", Button.class);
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
    ChangeEmailActivity target = this.target;
    // target is nulled by the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailInputLayout = null;
    target.editEmail = null;
    target.saveButton = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
