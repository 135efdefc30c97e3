/*
 * Holds the views for PastPhotoCalendarPairAdapter: a pair row with date text and front and back
 * views for a left and a right calendar plus a divider, a spacer row with no fields, and a stepper
 * row. Each constructor looks its views up once.
 */
package com.sylavo.tfam.pastcal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.view.FammViewStepper;
import com.sylavo.tfam.view.PhotoCalendarBackView;
import com.sylavo.tfam.view.PhotoCalendarFrontView;

class PastPhotoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Private, so only the nested holders can extend this base.
     */
    private PastPhotoViewHolder(View itemView) {
        super(itemView);
    }

    static class PastPhotoPairViewHolder extends PastPhotoViewHolder {
        View rightDivider;
        TextView leftDate;
        TextView rightDate;
        PhotoCalendarFrontView leftFrontView;
        PhotoCalendarBackView leftBackView;
        PhotoCalendarFrontView rightFrontView;
        PhotoCalendarBackView rightBackView;

        PastPhotoPairViewHolder(View row) {
            super(row);
            // The adapter hides the right divider, the right date and both right faces together
            // when a pair has no second calendar.
            this.rightDivider = row.findViewById(R.id.right_divider);
            this.leftDate = (TextView) row.findViewById(R.id.pair_left_date);
            this.rightDate = (TextView) row.findViewById(R.id.pair_right_date);
            this.leftFrontView = (PhotoCalendarFrontView) row.findViewById(R.id.pair_left_front);
            this.leftBackView = (PhotoCalendarBackView) row.findViewById(R.id.pair_left_back);
            this.rightFrontView = (PhotoCalendarFrontView) row.findViewById(R.id.pair_right_front);
            this.rightBackView = (PhotoCalendarBackView) row.findViewById(R.id.pair_right_back);
        }
    }

    static class PastPhotoSpacerViewHolder extends PastPhotoViewHolder {
        /**
         * Keeps only the inflated view, since the adapter binds nothing to it.
         */
        PastPhotoSpacerViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class PastPhotoStepperViewHolder extends PastPhotoViewHolder {
        FammViewStepper stepper;

        PastPhotoStepperViewHolder(View itemView) {
            super(itemView);
            this.stepper = (FammViewStepper) itemView.findViewById(R.id.past_photo_stepper);
        }
    }
}
