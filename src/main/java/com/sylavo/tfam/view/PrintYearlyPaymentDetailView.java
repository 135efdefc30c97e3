/*
 * Builds a card that lists yearly contract price lines, followed by the monthly and yearly totals.
 * bindDetails inflates one row per non-null detail into the container and colours each row by its
 * category. It then writes both totals through formatYen, which shows negative amounts as zero.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PrintYearlyContractPrice;

public class PrintYearlyPaymentDetailView extends CardView {

    LinearLayout detailContainer;

    TextView monthlyTotalView;

    TextView yearlyTotalView;
    LinearLayout container;
    TextView subPriceView, finalPriceView;

    public PrintYearlyPaymentDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintYearlyPaymentDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View contentView = View.inflate(context, R.layout.view_print_yearly_payment_detail, this);

        detailContainer = contentView.findViewById(R.id.content_container);
        monthlyTotalView = contentView.findViewById(R.id.month_total);
        yearlyTotalView = contentView.findViewById(R.id.yearly_total);
    }

    /**
     * Clamps negative totals to zero; for example, -1200 is shown as 0 through price_yen.
     */
    private String formatYen(int price) {
        if (price < 0) {
            price = 0;
        }

        return getContext().getString(R.string.price_yen, price);
    }

    public void bindDetails(PrintYearlyContractPrice printYearlyContractPrice) {
        // Rows are added without removing earlier ones, so each call appends another full set to
        // the container.
        for (PrintYearlyContractPrice.PrintYearlyContractPriceDetail printYearlyContractPriceDetail : printYearlyContractPrice.getPrintYearlyContractPriceDetailList()) {
            if (printYearlyContractPriceDetail != null) {
                // attachToRoot is false so that the container's layout params apply now while the
                // row is added explicitly below, after its text is set.
                View contractPriceDetailView = LayoutInflater.from(getContext()).inflate(R.layout.print_yearly_payment_detail_row, detailContainer, false);

                TextView nameView = contractPriceDetailView.findViewById(R.id.title);
                TextView countView = contractPriceDetailView.findViewById(R.id.count);
                TextView priceView = contractPriceDetailView.findViewById(R.id.price);

                int category = printYearlyContractPriceDetail.getCategory();

                // Categories 2 and 3 use a different text color
                int colorId = category == 2 || category == 3 ? R.color.yearly_detail_highlight_text : R.color.yearly_detail_text;

                // The colour resource is resolved once and applied to all three text views of the
                // row.
                int color = ContextCompat.getColor(getContext(), colorId);
                nameView.setTextColor(color);
                countView.setTextColor(color);
                priceView.setTextColor(color);

                nameView.setText(printYearlyContractPriceDetail.getName());
                countView.setText(String.valueOf(printYearlyContractPriceDetail.getCount()));
                // Row prices use price_yen directly, so unlike the two totals a negative row price
                // is shown as is.
                priceView.setText(getContext().getString(R.string.price_yen, printYearlyContractPriceDetail.getPrice()));

                detailContainer.addView(contractPriceDetailView);
            }
        }

        monthlyTotalView.setText(formatYen(printYearlyContractPrice.getMonthlyTotalPrice()));
        yearlyTotalView.setText(formatYen(printYearlyContractPrice.getYearlyTotalPrice()));
    }
}
