package com.sylavo.tfam.birthdayboard

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class LetterInputFilter(onInputErrorListener: LetterInputListener)
    : InputFilter {
    interface LetterInputListener {
        fun onValidInput()
        fun onInvalidInput()
    }

    companion object

    private val listener: LetterInputListener = onInputErrorListener

    override fun filter(source: CharSequence?, start: Int, end: Int,
                        spanned: Spanned?, dstart: Int, dend: Int)
            : CharSequence {
        // A deletion arrives as an empty source, so returning empty lets it go through.
        val s = source ?: return ""
        if (s.isEmpty())
            return ""

        // Every inserted character from start to end is tested. On a mismatch, only the
        // letters and spaces of the inserted text replace it.
        if (Pattern.matches("[a-zA-Z ]*", s.subSequence(start, end).toString())) {
            listener.onValidInput()
        } else {
            listener.onInvalidInput()
            return s.subSequence(start, end).toString().replace(Regex("[^a-zA-Z ]"), "")
        }

        // Returning the source unchanged accepts the input.
        return source
    }
}
