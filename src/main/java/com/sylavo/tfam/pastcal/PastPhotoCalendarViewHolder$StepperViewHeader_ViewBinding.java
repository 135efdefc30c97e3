/*
 * Binds the stepper header's root view and FammViewStepper into the holder when it is constructed,
 * and clears both on unbind, which throws if called a second time.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;

public class PastPhotoCalendarViewHolder$StepperViewHeader_ViewBinding implements Unbinder {
  private PastPhotoCalendarViewHolder.StepperViewHeader target;

  public PastPhotoCalendarViewHolder$StepperViewHeader_ViewBinding(PastPhotoCalendarViewHolder.StepperViewHeader target, View source) {
    this.target = target;

    // Both lookups are required, so the header layout needs both ids present.
    target.root = Utils.findRequiredView(source, R.id.planText, "field 'root'");
    target.fammViewStepper = Utils.findRequiredViewAsType(source, R.id.row_reverse, "field 'fammViewStepper'", FammViewStepper.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarViewHolder.StepperViewHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.fammViewStepper = null;
  }
}
