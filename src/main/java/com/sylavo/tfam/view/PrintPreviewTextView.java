package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.sylavo.tfam.R;

/**
 * A {@link androidx.appcompat.widget.AppCompatTextView} that sets the text size based on the specified text percentage size per view width.
 */
public class PrintPreviewTextView extends androidx.appcompat.widget.AppCompatTextView {

    private float textPercentage = 0f;

    public PrintPreviewTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrintPreviewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PrintPreviewTextView, defStyleAttr, 0);
        // Read as a fraction of base 1, so "5%" gives 0.05. A missing attribute gives 0, which
        // means zero-size text.
        float textPercentagePerWidth = typedArray.getFraction(0, 1, 0, 0f);
        setTextPercentageSizePerWidth(textPercentagePerWidth);
        typedArray.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The measured width is only known after super.onMeasure. The size is recomputed on every
        // measure pass: 400px × 0.05 gives 20px text.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getMeasuredWidth() * textPercentage);
    }

    /**
     * Sets the text size ratio per view width.
     *
     * @param textPercentage the text scale to set. Max is 1.0f and Min is 0.0f
     */
    public void setTextPercentageSizePerWidth(float textPercentage) {
        // Values are clamped to 0..1: -0.2 is stored as 0 and 1.5 as 1.
        if (textPercentage <= 0f) {
            this.textPercentage = 0f;
        }
        else if (1.0f < textPercentage) {
            this.textPercentage = 1.0f;
        }
        else {
            this.textPercentage = textPercentage;
        }
    }
}
