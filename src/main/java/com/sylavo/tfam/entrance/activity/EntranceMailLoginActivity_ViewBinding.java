/*
 * Connects an EntranceMailLoginActivity to its layout. The constructor fills the two
 * TextInputLayout and two EditText fields from source. It also attaches DebouncingOnClickListener
 * instances that call onForgotPasswordLinkClicked and onLoginButtonClicked. The clickable views
 * are kept in fields so that unbind can remove their listeners after it nulls the activity's
 * fields.
 */
package com.sylavo.tfam.entrance.activity;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class EntranceMailLoginActivity_ViewBinding implements Unbinder {
    private EntranceMailLoginActivity target;

    /**
     * Kept only so that unbind can detach the listener set on this view.
     */
    private View forgotPasswordLinkView;
    private View loginButtonView;

    public EntranceMailLoginActivity_ViewBinding(final EntranceMailLoginActivity target, View source) {
        this.target = target;

        target.emailTextInputLayout = Utils.b(source, R.id.email_text_input_layout, "field 'emailTextInputLayout'", TextInputLayout.class);
        target.emailEditText = Utils.b(source, R.id.email_edit_text, "field 'emailEditText'", EditText.class);
        target.passwordTextInputLayout = Utils.b(source, R.id.password_text_input_layout, "field 'passwordTextInputLayout'", TextInputLayout.class);
        target.passwordEditText = Utils.b(source, R.id.password_edit_text, "field 'passwordEditText'", EditText.class);
        View view;
        // findRequiredView throws if the layout lacks this id. The string names the method bound
        // to the view.
        view = Utils.findRequiredView(source, R.id.login_forgot_password_link, "method 'onForgotPasswordLinkClicked'");
        forgotPasswordLinkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onForgotPasswordLinkClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_button, "method 'onLoginButtonClicked'");
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onLoginButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        EntranceMailLoginActivity target = this.target;
        // A second unbind call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailTextInputLayout = null;
        target.emailEditText = null;
        target.passwordTextInputLayout = null;
        target.passwordEditText = null;

        // Removing the listeners stops the views from calling into the activity once bindings are
        // cleared.
        forgotPasswordLinkView.setOnClickListener(null);
        forgotPasswordLinkView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}
