/*
 * Shows the price breakdown of a past photo calendar order as a unit-price row, a tax row and a
 * total line, all found in one inflated layout. bindPrice fills them from two objects: counts come
 * from the calculation and amounts from the price, each turned into text through a string
 * resource. isFilled then reports whether every field that bindPrice fills with a value now holds
 * text. The constructors run initViews first, so the row references exist before either method is
 * called.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrderPrice;
import com.sylavo.tfam.api.structure.PastPhotoCalendarOrderPriceCalculate;

public class PastPhotoCalendarPriceView extends LinearLayout {

    PastPhotoCalendarPriceRowView unitRow;

    PastPhotoCalendarPriceRowView taxRow;

    TextView totalView;
    PastPhotoCalendarPriceRowView rowCalendar, rowTax;
    TextView totalPriceTextView;

    public PastPhotoCalendarPriceView(Context context) {
        this(context, null);
    }

    public PastPhotoCalendarPriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PastPhotoCalendarPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private String formatOrderSetCount(int orderSetCount) {
        return getContext().getString(R.string.past_calendar_order_set_count, orderSetCount);
    }

    private String formatPrice(int price) {
        return getContext().getString(R.string.price_yen, price);
    }

    private String formatTaxRate(int taxRate) {
        return getContext().getString(R.string.past_calendar_tax_rate, taxRate);
    }

    /**
     * Unlike the other formatters, this one passes the total as a String, so the resource's
     * placeholder receives text rather than an int.
     */
    private String formatTotalPrice(int totalPrice) {
        return getContext().getString(R.string.past_calendar_total_price, String.valueOf(totalPrice));
    }

    private String formatUnitPriceCount(int unitPrice, int orderCalendarCount) {
        return getContext().getString(R.string.past_calendar_unit_price_count, unitPrice, orderCalendarCount);
    }

    private void initViews() {
        View contentView = inflate(getContext(), R.layout.view_past_photo_calendar_price, this);

        unitRow = contentView.findViewById(R.id.unit_row);
        taxRow = contentView.findViewById(R.id.tax_row);
        totalView = contentView.findViewById(R.id.total);
    }

    /**
     * Checks six fields; taxRow.quantity is left out because bindPrice always sets it to an empty
     * string, which would make the check fail every time.
     */
    public boolean isFilled() {
        return !TextUtils.isEmpty(unitRow.label.getText().toString())
                && !TextUtils.isEmpty(unitRow.quantity.getText().toString())
                && !TextUtils.isEmpty(unitRow.amount.getText().toString())
                && !TextUtils.isEmpty(taxRow.label.getText().toString())
                && !TextUtils.isEmpty(taxRow.amount.getText().toString())
                && !TextUtils.isEmpty(totalView.getText().toString());
    }

    public void bindPrice(PastPhotoCalendarOrderPriceCalculate calculate, PastPhotoCalendarOrderPrice price) {
        // One label combines two values: the unit product price and the ordered calendar count go
        // into a single string resource. The set count goes into the separate quantity column.
        unitRow.label.setText(formatUnitPriceCount(price.getUnitProductPrice(), calculate.getOrderedCalendarCount()));
        unitRow.quantity.setText(formatOrderSetCount(calculate.getOrderSetCount()));
        unitRow.amount.setText(formatPrice(price.getSubtotalProductPrice()));

        taxRow.label.setText(formatTaxRate(price.getTaxRate()));
        // The tax row has no quantity, and clearing it here overwrites any text left from an
        // earlier bind.
        taxRow.quantity.setText("");
        taxRow.amount.setText(formatPrice(price.getSubtotalTaxPrice()));

        totalView.setText(formatTotalPrice(price.getTotalPrice()));
    }
}
