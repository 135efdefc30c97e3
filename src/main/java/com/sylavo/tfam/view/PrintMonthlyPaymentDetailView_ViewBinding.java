/*
 * Binds seven views of a PrintMonthlyPaymentDetailView: a price ListView, title and price
 * TextViews, a per-month price TextView, a title layout, an expandable ViewGroup and a CheckBox.
 * It matches PrintPaymentDetailView_ViewBinding in ids and types for the shared fields. It adds
 * everyMonthPriceView and has no couponLabel.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sylavo.tfam.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrintMonthlyPaymentDetailView_ViewBinding implements Unbinder {
  private PrintMonthlyPaymentDetailView target;

  public PrintMonthlyPaymentDetailView_ViewBinding(PrintMonthlyPaymentDetailView target,
      View view) {
    this.target = target;

    target.priceList = Utils.findRequiredViewAsType(view, R.id.parent_matrix, "field 'priceList'", ListView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(view, R.id.parallax, "field 'priceView'", TextView.class);
    target.everyMonthPriceView = Utils.findRequiredViewAsType(view, R.id.parentRelative, "field 'everyMonthPriceView'", TextView.class);
    // titleLayout uses the untyped lookup, so any View at this id is accepted and only its
    // presence is checked.
    target.titleLayout = Utils.findRequiredView(view, R.id.staticLayout, "field 'titleLayout'");
    // The field is typed as ViewGroup, so any layout subclass passes the type check.
    target.expandView = Utils.findRequiredViewAsType(view, R.id.exo_check, "field 'expandView'", ViewGroup.class);
    target.viewOpen = Utils.findRequiredViewAsType(view, R.id.tag_accessibility_actions, "field 'viewOpen'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PrintMonthlyPaymentDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceList = null;
    target.titleView = null;
    target.priceView = null;
    target.everyMonthPriceView = null;
    target.titleLayout = null;
    target.expandView = null;
    target.viewOpen = null;
  }
}
