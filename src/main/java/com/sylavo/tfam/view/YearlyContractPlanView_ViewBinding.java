/*
 * Binds two calendar views, three album views and a plus TextView of a YearlyContractPlanView by
 * literal integer ids, and nulls them on unbind. MonthlyContractPlanView_ViewBinding sets the same
 * two calendar field names but finds them through R.id constants.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class YearlyContractPlanView_ViewBinding implements Unbinder {
  private YearlyContractPlanView target;

  public YearlyContractPlanView_ViewBinding(YearlyContractPlanView target, View view) {
    this.target = target;

    // The literal ids must equal the ids in the built resources. If they differ, a lookup throws
    // when no view has that id or when the view found is of the wrong type.
    target.calendarImageView = Utils.findRequiredViewAsType(view, 2131362037, "field \'calendarImageView\'", ImageView.class);
    target.calendarTitleView = Utils.findRequiredViewAsType(view, 2131362039, "field \'calendarTitleView\'", TextView.class);
    target.albumImageView = Utils.findRequiredViewAsType(view, 2131361933, "field \'albumImageView\'", ImageView.class);
    target.albumDescriptionView = Utils.findRequiredViewAsType(view, 2131361932, "field \'albumDescriptionView\'", TextView.class);
    target.albumTitleTextView = Utils.findRequiredViewAsType(view, 2131361934, "field \'albumTitleTextView\'", TextView.class);
    target.plusTextView = Utils.findRequiredViewAsType(view, 2131362848, "field \'plusTextView\'", TextView.class);
  }

  @Override
  public void unbind() {
    YearlyContractPlanView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields are cleared so the target holds none of these views after unbind.
    target.calendarImageView = null;
    target.calendarTitleView = null;
    target.albumImageView = null;
    target.albumDescriptionView = null;
    target.albumTitleTextView = null;
    target.plusTextView = null;
  }
}
