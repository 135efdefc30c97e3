/*
 * Measures the pixel height of a string's bounding box as drawn with this Paint.
 */
package app.extensions

import android.graphics.Paint
import android.graphics.Rect

fun Paint.textHeight(inputText: String): Int {
    val rect = Rect()
    getTextBounds(inputText, 0, inputText.length, rect)
    return rect.height()
}
