/*
 * Decides whether to show the calendar preview popup and launches it for a result. The checks run
 * in order inside a coroutine tied to the parent's lifecycle: the preference flag, at least four
 * photos, registration one to seven days ago, and finally a print-order fetch on a background
 * dispatcher. The cheap local checks come first, so the fetch happens only when all of them pass.
 */
package com.sylavo.tfam.print2.popup

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.network.AppPreferences
import dates.DateParser
import app.cloud.FamilyManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.remote.PrintRepository
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

object CalenderPreviewPopupController {
    @JvmStatic
    fun showPopupActivityForResultIfNeed(
        parentActivity: FragmentActivity,
        photoList: ArrayList<Uri>,
        requestCode: Int
    ) {
        // lifecycleScope cancels this coroutine when the parent is destroyed, so the fetch, the
        // delay and the launch stop with it.
        parentActivity.lifecycleScope.launch {
            if (!AppPreferences.CalendarPreviewPreferences.shouldShowCalendarPreviewPopup(parentActivity)) {
                return@launch
            }
            if (photoList.size < 4) {
                return@launch
            }
            if (!isRegisteredOneToSevenDaysAgo()) {
                return@launch
            }
            if (isFirstOrder(parentActivity)) {
                delay(500)
                parentActivity.startActivityForResult(CalenderPreviewPopupActivity.createIntent(parentActivity, photoList), requestCode)
            }
        }
    }

    /**
     * Returns false when the fetch yields null. Otherwise it is true only when the order is the
     * first one and the calendar item has no contract.
     */
    private suspend fun isFirstOrder(context: Context) = withContext(Dispatchers.Default) {
        PrintRepository.getInstance().let {
            val orderInfo = it.fetchPrintV4(
                context,
                DateParser.current.value,
                false
            ) ?: return@withContext false

            orderInfo.isFirst && !orderInfo.printItems.calendarItem.hasContract
        }
    }

    /**
     * regDate is read as epoch seconds and turned into a date in the device zone. The day gap must
     * be 1 to 7: registration on the 3rd passes on the 10th (7) but fails on the 11th (8) and on
     * the 3rd itself (0). Missing user info returns false.
     */
    private fun isRegisteredOneToSevenDaysAgo(): Boolean {
        FamilyManager.getInstance().info?.user?.regDate?.let { registerDate ->
            val instant = Instant.ofEpochMilli(TimeUnit.SECONDS.toMillis(registerDate.toLong()))
            val zoneId = ZoneId.systemDefault()
            val localDate: LocalDate = instant.atZone(zoneId).toLocalDate()
            val currentDate = LocalDate.now()
            if (1 <= ChronoUnit.DAYS.between(localDate, currentDate) && ChronoUnit.DAYS.between(localDate, currentDate) < 8) return true
        }
        return false
    }
}
