/*
 * Card that shows a payment type label and a payment status for a PrintPaymentInfo. The
 * constructor inflates the layout and finds three text views. setCareerInfo fills them, and
 * setOnUpdateStatusClickListener wires the update link, which is shown only while the status code
 * is 2.
 */
package com.sylavo.tfam.view;

import app.network.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PrintPaymentInfo;

public class CareerInfoView extends CardView {

    TextView typeText, statusText, updateStatusView;
    TextView careerStatus, careerTitle, careerUpdateStatusLink;

    public CareerInfoView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CareerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = inflate(getContext(), R.layout.view_career_info, this);

        statusText = rootView.findViewById(R.id.status_view);
        typeText = rootView.findViewById(R.id.career_type);
        updateStatusView = rootView.findViewById(R.id.update_status);
    }

    public void setCareerInfo(PrintPaymentInfo printPaymentInfo) {
        // Payment type codes 3, 5 and 4 each select a title. Any other code leaves the type text
        // as it was, including a title set by an earlier call.
        if (printPaymentInfo.getPaymentType() == 3) {
            typeText.setText(R.string.view_sponsored_credit_card_title);
        }else if (printPaymentInfo.getPaymentType() == 5) {
            typeText.setText(R.string.view_sponsored_bank_account_title);
        }else if (printPaymentInfo.getPaymentType() == 4){
            typeText.setText(R.string.view_sponsored_payment_title);
        }

        // Status code 2 shows the not-filed text in the incomplete style and reveals the update
        // link. Every other code counts as up to date and hides the link.
        if (printPaymentInfo.getPaymentStatus() == 2) {
            statusText.setText(R.string.view_status_not_filed);
            Logger.setTextStyle(statusText, R.style.TextAppearance_TFAMClient_PaymentStatus_Incomplete);
            updateStatusView.setVisibility(VISIBLE);
        } else {
            statusText.setText(R.string.view_status_up_to_date);
            Logger.setTextStyle(statusText, R.style.TextAppearance_TFAMClient_PaymentStatus_Completed);
            updateStatusView.setVisibility(GONE);
        }
    }

    public void setOnUpdateStatusClickListener(OnClickListener l) {
        // findViewById returns null when the layout has no view with that id, so the listener is
        // only attached if the view exists.
        if (updateStatusView != null) {
            updateStatusView.setOnClickListener(l);
        }
    }
}
