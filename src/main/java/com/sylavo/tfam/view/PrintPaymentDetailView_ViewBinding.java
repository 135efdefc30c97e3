/*
 * Binds the price list, title, price, title layout, expandable group, CheckBox and coupon label of
 * a PrintPaymentDetailView, then nulls all seven on unbind. Apart from couponLabel, the ids and
 * types are the same as in PrintMonthlyPaymentDetailView_ViewBinding.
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

public class PrintPaymentDetailView_ViewBinding implements Unbinder {
  private PrintPaymentDetailView target;

  public PrintPaymentDetailView_ViewBinding(PrintPaymentDetailView target, View view) {
    this.target = target;

    target.priceList = Utils.findRequiredViewAsType(view, R.id.parent_matrix, "field 'priceList'", ListView.class);
    target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
    target.priceView = Utils.findRequiredViewAsType(view, R.id.parallax, "field 'priceView'", TextView.class);
    target.titleLayout = Utils.findRequiredView(view, R.id.staticLayout, "field 'titleLayout'");
    target.expandView = Utils.findRequiredViewAsType(view, R.id.exo_check, "field 'expandView'", ViewGroup.class);
    target.viewOpen = Utils.findRequiredViewAsType(view, R.id.tag_accessibility_actions, "field 'viewOpen'", CheckBox.class);
    // couponLabel is fetched untyped, like titleLayout, so it only has to exist in the hierarchy.
    target.couponLabel = Utils.findRequiredView(view, R.id.count, "field 'couponLabel'");
  }

  @Override
  public void unbind() {
    // Every field set in the constructor is cleared below. A field added to the constructor but
    // left out here would keep its view referenced after unbind.
    PrintPaymentDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceList = null;
    target.titleView = null;
    target.priceView = null;
    target.titleLayout = null;
    target.expandView = null;
    target.viewOpen = null;
    target.couponLabel = null;
  }
}
