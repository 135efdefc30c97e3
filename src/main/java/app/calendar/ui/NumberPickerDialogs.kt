/*
 * Builds a themed NumberPicker and an AlertDialog builder around it that reports the chosen number
 * on OK. createNumberPicker comes first, and its picker is then passed to createNumberDialog. That
 * second call takes over the picker's value-change listener to track the selection, and the OK
 * button hands the tracked value to OnValueSetListener.
 */
package app.calendar.ui

import android.content.Context
import android.content.DialogInterface
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.sylavo.tfam.R

/**
 * 숫자 선택 대화상자를 생성하는 유틸리티.
 */
class NumberPickerDialogs {

    interface OnValueSetListener {
        fun onValueSet(value: Int)
    }

    companion object {

        fun createNumberPicker(
            context: Context,
            minValue: Int,
            maxValue: Int,
            value: Int
        ): NumberPicker {
            val themedContext = ContextThemeWrapper(context, R.style.AppAlertDialog)
            return LayoutInflater.from(themedContext)
                .inflate(R.layout.number_picker, null)
                .let { view ->
                    (view as NumberPicker).apply {
                        // minValue is set before maxValue, and value is set last, after the range
                        // is in place.
                        this.minValue = minValue
                        this.maxValue = maxValue
                        this.value = value
                    }
                }
        }

        fun createNumberDialog(
            context: Context,
            picker: NumberPicker,
            onSetValueListener: OnValueSetListener,
            listener: DialogInterface.OnClickListener?
        ): AlertDialog.Builder {
            // A one-element array lets the change lambda update state that the OK handler reads
            // later. It starts at the picker's current value, so pressing OK without scrolling
            // reports that value.
            val selectedValueHolder = intArrayOf(picker.value)
            // This replaces any value-change listener already set on the picker.
            picker.setOnValueChangedListener { _, _, newValue ->
                selectedValueHolder[0] = newValue
            }
            val themedContext = ContextThemeWrapper(context, R.style.AppAlertDialog)
            // The optional listener applies only to Cancel; with null, Cancel just dismisses.
            // onSetValueListener fires only on OK.
            return AlertDialog.Builder(themedContext)
                .setView(picker)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    onSetValueListener.onValueSet(selectedValueHolder[0])
                }
                .setNegativeButton(android.R.string.cancel, listener)
        }
    }
}
