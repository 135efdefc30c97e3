/*
 * Row holders for the confirm list: a shared base binds annotated fields from the row's root, and
 * three subclasses carry the fields for a plain row, a stepper header and a two-calendar item.
 * ButterKnife.bind picks its binding by the runtime class of this. Each subclass's fields are
 * therefore filled during super(root).
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

class PastPhotoCalendarConfirmViewHolder extends RecyclerView.ViewHolder {

  /**
   * The constructor is private, so only the nested subclasses can extend it. For PlainViewHolder,
   * which declares no bound fields, bind fills nothing.
   */
  private PastPhotoCalendarConfirmViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
  }

  static class PlainViewHolder extends PastPhotoCalendarConfirmViewHolder {

    PlainViewHolder(View root) {
      super(root);
    }
  }

  static class StepperViewHeader extends PastPhotoCalendarConfirmViewHolder {

    @BindView(R.id.row_reverse)
    FammViewStepper fammViewStepper;

    StepperViewHeader(View root) {
      super(root);
    }
  }

  /**
   * The bound fields below have no initializers. Giving one an initializer would overwrite, after
   * super(root) returns, the value that bind stored.
   */
  static class PhotoCalendarItem extends PastPhotoCalendarConfirmViewHolder {

    @BindView(R.id.pricing)
    View secondCalendarContainer;
    @BindView(R.id.exo_subtitles)
    TextView leftCalendarDate;
    @BindView(R.id.print_account_swipe_refresh_layout)
    TextView rightCalendarDate;
    @BindView(R.id.exo_text)
    PhotoCalendarFrontView leftFrontCalendar;
    @BindView(R.id.exo_sub_text)
    PhotoCalendarBackView leftBackCalendar;
    @BindView(R.id.print_address_form_container)
    PhotoCalendarFrontView rightFrontCalendar;
    @BindView(R.id.price_table_row_tax)
    PhotoCalendarBackView rightBackCalendar;

    PhotoCalendarItem(View root) {
      super(root);
    }
  }
}
