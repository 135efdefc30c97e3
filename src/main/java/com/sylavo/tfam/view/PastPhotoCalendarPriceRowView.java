/*
 * Inflates the price-row layout into this LinearLayout and holds its label, quantity and amount
 * text views in package-private fields, which PastPhotoCalendarPriceView reads and writes directly
 * after construction.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

public class PastPhotoCalendarPriceRowView extends LinearLayout {

    TextView label;
    TextView priceTextView, quantityTextView, totalTextView;

    TextView quantity;

    TextView amount;

    public PastPhotoCalendarPriceRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PastPhotoCalendarPriceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With this view passed as root, the layout's views become its children, so the lookups
        // below search this view's own subtree.
        View contentView = inflate(getContext(), R.layout.view_past_photo_calendar_price_row, this);

        label = contentView.findViewById(R.id.label);
        quantity = contentView.findViewById(R.id.quantity);
        amount = contentView.findViewById(R.id.amount);
    }
}
