/*
 * Binds an EntranceLoginActivity to its layout with Butter Knife. The constructor fills the four
 * email and password fields from source and wires the forgot-password link and login button to the
 * activity's handlers. unbind reverses this, and throws if it is called a second time.
 */
package com.sylavo.tfam.entrance.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

public class EntranceLoginActivity_ViewBinding implements Unbinder {
  private EntranceLoginActivity target;

  private View forgotPasswordLinkView;

  private View loginButtonView;

  public EntranceLoginActivity_ViewBinding(final EntranceLoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is absent or
    // the view has another type. A layout edit that drops one of these views therefore fails at
    // bind time rather than later.
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.emailTextInputLayout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.passwordTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passwordTextInputLayout, "field 'passwordTextInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.passwordEditText, "field 'passwordEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forgotPasswordLink, "method 'onForgotPasswordLinkClicked'");
    forgotPasswordLinkView = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordLinkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginButtonClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EntranceLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTextInputLayout = null;
    target.emailEditText = null;
    target.passwordTextInputLayout = null;
    target.passwordEditText = null;

    forgotPasswordLinkView.setOnClickListener(null);
    forgotPasswordLinkView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
