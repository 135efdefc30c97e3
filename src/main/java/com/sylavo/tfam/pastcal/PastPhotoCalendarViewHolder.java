package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

/**
 * The private constructor means only the nested holders can extend this class. Each holder is
 * bound against root when it is constructed.
 */
class PastPhotoCalendarViewHolder extends RecyclerView.ViewHolder {

  private PastPhotoCalendarViewHolder(View root) {
    super(root);
    // Binding runs before subclass field initializers, so subclass fields must stay without
    // initializers.
    ButterKnife.bind(this, root);
  }

  static class AllSelectHeader extends PastPhotoCalendarViewHolder {

    /**
     * This field is bound by id and is separate from itemView and from the constructor's root
     * argument.
     */
    @BindView(2131362947)
    View root;

    @BindView(2131362160)
    TextView selectCounter;

    /**
     * This checkbox id comes from a library R class, so the layout must carry that same id.
     */
    @BindView(com.sylavo.tfam.R.id.checkbox)
    CheckBox checkbox;

    AllSelectHeader(View root) {
      super(root);
    }
  }

  static class StepperViewHeader extends PastPhotoCalendarViewHolder {

    @BindView(2131362947)
    View root;

    @BindView(2131363071)
    FammViewStepper fammViewStepper;

    StepperViewHeader(View root) {
      super(root);
    }
  }

  static class PhotoCalendarItem extends PastPhotoCalendarViewHolder {

    @BindView(2131362947)
    View root;

    @BindView(com.sylavo.tfam.R.id.title)
    TextView title;

    @BindView(2131362304)
    Button editButton;

    @BindView(com.sylavo.tfam.R.id.checkbox)
    CheckBox checkbox;

    @BindView(2131362034)
    PhotoCalendarFrontView photoCalendarFrontView;

    @BindView(2131362030)
    PhotoCalendarBackView photoCalendarBackView;

    PhotoCalendarItem(View root) {
      super(root);
    }
  }
}
