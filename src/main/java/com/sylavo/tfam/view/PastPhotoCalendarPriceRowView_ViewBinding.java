/*
 * Binds the price, quantity and total TextViews of a PastPhotoCalendarPriceRowView and nulls them
 * on unbind. PastPhotoCalendarPriceView_ViewBinding holds two views of this row type as its own
 * fields.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class PastPhotoCalendarPriceRowView_ViewBinding implements Unbinder {
  private PastPhotoCalendarPriceRowView target;

  public PastPhotoCalendarPriceRowView_ViewBinding(PastPhotoCalendarPriceRowView target,
      View view) {
    this.target = target;

    // Lookups search the given view and its descendants, so all three ids must lie inside that
    // view's hierarchy.
    target.priceTextView = Utils.findRequiredViewAsType(view, R.id.subscription_address_count, "field 'priceTextView'", TextView.class);
    target.quantityTextView = Utils.findRequiredViewAsType(view, R.id.payment_title, "field 'quantityTextView'", TextView.class);
    target.totalTextView = Utils.findRequiredViewAsType(view, R.id.sectionMessage, "field 'totalTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarPriceRowView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTextView = null;
    target.quantityTextView = null;
    target.totalTextView = null;
  }
}
