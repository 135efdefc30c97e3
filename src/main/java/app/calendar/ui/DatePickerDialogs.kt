/*
 * Builds themed dialogs that wrap a DatePicker and report the picked date through
 * OnDateSetListener when OK is pressed. Each public entry point wraps the context in the
 * AppAlertDialog style, then goes through createDatePicker (inflate, optional upper limit, initial
 * date) and then buildDialog (view plus OK and Cancel buttons). createDialog and
 * createDialogWithMaxDate return a created AlertDialog. buildCalendarDialog returns the Builder,
 * so the caller still has to create or show it. Months follow the DatePicker and Calendar
 * convention and count from 0, so January is 0.
 */
package app.calendar.ui

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.DatePicker
import androidx.appcompat.app.AlertDialog
import com.sylavo.tfam.R
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * 날짜 선택 대화상자를 생성/설정하는 유틸리티.
 */
class DatePickerDialogs {

    /**
     * Called only from the OK button, with the values the picker holds at click time; month counts
     * from 0.
     */
    interface OnDateSetListener {
        fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int)
    }

    companion object {

        fun createDialog(
            context: Context,
            listener: OnDateSetListener,
            year: Int,
            month: Int,
            day: Int
        ): AlertDialog {
            val themedContext = ContextThemeWrapper(context, R.style.AppAlertDialog)
            return createDatePicker(themedContext, year, month, day, null)
                .let { buildDialog(it, listener, themedContext) }
                .create()
        }

        /**
         * Same path as createDialog, but the picker's latest selectable date is set to the instant
         * of maxDate.
         */
        fun createDialogWithMaxDate(
            context: Context,
            listener: OnDateSetListener,
            year: Int,
            month: Int,
            day: Int,
            maxDate: GregorianCalendar
        ): AlertDialog {
            val themedContext = ContextThemeWrapper(context, R.style.AppAlertDialog)
            return createDatePicker(themedContext, year, month, day, maxDate)
                .let { buildDialog(it, listener, themedContext) }
                .create()
        }

        /**
         * Takes the starting year, month and day from the calendar's fields and sets no upper
         * limit; the caller can still add a title or buttons before creating.
         */
        fun buildCalendarDialog(
            context: Context,
            listener: OnDateSetListener,
            calendar: Calendar
        ): AlertDialog.Builder {
            val themedContext = ContextThemeWrapper(context, R.style.AppAlertDialog)
            return createDatePicker(
                themedContext,
                calendar[Calendar.YEAR],
                calendar[Calendar.MONTH],
                calendar[Calendar.DAY_OF_MONTH],
                null
            ).let { buildDialog(it, listener, themedContext) }
        }

        /**
         * The maxDate limit is applied before updateDate, so the limit is already in place when
         * the starting date is set. With a null maxDate the picker keeps its default range.
         */
        private fun createDatePicker(
            context: ContextThemeWrapper,
            year: Int,
            month: Int,
            day: Int,
            maxDate: GregorianCalendar?
        ): DatePicker {
            // Inflated with no parent, so layout_ attributes on the layout's root are ignored; the
            // cast throws if the root is not a DatePicker.
            val datePicker = LayoutInflater.from(context)
                .inflate(R.layout.date_picker, null) as DatePicker
            if (maxDate != null) {
                datePicker.maxDate = maxDate.timeInMillis
            }
            datePicker.updateDate(year, month, day)
            return datePicker
        }

        private fun buildDialog(
            datePicker: DatePicker,
            listener: OnDateSetListener,
            context: ContextThemeWrapper
        ): AlertDialog.Builder {
            // The same picker instance is both the dialog's view and the value source read in the
            // OK handler. Cancel has no handler and only dismisses, so the listener never fires.
            return AlertDialog.Builder(context)
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    listener.onDateSet(
                        datePicker,
                        datePicker.year,
                        datePicker.month,
                        datePicker.dayOfMonth
                    )
                }
                .setNegativeButton(android.R.string.cancel, null)
        }
    }
}
