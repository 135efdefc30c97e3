/*
 * Card showing a saved credit card's masked number, its expiry and the payment status. The
 * constructor inflates the layout and finds four text views. setCardInfo fills them from a
 * PaymentCustomer and a PrintPaymentInfo, and setOnUpdateStatusClickListener wires the update
 * link, which appears only while the status code is 2.
 */
package com.sylavo.tfam.view;

import app.network.Logger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PaymentCustomer;
import com.sylavo.tfam.api.structure.PrintPaymentInfo;

import java.util.Locale;

public class CreditCardInfoView extends CardView {

    TextView cardNumberText, expiryText, statusText, updateStatusView;
    TextView creditCardNumber, creditCardExpirationDate, creditCardStatus, creditCardUpdateStatusLink;

    public CreditCardInfoView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CreditCardInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = inflate(getContext(), R.layout.view_credit_card_info, this);

        cardNumberText = rootView.findViewById(R.id.card_number);
        expiryText = rootView.findViewById(R.id.card_expiry);
        statusText = rootView.findViewById(R.id.card_status);
        updateStatusView = rootView.findViewById(R.id.card_update_status);
    }

    public void setCardInfo(PaymentCustomer paymentCustomer, PrintPaymentInfo printPaymentInfo) {
        // Only the stored last digits are shown after a fixed mask. For example, last digits 4242
        // display as ****4242.
        String cardNumber = "****" + paymentCustomer.getCreditCardLastNumber();
        // Builds a zero-padded month and two-digit year, so month 7 with a year value of 1234
        // gives 07/34. Locale.US keeps ASCII digits whatever the device locale is.
        String expireDateString = String.format(Locale.US, "%02d/%02d", paymentCustomer.getExpirationMonth(), paymentCustomer.getExpirationYear() % 100);

        expiryText.setText(expireDateString);
        cardNumberText.setText(cardNumber);

        // This follows the same status rule as the career card. Code 2 shows not filed in the
        // incomplete style and reveals the update link; any other code shows up to date and hides
        // the link.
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
        // findViewById returns null when the layout lacks the view, so the listener is only
        // attached if the view was found.
        if (updateStatusView != null) {
            updateStatusView.setOnClickListener(l);
        }
    }

}
