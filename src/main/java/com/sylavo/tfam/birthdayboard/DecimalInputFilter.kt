/*
 * Limits an edit field to at most three digits and one dot, where the dot may not come first. Each
 * call to filter reports exactly one outcome to the listener. It returns an empty string to reject
 * the edit, or the source to accept it.
 */
package com.sylavo.tfam.birthdayboard

import android.text.InputFilter
import android.text.Spanned

class DecimalInputFilter(
    onErrorInputListener: DecimalInputListener
) : InputFilter {
    interface DecimalInputListener {
        fun onDuplicateDot()
        fun onLeadingDot()
        fun onTooManyDecimals()
        fun onValidInput()
    }

    private val listener = onErrorInputListener

    override fun filter(source: CharSequence?, start: Int, end: Int,
                        dest: Spanned?, dstart: Int, dend: Int): CharSequence {

        // A lone dot inserted at the very start of the field is refused.
        if (source == "." && end == 1 && dend == 0) {
            listener.onLeadingDot()
            return ""
        }

        val destString = dest?.toString()
        val destLength = destString?.length ?: 0
        if (destLength > 0) {
            val destContainsDot = dest?.contains('.') ?: false
            if (source == "." && destContainsDot) {
                listener.onDuplicateDot()
                return ""
            }
        }

        // Digits already entered, not counting the dot
        val decimalsTypedCount = dest?.toString()?.replace(".", "")?.length ?: 0
        if (source == "" && (decimalsTypedCount == 3 || decimalsTypedCount == 4)) {
            listener.onValidInput()
            return source.toString()
        }

        val insertedDigitsCount = source?.subSequence(start, end)?.count { it != '.' } ?: 0
        val replacedDigitsCount = dest?.subSequence(dstart, dend)?.count { it != '.' } ?: 0
        // Example: dest "1.2" holds two digits, and inserting "3" gives 2 - 0 + 1 = 3, which is
        // accepted. Once three digits exist, the first test refuses every non-empty insertion.
        if (decimalsTypedCount >= 3 ||
            decimalsTypedCount - replacedDigitsCount + insertedDigitsCount > 3) {
            listener.onTooManyDecimals()
            return ""
        } else
            listener.onValidInput()

        return source ?: ""
    }
}
