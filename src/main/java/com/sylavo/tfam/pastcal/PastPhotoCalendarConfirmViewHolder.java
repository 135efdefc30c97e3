package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

/**
 * The private constructor means only the nested holders can extend this class. Each one binds its
 * own annotated fields against root.
 */
class PastPhotoCalendarConfirmViewHolder extends RecyclerView.ViewHolder {

  private PastPhotoCalendarConfirmViewHolder(View root) {
    super(root);
    // Binding runs inside the super constructor, before subclass field initializers. Those fields
    // must stay without initializers, or they would overwrite the bound views.
    ButterKnife.bind(this, root);
  }

  /**
   * Declares no bound fields, so binding sets nothing.
   */
  static class PlainViewHolder extends PastPhotoCalendarConfirmViewHolder {

    PlainViewHolder(View root) {
      super(root);
    }
  }

  static class StepperViewHeader extends PastPhotoCalendarConfirmViewHolder {

    @BindView(2131363071)
    FammViewStepper fammViewStepper;

    StepperViewHeader(View root) {
      super(root);
    }
  }

  static class PhotoCalendarItem extends PastPhotoCalendarConfirmViewHolder {

    @BindView(2131362985)
    View secondCalendarContainer;
    @BindView(2131362409)
    TextView leftCalendarDate;
    @BindView(2131362986)
    TextView rightCalendarDate;
    @BindView(2131362410)
    PhotoCalendarFrontView leftFrontCalendar;
    @BindView(2131362407)
    PhotoCalendarBackView leftBackCalendar;
    @BindView(2131362987)
    PhotoCalendarFrontView rightFrontCalendar;
    @BindView(2131362984)
    PhotoCalendarBackView rightBackCalendar;

    PhotoCalendarItem(View root) {
      super(root);
    }
  }
}
