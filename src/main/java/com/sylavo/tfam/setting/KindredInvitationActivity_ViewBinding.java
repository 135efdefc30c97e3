/*
 * Wires a KindredInvitationActivity to its layout. The constructor fills the container, the name
 * field, the name input layout and the submit button fields. It makes submit clicks call
 * onSubmitClicked through a debouncing listener that ignores rapid repeated taps. unbind clears
 * the four fields and the listener, and it may run only once.
 */
package com.sylavo.tfam.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.CustomTextInputLayout;

public class KindredInvitationActivity_ViewBinding implements Unbinder {
  private KindredInvitationActivity target;

  private View submitButtonView;

  public KindredInvitationActivity_ViewBinding(final KindredInvitationActivity target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.form_name_edit_text, "field 'nameEditText'", EditText.class);
    target.nameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.form_name_text_input_layout, "field 'nameTextInputLayout'", CustomTextInputLayout.class);
    View view;
    // The same view backs both the submit field and the click listener. submitButtonView keeps it
    // so unbind can detach the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.submit_button, "field 'submit' and method 'onSubmitClicked'");
    target.submit = Utils.castView(view, R.id.submit_button, "field 'submit'", Button.class);
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    KindredInvitationActivity target = this.target;
    // A second unbind throws here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.nameEditText = null;
    target.nameTextInputLayout = null;
    target.submit = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
