/*
 * Wires four buttons of an EntranceWelcomeActivity layout to the activity's click handlers with
 * Butter Knife. No views are stored on the activity; instead the binding keeps each button itself
 * so that unbind can detach its listener. unbind throws if the binding was already cleared.
 */
package com.sylavo.tfam.entrance.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class EntranceWelcomeActivity_ViewBinding implements Unbinder {
  private EntranceWelcomeActivity target;

  private View signUpButtonView;

  private View loginButtonView;

  private View invitedButtonView;

  private View termButtonView;

  public EntranceWelcomeActivity_ViewBinding(final EntranceWelcomeActivity target, View source) {
    this.target = target;

    // The local view is reused for every lookup, so each button is saved into its own field right
    // after lookup, before the variable is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.signUpButton, "method 'onSignUpClicked'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSignUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'onLoginClicked'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitedButton, "method 'onInvitedClicked'");
    invitedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInvitedClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.termButton, "method 'onTermButtonClicked'");
    termButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTermButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // target is read and cleared first, so a second unbind hits the null check and throws before
    // it touches the already-nulled button fields.
    EntranceWelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    invitedButtonView.setOnClickListener(null);
    invitedButtonView = null;
    termButtonView.setOnClickListener(null);
    termButtonView = null;
  }
}
