package dates

import android.content.Context
import com.sylavo.tfam.R
import java.time.YearMonth

/**
 * One month's collage, from its collage_date ("yyyy-MM"): the menu row's lines, art and label.
 * A month has its cover once it has ended.
 */
class CollageDate(collageDate: String) {
    private val yearMonth: YearMonth = YearMonth.parse(collageDate)

    fun firstLine(): Int = yearMonth.year

    fun secondLine(): Int = yearMonth.monthValue

    // The menu drawables are not in calendar order, so each month is named.
    fun backgroundRes(): Int = MENU_BACKGROUNDS[yearMonth.monthValue - 1]

    fun iconRes(): Int = MONTH_ICONS[yearMonth.monthValue - 1]

    fun hasCover(): Boolean = yearMonth.isBefore(YearMonth.now())

    fun coverLabel(context: Context): String = context.getString(R.string.collage_go)

    fun defaultLabel(context: Context): String = context.getString(R.string.collage_preparing)

    companion object {
        private val MENU_BACKGROUNDS = intArrayOf(
            R.drawable.collage_menu_jan, R.drawable.collage_menu_feb, R.drawable.collage_menu_mar,
            R.drawable.collage_menu_apr, R.drawable.collage_menu_may, R.drawable.collage_menu_jun,
            R.drawable.collage_menu_jul, R.drawable.collage_menu_aug, R.drawable.collage_menu_sep,
            R.drawable.collage_menu_oct, R.drawable.collage_menu_nov, R.drawable.collage_menu_dec
        )
        private val MONTH_ICONS = intArrayOf(
            R.drawable.collage_month_01, R.drawable.collage_month_02, R.drawable.collage_month_03,
            R.drawable.collage_month_04, R.drawable.collage_month_05, R.drawable.collage_month_06,
            R.drawable.collage_month_07, R.drawable.collage_month_08, R.drawable.collage_month_09,
            R.drawable.collage_month_10, R.drawable.collage_month_11, R.drawable.collage_month_12
        )
    }
}
