/*
 * Wires the views of UpdateLoginInfoActivity. The constructor fills its email and password input
 * layouts and edit texts, plus the email description text, from the source view. It also routes
 * clicks on R.id.save_button to onSaveButtonClicked. unbind undoes all of this and may run only
 * once.
 */
package com.sylavo.tfam.setting;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class UpdateLoginInfoActivity_ViewBinding implements Unbinder {
  private UpdateLoginInfoActivity target;

  /**
   * Kept so unbind can remove the click listener, since the activity has no field of its own for
   * this button.
   */
  private View saveButtonView;

  public UpdateLoginInfoActivity_ViewBinding(final UpdateLoginInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from the source view or the view is of another class.
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
    target.emailDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.email_description, "field 'emailDescriptionTextView'", TextView.class);
    saveButtonView = Utils.findRequiredView(source, R.id.save_button, "method 'onSaveButtonClicked'");
    // DebouncingOnClickListener suppresses an immediate repeat click, so a quick double tap calls
    // onSaveButtonClicked once.
    saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateLoginInfoActivity target = this.target;
    // Throws on a second call because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTextInputLayout = null;
    target.emailEditText = null;
    target.passwordTextInputLayout = null;
    target.passwordEditText = null;
    target.emailDescriptionTextView = null;

    // Removing the listener drops the anonymous class's hold on target.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
