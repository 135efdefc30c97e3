/*
 * A frame that inflates a label layout and sets its text view from the android:text attribute
 * given in XML. The text is set once, during construction.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylavo.tfam.R;

public class FloatingLabelView extends FrameLayout {
    TextView labelTextView;

    public FloatingLabelView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public FloatingLabelView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View rootView = inflate(context, R.layout.view_floating_label, this);
        TextView textView = rootView.findViewById(R.id.textView);

        // Passing defStyleAttr lets a theme style supply the text when the XML tag does not set
        // it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingLabelView, defStyleAttr, 0);

        // Empty or missing text leaves whatever text the inflated layout defines.
        String text = a.getString(R.styleable.FloatingLabelView_android_text);
        if (!TextUtils.isEmpty(text))
            textView.setText(text);

        a.recycle();
    }
}
