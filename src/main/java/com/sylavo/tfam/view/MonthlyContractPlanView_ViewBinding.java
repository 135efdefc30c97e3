/*
 * Binds an ImageView and a TextView of a MonthlyContractPlanView through R.id constants. These are
 * the same two field names that YearlyContractPlanView_ViewBinding sets.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class MonthlyContractPlanView_ViewBinding implements Unbinder {
  private MonthlyContractPlanView target;

  public MonthlyContractPlanView_ViewBinding(MonthlyContractPlanView target, View view) {
    this.target = target;

    // If a view with this id exists but is not an ImageView, the lookup throws instead of failing
    // later on a bad cast.
    target.calendarImageView = Utils.findRequiredViewAsType(view, R.id.calendarBottom, "field \'calendarImageView\'", ImageView.class);
    target.calendarTitleView = Utils.findRequiredViewAsType(view, R.id.calendarEnd, "field \'calendarTitleView\'", TextView.class);
  }

  @Override
  public void unbind() {
    MonthlyContractPlanView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.calendarImageView = null;
    target.calendarTitleView = null;
  }
}
