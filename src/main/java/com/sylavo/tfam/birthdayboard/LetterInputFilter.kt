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

        // Only the character at end - 1 is tested. On a mismatch, the text up to that character
        // replaces the inserted text.
        if (Pattern.matches("[a-zA-Z ]", s[end - 1].toString())) {
            listener.onValidInput()
        } else {
            listener.onInvalidInput()
            val l = end - 1
            return s.subSequence(0, l).toString()
        }

        // Returning the source unchanged accepts the input.
        return source
    }
}
