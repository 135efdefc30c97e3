/*
 * Binds the thirteen view fields of AddressFormFragment's address form from source. These are four
 * TextInputLayout wrappers with their four EditText fields, the region title, spinner and error
 * label, the address type spinner and the privacy policy button. unbind mirrors the constructor
 * field for field; a field bound but not cleared would keep its view reachable from the fragment
 * after unbind.
 */
package com.sylavo.tfam.address;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.sylavo.tfam.R;

public class AddressFormFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null afterwards marks the bindings as
   * cleared.
   */
  private AddressFormFragment target;

  public AddressFormFragment_ViewBinding(AddressFormFragment target, View source) {
    this.target = target;

    // The four layouts bound first pair by name with the four edit texts bound after them: name,
    // zip code, address 1 and address 2.
    target.nameLayout = Utils.d(source, R.id.nameLayout, "field 'nameLayout'", TextInputLayout.class);
    target.zipCodeLayout = Utils.d(source, R.id.zipCodeLayout, "field 'zipCodeLayout'", TextInputLayout.class);
    target.address1InputLayout = Utils.d(source, R.id.address1InputLayout, "field 'address1InputLayout'", TextInputLayout.class);
    target.address2InputLayout = Utils.d(source, R.id.address2InputLayout, "field 'address2InputLayout'", TextInputLayout.class);
    target.nameEditText = Utils.d(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.zipCodeEditText = Utils.d(source, R.id.zipCodeEditText, "field 'zipCodeEditText'", EditText.class);
    target.address1EditText = Utils.d(source, R.id.address1EditText, "field 'address1EditText'", EditText.class);
    target.address2EditText = Utils.d(source, R.id.address2EditText, "field 'address2EditText'", EditText.class);
    target.regionTitle = Utils.d(source, R.id.regionTitle, "field 'regionTitle'", TextView.class);
    target.regionSpinner = Utils.d(source, R.id.regionSpinner, "field 'regionSpinner'", Spinner.class);
    target.regionErrorMessage = Utils.d(source, R.id.regionErrorMessage, "field 'regionErrorMessage'", TextView.class);
    target.addressTypeSpinner = Utils.d(source, R.id.addressTypeSpinner, "field 'addressTypeSpinner'", Spinner.class);
    target.privacyPolicyButton = Utils.d(source, R.id.privacyPolicyButton, "field 'privacyPolicyButton'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AddressFormFragment target = this.target;
    // Checked before any field is touched, so a second call throws without changing the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameLayout = null;
    target.zipCodeLayout = null;
    target.address1InputLayout = null;
    target.address2InputLayout = null;
    target.nameEditText = null;
    target.zipCodeEditText = null;
    target.address1EditText = null;
    target.address2EditText = null;
    target.regionTitle = null;
    target.regionSpinner = null;
    target.regionErrorMessage = null;
    target.addressTypeSpinner = null;
    target.privacyPolicyButton = null;
  }
}
