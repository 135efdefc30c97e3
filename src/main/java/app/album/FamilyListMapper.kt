/*
 * Turns a home families response into display rows of icon, name and an optional text, which is
 * either a relative last-login time or a description. buildFamilyItems walks the families in
 * order. For members other than the signed-in user, it looks up a last-login epoch millisecond
 * value in the supplied map and passes it through formatLastLogin to formatElapsedSince.
 */
package app.album

import android.content.Context
import app.cloud.AppSession
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.HomeFamilies
import timeline.UserLoginInfo
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit

class FamilyListMapper(private val context: Context) {

    /**
     * ageOrLoginTime is null for the signed-in user and whenever no login time is found.
     */
    data class FamilyData(
        val iconRes: Int,
        val avatarName: String?,
        val ageOrLoginTime: String?
    )

    /**
     * Lazy, so the session is read once on first use, and a later change of user is not seen by
     * this instance.
     */
    private val currentUserId: Int by lazy {
        AppSession.getInstance().getUserId(context)
    }

    fun buildFamilyItems(homeFamilies: HomeFamilies?, userLoginInfoMap: HashMap<String, UserLoginInfo>?): ArrayList<FamilyData>? {
        if (homeFamilies == null) {
            // A null response gives null, not an empty list, so callers must handle both.
            return null
        }
        val result = ArrayList<FamilyData>()
        homeFamilies.families.forEach { familyData ->
            val iconRes = iconResForType(familyData.iconType)
            val maybeName = familyData.name
            val maybeUserId = familyData.userId
            if (maybeUserId == null || currentUserId != maybeUserId) {
                // Id 0 shows the entry's description; any other id is used as a decimal-string key
                // into the login map, and a missing entry or last_login leaves the text null.
                val maybeAgeOrLoginTime = if (maybeUserId == null || maybeUserId != 0) {
                    userLoginInfoMap?.get(familyData.userId.toString())?.last_login?.let {
                        formatLastLogin(it)
                    }
                } else {
                    familyData.description
                }
                result.add(FamilyData(iconRes, maybeName, maybeAgeOrLoginTime))
            } else {
                // It is current user.
                result.add(FamilyData(iconRes, maybeName, null))
            }
        }
        return result
    }

    private fun iconResForType(iconType: Int): Int {
        return when (iconType) {
            2 -> R.drawable.avatar_icon_02
            3 -> R.drawable.avatar_icon_05
            4 -> R.drawable.avatar_icon_04
            5 -> R.drawable.avatar_icon_03
            1 -> R.drawable.avatar_icon_06
            // Unknown types fall back to the icon used for 0.
            0 -> R.drawable.avatar_icon_01
            else -> R.drawable.avatar_icon_01
        }
    }

    fun formatElapsedSince(from: LocalDateTime, to: LocalDateTime): String {
        // Units go from years down to seconds and the first positive whole count wins; between
        // truncates, so 1 Jan to 15 Mar gives 0 years, then 2 months.
        var elapsed = ChronoUnit.YEARS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_years, elapsed.toString())
        }
        elapsed = ChronoUnit.MONTHS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_months, elapsed.toString())
        }
        elapsed = ChronoUnit.WEEKS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_weeks, elapsed.toString())
        }
        elapsed = ChronoUnit.DAYS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_days, elapsed.toString())
        }
        elapsed = ChronoUnit.HOURS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_hours, elapsed.toString())
        }
        elapsed = ChronoUnit.MINUTES.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_minutes, elapsed.toString())
        }
        elapsed = ChronoUnit.SECONDS.between(from, to)
        if (elapsed > 0) {
            return context.getString(R.string.home_websites_informations_after_seconds, elapsed.toString())
        }
        // Reached when to is not after from, such as a login time later than now.
        return context.getString(R.string.home_websites_informations_after_seconds, 1.toString())
    }

    private fun formatLastLogin(lastLogin: Long): String {
        // The millisecond value is read in the device's default zone to match the local now it is
        // compared with.
        val lastLoginTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastLogin), ZoneId.systemDefault())
        val now = LocalDateTime.now()
        return formatElapsedSince(lastLoginTime, now)
    }

    companion object
}
