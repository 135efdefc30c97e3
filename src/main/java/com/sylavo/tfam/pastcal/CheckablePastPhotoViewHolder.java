/*
 * Holds the views for CheckablePastPhotoCalendarAdapter's three row kinds: the stepper, the header
 * with its select-all checkbox and count text, and a calendar row with a checkbox, a download
 * button, date text and front and back calendar views. Each holder looks up its views once in its
 * constructor so that binds can reuse them.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

class CheckablePastPhotoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Private, so only the nested holder classes can extend this base; the adapter downcasts to
     * them by view type.
     */
    private CheckablePastPhotoViewHolder(View itemView) {
        super(itemView);
    }

    static class CheckablePhotoCalendarViewHolder extends CheckablePastPhotoViewHolder {
        View rowView;
        Button actionButton;
        TextView dateText;
        CheckBox checkBox;
        PhotoCalendarFrontView frontView;
        PhotoCalendarBackView backView;

        CheckablePhotoCalendarViewHolder(View row) {
            super(row);
            // rowView is the view whose height the adapter reports, and findViewById returns null
            // if the inflated layout lacks that id.
            this.rowView = row.findViewById(R.id.pc_row_view);
            this.dateText = (TextView) row.findViewById(R.id.tv_date);
            this.actionButton = (Button) row.findViewById(R.id.button_download);
            this.checkBox = (CheckBox) row.findViewById(R.id.checkbox_checkout);
            this.frontView = (PhotoCalendarFrontView) row.findViewById(R.id.photo_calendar_front_view);
            this.backView = (PhotoCalendarBackView) row.findViewById(R.id.photo_calendar_back_view);
        }
    }

    static class CheckableHeaderViewHolder extends CheckablePastPhotoViewHolder {
        View rowView;
        TextView countText;
        CheckBox checkBox;

        /**
         * The header and calendar layouts each use their own pc_row_view and checkbox_checkout
         * ids, found within the row passed in.
         */
        CheckableHeaderViewHolder(View row) {
            super(row);
            this.rowView = row.findViewById(R.id.pc_row_view);
            this.countText = (TextView) row.findViewById(R.id.tv_count);
            this.checkBox = (CheckBox) row.findViewById(R.id.checkbox_checkout);
        }
    }

    static class CheckableStepperViewHolder extends CheckablePastPhotoViewHolder {
        FammViewStepper stepper;
        View rowView;

        CheckableStepperViewHolder(View row) {
            super(row);
            this.rowView = row.findViewById(R.id.pc_row_view);
            this.stepper = (FammViewStepper) row.findViewById(R.id.past_photo_stepper);
        }
    }
}
