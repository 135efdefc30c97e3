/*
 * Shows a popup that previews a calendar built from photos passed in by intent, logs analytics,
 * and returns RESULT_OK when closed. createIntent packs the photo list, onCreate reads it back and
 * passes the current calendar date and the first two photos to the preview view, and onResume logs
 * a view and turns the popup off in preferences.
 */
package com.sylavo.tfam.print2.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.R
import app.network.Analytics
import app.network.AppPreferences
import dates.DateParser
import app.album2.CalendarPreviewPopupData

class CalenderPreviewPopupActivity: AppCompatActivity() {
    companion object {
        fun createIntent(context: Context, photoList: ArrayList<Uri>) =
            Intent(context, CalenderPreviewPopupActivity::class.java).apply {
                putExtra("photoList", photoList)
                // If an instance of this activity is already in the task, the activities above it
                // are cleared instead of stacking a second popup.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calendar_preview_popup)
        findViewById<Button>(R.id.btn_close).setOnClickListener {
            closeWithResult()
        }
        // The typed overload exists only from API 33. Older versions fall back to the untyped
        // call.
        val photoList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent?.getParcelableArrayListExtra("photoList", Uri::class.java)
        else intent?.getParcelableArrayListExtra<Uri>("photoList")
        // With no photos there is nothing to preview, so the activity finishes without setting a
        // result, and the caller sees the default RESULT_CANCELED.
        if (photoList == null || photoList.isEmpty()) {
            finish()
            return
        }
        val currentDate = DateParser.getCalendarDate(DateParser.current.value)
        // The first photo fills the front-left slot and the second fills the front-right slot. The
        // controller launches this activity only with four or more photos.
        val data = CalendarPreviewPopupData(currentDate, photoList[0].toString(), photoList[1].toString())
        findViewById<CalenderPreviewPopupView>(R.id.v_calendar_preview_popup).bindData(data)
    }

    override fun onResume() {
        super.onResume()
        trackEvent("t_view", "cal_trial_richpopup_view")
        // This runs on every resume, so the popup is turned off as soon as it has been seen once.
        AppPreferences.CalendarPreviewPreferences.disableCalendarPreviewPopup(this)
    }

    private fun closeWithResult() {
        trackEvent("t_click", "cal_trial_richpopup_click")
        // Only the close button sets RESULT_OK. The back button leaves the default cancelled
        // result.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun trackEvent(category: String, action: String) {
        Analytics.logEvent(
            this,
            category,
            Analytics.EventBuilder(this@CalenderPreviewPopupActivity)
                .setObjectName(action)
                .build()
        )
    }
}
