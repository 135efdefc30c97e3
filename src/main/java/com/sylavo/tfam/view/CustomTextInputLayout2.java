/*
 * A CustomTextInputLayout whose error reset both clears the message and turns error display off,
 * instead of only clearing the text.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.util.AttributeSet;

public class CustomTextInputLayout2 extends CustomTextInputLayout {
    public CustomTextInputLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void resetError() {
        setError(null);
        setErrorEnabled(false);
    }
}
