/*
 * A TextInputLayout whose error message disappears as soon as the user edits the text, and whose
 * error area is switched off whenever the error is set to null.
 */
package com.sylavo.tfam.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

class CustomTextInputLayout3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextInputLayout(context, attrs, defStyleAttr) {

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The child EditText exists only after inflation, so the watcher is attached here. Without
        // an EditText, no watcher is added.
        editText?.apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    clearError()
                }

                override fun beforeTextChanged(s: CharSequence?,
                                               start: Int,
                                               count: Int,
                                               after: Int) {
                    /* no-op */
                }

                override fun onTextChanged(s: CharSequence?,
                                           start: Int,
                                           before: Int,
                                           count: Int) {
                    /* no-op */
                }
            })
        }
    }

    private fun clearError() {
        error = null
    }

    override fun setError(error: CharSequence?) {
        super.setError(error)
        // Turning error mode off after a null error hides the error area. A non-null error leaves
        // the enabled state as the base class sets it.
        if (error == null) {
            isErrorEnabled = false
        }
    }
}
