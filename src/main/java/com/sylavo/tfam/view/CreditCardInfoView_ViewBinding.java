/*
 * Looks up four TextViews for a CreditCardInfoView and assigns them straight into the target's
 * fields, then nulls them on unbind. The direct assignment means those fields cannot be private to
 * the target class.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class CreditCardInfoView_ViewBinding implements Unbinder {
  private CreditCardInfoView target;

  public CreditCardInfoView_ViewBinding(CreditCardInfoView target, View view) {
    this.target = target;

    // The lookups run in order, so if one id is missing the exception leaves the constructor and
    // the later fields stay unset.
    target.creditCardNumber = Utils.findRequiredViewAsType(view, R.id.coupon_info_list_container, "field \'creditCardNumber\'", TextView.class);
    target.creditCardExpirationDate = Utils.findRequiredViewAsType(view, R.id.coupon_info_list, "field \'creditCardExpirationDate\'", TextView.class);
    target.creditCardStatus = Utils.findRequiredViewAsType(view, R.id.coupon_label, "field \'creditCardStatus\'", TextView.class);
    target.creditCardUpdateStatusLink = Utils.findRequiredViewAsType(view, R.id.cover, "field \'creditCardUpdateStatusLink\'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying target into a local keeps it usable after this.target is set to null below.
    CreditCardInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.creditCardNumber = null;
    target.creditCardExpirationDate = null;
    target.creditCardStatus = null;
    target.creditCardUpdateStatusLink = null;
  }
}
