/*
 * Binds an EntrancePasswordResetActivity to its layout with Butter Knife. Two email views go into
 * the activity's fields, and the reset button's clicks go to onPasswordResetButtonClicked. unbind
 * clears all of it exactly once.
 */
package com.sylavo.tfam.entrance.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

public class EntrancePasswordResetActivity_ViewBinding implements Unbinder {
  private EntrancePasswordResetActivity target;

  private View passwordResetButtonView;

  public EntrancePasswordResetActivity_ViewBinding(final EntrancePasswordResetActivity target,
      View source) {
    this.target = target;

    View view;
    // The layout ids differ from the field names here: emailTextInputLayout fills emailLayout and
    // emailEditText fills emailInput, so renaming either side means editing these lookups.
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailLayout'", TextInputLayout.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.passwordResetButton, "method 'onPasswordResetButtonClicked'");
    passwordResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordResetButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EntrancePasswordResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailLayout = null;
    target.emailInput = null;

    passwordResetButtonView.setOnClickListener(null);
    passwordResetButtonView = null;
  }
}
