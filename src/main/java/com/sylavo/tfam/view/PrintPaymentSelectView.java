/*
 * Builds a card with a title and a select button. The title comes from the PrintPaymentSelectView
 * attribute at index 0 when that value is not empty, and callers attach the button's click handler
 * through setSelectButtonClickListener.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.sylavo.tfam.R;

public class PrintPaymentSelectView extends CardView {

    Button selectButton;
    TextView titleView;

    public PrintPaymentSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintPaymentSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = View.inflate(context, R.layout.view_print_payment_select, this);
        TextView labelTextView = rootView.findViewById(R.id.title);
        selectButton = rootView.findViewById(R.id.select_button);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrintPaymentSelectView, defStyleAttr, 0);
        String titleText = typedArray.getString(0);
        // A missing or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(titleText)) {
            labelTextView.setText(titleText);
        }
        typedArray.recycle();
    }

    public void setSelectButtonClickListener(View.OnClickListener listener) {
        // findViewById returns null when the layout has no select_button view; in that case the
        // listener is simply not attached.
        if (selectButton != null) {
            selectButton.setOnClickListener(listener);
        }
    }
}
