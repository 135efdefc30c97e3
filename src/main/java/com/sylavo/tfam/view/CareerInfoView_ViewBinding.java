/*
 * Wires three TextViews of a CareerInfoView into fields on the target and clears them again, so
 * the target stops holding those views after unbind.
 */
package com.sylavo.tfam.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sylavo.tfam.R;

public class CareerInfoView_ViewBinding implements Unbinder {
  private CareerInfoView target;

  public CareerInfoView_ViewBinding(CareerInfoView target, View view) {
    this.target = target;

    target.careerStatus = Utils.findRequiredViewAsType(view, R.id.calendar_container, "field \'careerStatus\'", TextView.class);
    target.careerTitle = Utils.findRequiredViewAsType(view, R.id.navigation_bar_item_icon_container, "field \'careerTitle\'", TextView.class);
    target.careerUpdateStatusLink = Utils.findRequiredViewAsType(view, R.id.calendar_count, "field \'careerUpdateStatusLink\'", TextView.class);
  }

  @Override
  public void unbind() {
    CareerInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the target's fields. A second unbind then
    // fails the null check above instead of running on a released target.
    this.target = null;

    target.careerStatus = null;
    target.careerTitle = null;
    target.careerUpdateStatusLink = null;
  }
}
