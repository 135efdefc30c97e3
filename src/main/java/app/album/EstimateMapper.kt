package app.album

import app.network.CurrencyFormatter
import com.sylavo.tfam.api.structure.PackagesEstimateV4

/**
 * Maps a [PackagesEstimateV4] response to the per-month, per-detail view
 * data, with prices formatted by [CurrencyFormatter] for the response's
 * currency code.
 */
class EstimateMapper {
    /**
     * One row of the per-month table. `name` is the package label;
     * `unitPrice`, `count`, and `price` are pre-formatted [String]s.
     */
    data class MonthlyRow(
        val name: String,
        val unitPrice: String?,
        val count: String?,
        val price: String?,
    )

    /**
     * One month's worth of data: the per-package row list and the
     * month total.
     */
    data class MonthlyData(
        val rows: List<MonthlyRow>,
        val totalPrice: String,
    )

    /**
     * Full estimate view-data: this month's and next month's data.
     */
    data class ViewData(
        val thisMonthData: MonthlyData,
        val nextMonthData: MonthlyData,
    )

    /**
     * Returns [ViewData] whose [ViewData.thisMonthData] and
     * [ViewData.nextMonthData] correspond to the first and second
     * entries of the estimate list.
     */
    fun toViewData(estimate: PackagesEstimateV4): ViewData {
        /**
         * At least two estimates are required, because index access throws
         * IndexOutOfBoundsException on a shorter list. Entries after the second are ignored.
         */
        val monthly = estimate.estimates
        /**
         * Both months are formatted with the single currency code from the response. In the rows,
         * a null unitPrice, count or price stays null instead of being formatted.
         */
        return ViewData(
            thisMonthData = toThisMonthData(monthly[0], estimate.currencyCode),
            nextMonthData = toNextMonthData(monthly[1], estimate.currencyCode),
        )
    }

    // Single-Estimate projection.
    private fun toThisMonthData(estimate: PackagesEstimateV4.Estimate, currencyCode: String): MonthlyData = MonthlyData(
        rows = buildRows(estimate.details, currencyCode),
        totalPrice = formatTotal(estimate, currencyCode),
    )

    // Single-Estimate projection. Identical body to toThisMonthData.
    private fun toNextMonthData(estimate: PackagesEstimateV4.Estimate, currencyCode: String): MonthlyData = MonthlyData(
        rows = buildRows(estimate.details, currencyCode),
        totalPrice = formatTotal(estimate, currencyCode),
    )

    // EstimateDetail list -> MonthlyRow list, formatted at projection time.
    private fun buildRows(details: List<PackagesEstimateV4.EstimateDetail>, currencyCode: String): List<MonthlyRow> = details.map { detail ->
        MonthlyRow(
            name = detail.name,
            unitPrice = detail.unitPrice?.toDouble()?.let { CurrencyFormatter.formatPrice(it, currencyCode) },
            count = detail.count?.toString(),
            price = detail.price?.toDouble()?.let { CurrencyFormatter.formatPrice(it, currencyCode) },
        )
    }

    // Estimate total with tax, formatted via CurrencyFormatter.
    private fun formatTotal(estimate: PackagesEstimateV4.Estimate, currencyCode: String): String = CurrencyFormatter.formatPrice(estimate.totalWithTax, currencyCode)
}
