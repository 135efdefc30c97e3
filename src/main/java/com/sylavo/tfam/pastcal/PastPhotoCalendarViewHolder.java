/*
 * Row holders for the past-calendar list: a private base constructor binds annotated fields from
 * the row view. Three subclasses define the fields for an all-select header, a stepper header and
 * a calendar item. ButterKnife.bind picks its binding by the runtime class, so each subclass gets
 * exactly its own fields filled during super(root).
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

class PastPhotoCalendarViewHolder extends RecyclerView.ViewHolder {

  /**
   * The constructor is private, so only the nested classes below can extend it. Bind runs before
   * any subclass constructor body.
   */
  private PastPhotoCalendarViewHolder(View root) {
    super(root);
    ButterKnife.bind(this, root);
  }

  static class AllSelectHeader extends PastPhotoCalendarViewHolder {

    @BindView(R.id.planText)
    View root;

    @BindView(R.id.consume_window_insets_tag)
    TextView selectCounter;

    @BindView(com.sylavo.tfam.R.id.checkbox)
    CheckBox checkbox;

    AllSelectHeader(View root) {
      super(root);
    }
  }

  static class StepperViewHeader extends PastPhotoCalendarViewHolder {

    @BindView(R.id.planText)
    View root;

    @BindView(R.id.row_reverse)
    FammViewStepper fammViewStepper;

    StepperViewHeader(View root) {
      super(root);
    }
  }

  static class PhotoCalendarItem extends PastPhotoCalendarViewHolder {

    /**
     * Each subclass declares its own root field. The three are separate fields bound from the same
     * id, not one shared base field.
     */
    @BindView(R.id.planText)
    View root;

    @BindView(com.sylavo.tfam.R.id.title)
    TextView title;

    @BindView(R.id.dvdProductName)
    Button editButton;

    @BindView(com.sylavo.tfam.R.id.checkbox)
    CheckBox checkbox;

    @BindView(R.id.buyFammProductsServiceImage)
    PhotoCalendarFrontView photoCalendarFrontView;

    @BindView(R.id.button_create)
    PhotoCalendarBackView photoCalendarBackView;

    PhotoCalendarItem(View root) {
      super(root);
    }
  }
}
