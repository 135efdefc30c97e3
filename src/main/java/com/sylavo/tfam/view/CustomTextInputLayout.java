/*
 * Wraps a Material text input layout so that any edit of its inner EditText calls resetError,
 * which by default clears only the error message; subclasses override resetError to clear more.
 * The listener is attached once the layout has inflated its children.
 */
package com.sylavo.tfam.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * TextInputLayout whose error is reset by any edit of its text; subclasses choose how.
 */
public class CustomTextInputLayout extends TextInputLayout {
    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        EditText editText = getEditText();
        // No inner EditText after inflation means there is nothing to watch, so no listener is
        // added and any error stays until cleared by hand.
        if (editText == null) {
            return;
        }
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including a setText from code, so an error set just
                // before a setText is wiped by it.
                resetError();
            }
        });
    }

    /**
     * Clears the error message only.
     */
    protected void resetError() {
        setError(null);
    }
}
