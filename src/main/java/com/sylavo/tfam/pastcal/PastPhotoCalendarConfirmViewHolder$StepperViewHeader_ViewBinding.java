/*
 * Binds the stepper header's single FammViewStepper into the holder's field when the holder is
 * created, and clears it on unbind.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;

public class PastPhotoCalendarConfirmViewHolder$StepperViewHeader_ViewBinding implements Unbinder {
  private PastPhotoCalendarConfirmViewHolder.StepperViewHeader target;

  public PastPhotoCalendarConfirmViewHolder$StepperViewHeader_ViewBinding(PastPhotoCalendarConfirmViewHolder.StepperViewHeader target, View source) {
    this.target = target;

    // Throws if the row layout lacks this id or if the view there is not a FammViewStepper.
    target.fammViewStepper = Utils.findRequiredViewAsType(source, R.id.row_reverse, "field 'fammViewStepper'", FammViewStepper.class);
  }

  @Override
  public void unbind() {
    PastPhotoCalendarConfirmViewHolder.StepperViewHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fammViewStepper = null;
  }
}
