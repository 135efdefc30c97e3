/*
 * Binds the root view, check-mark ImageView, plan title TextView and RelativeLayout container of a
 * SelectablePlanView, and clears all four on unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;

public class SelectablePlanView_ViewBinding implements Unbinder {
  private SelectablePlanView target;

  public SelectablePlanView_ViewBinding(SelectablePlanView target, View view) {
    this.target = target;

    // root is looked up untyped and may be any View. R.id.container is also used by
    // PrintYearlyPaymentDetailView_ViewBinding, but here the view must be a RelativeLayout.
    target.root = Utils.findRequiredView(view, R.id.planText, "field 'root'");
    target.checkMarkIcon = Utils.findRequiredViewAsType(view, R.id.career_payment, "field 'checkMarkIcon'", ImageView.class);
    target.planTitleView = Utils.findRequiredViewAsType(view, R.id.orderCount, "field 'planTitleView'", TextView.class);
    target.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectablePlanView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.checkMarkIcon = null;
    target.planTitleView = null;
    target.container = null;
  }
}
