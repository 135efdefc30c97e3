/*
 * Binds the LinearLayout container and the sub and final price TextViews of a
 * PrintYearlyPaymentDetailView, and releases them on unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class PrintYearlyPaymentDetailView_ViewBinding implements Unbinder {
  private PrintYearlyPaymentDetailView target;

  public PrintYearlyPaymentDetailView_ViewBinding(PrintYearlyPaymentDetailView target, View view) {
    this.target = target;

    // The container is typed as LinearLayout, so a different layout class at this id fails the
    // bind.
    target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", LinearLayout.class);
    target.subPriceView = Utils.findRequiredViewAsType(view, R.id.search_plate, "field 'subPriceView'", TextView.class);
    target.finalPriceView = Utils.findRequiredViewAsType(view, R.id.exo_settings_listview, "field 'finalPriceView'", TextView.class);
  }

  @Override
  public void unbind() {
    PrintYearlyPaymentDetailView target = this.target;
    // A null target means unbind already ran, and the repeat call is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.subPriceView = null;
    target.finalPriceView = null;
  }
}
