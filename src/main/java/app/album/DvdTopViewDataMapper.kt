/*
 * Turns video, photo, order, payment and jacket records into one flat ViewData of localized
 * strings and View visibility constants that a screen can bind directly. It also maps a feature
 * switch and a thrown error into their own small holders. Month numbers become names through
 * DateFormatting and prices go through CurrencyFormatter, and every text comes from the
 * Application's resources. Most visibilities depend only on the order's contract flag, so they
 * come in complementary pairs. No state is kept between calls except the resources handle.
 */
package app.album

import android.app.Application
import android.view.View
import app.network.CurrencyFormatter
import app.network.DateFormatting
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdJacket
import com.sylavo.tfam.api.structure.DvdJacketPhotoOrigin
import com.sylavo.tfam.api.structure.DvdOrderJson
import com.sylavo.tfam.api.structure.DvdPayment
import com.sylavo.tfam.api.structure.DvdPhoto
import com.sylavo.tfam.api.structure.DvdPhotoJson
import com.sylavo.tfam.api.structure.DvdVideo
import com.sylavo.tfam.api.structure.DvdVideoJson
import com.sylavo.tfam.api.structure.SwitchFeatures
import java.net.UnknownHostException
import java.util.Locale

class DvdTopViewDataMapper(private val application: Application) {

    /**
     * A null features object counts as a false flag: the disable view is VISIBLE unless
     * isDvdAvailable is exactly true, which gives GONE.
     */
    fun featureViewDataFor(features: SwitchFeatures?): FeatureViewData {
        return FeatureViewData(
            dvdTopDisableViewVisibility = features?.isDvdAvailable.toVisibility()
        )
    }

    /**
     * Each field is derived independently from the five inputs, so the call has no side effects
     * and can be repeated. The jacket fields all depend on currentJacket: when it is null,
     * shouldFillDvdJacket is true and isIllustration, the frame image and the image are all null.
     * The jacket id and photo origin are still copied either way.
     */
    fun buildViewData(
        dvdVideoJson: DvdVideoJson,
        dvdPhotoJson: DvdPhotoJson,
        orderJson: DvdOrderJson,
        dvdPayment: DvdPayment,
        dvdJacket: DvdJacket
    ): ViewData {
        // When isContracted is true, the main button, first sub container and its description are
        // GONE and the footer button container is VISIBLE; when it is false, the reverse holds.
        // The main text and its error text swap only when the order is contracted and the payment
        // is in error, so a contracted order with no error keeps the normal text.
        return ViewData(
            dvdTopTitle = formatDeadlineText(
                contractDeadlineMonth = orderJson.contractDeadlineMonth,
                deliveryMonth = orderJson.deliveryMonth,
                isTrial = orderJson.isTrial,
                isContracted = orderJson.isContracted
            ),
            dvdTopMainTextTitle = formatRecordingPeriod(
                contractDeadlineMonth = orderJson.contractDeadlineMonth,
                startMonth = orderJson.recordingStartMonth,
                endMonth = orderJson.recordingEndMonth,
                isContracted = orderJson.isContracted
            ),
            dvdTopMainTextVisibility = goneIfBothTrue(
                orderJson.isContracted,
                dvdPayment.isError
            ),
            dvdTopMainErrorTextVisibility = visibleIfBothTrue(
                orderJson.isContracted,
                dvdPayment.isError
            ),
            dvdTopMainButtonTitle = formatPriceText(
                price = orderJson.trialUnitPrice,
                afterPrice = orderJson.unitPrice,
                currencyCode = orderJson.currencyCode,
                isTrial = orderJson.isTrial
            ),
            dvdTopMainButtonVisibility = invisibleWhen(
                orderJson.isContracted
            ),
            dvdTopSubContainer1Visibility = footerHiddenWhen(
                orderJson.isContracted
            ),
            dvdTopSubDescription1Visibility = subDescriptionHiddenWhen(
                orderJson.isContracted
            ),
            dvdTopFooterButtonContainerVisibility = visibleIf(
                orderJson.isContracted
            ),
            deadlineMonth = orderJson.contractDeadlineMonth,
            videoListTitle = formatVideoDuration(dvdVideoJson.totalVideoSec),
            videoList = dvdVideoJson.dvdVideoList,
            photoListTitle = formatPhotoDuration(dvdPhotoJson.totalPhotoSec),
            photoList = dvdPhotoJson.dvdPhotoList,
            emptyVideoDialogMessage = formatNextPeriod(
                orderJson.recordingStartMonth,
                orderJson.recordingEndMonth
            ),
            emptyPhotoDialogMessage = formatCurrentPeriod(
                orderJson.recordingStartMonth,
                orderJson.recordingEndMonth
            ),
            isContracted = orderJson.isContracted,
            dvdJacketId = dvdJacket.id,
            shouldFillDvdJacket = dvdJacket.currentJacket == null,
            isIllustration = dvdJacket.currentJacket?.isIllustration,
            dvdJacketFrameImage = dvdJacket.currentJacket?.frameImageUrl,
            dvdJacketImage = dvdJacket.currentJacket?.imageUrl,
            dvdJacketPhotoOrigin = dvdJacket.jacketPhotoOrigin,
            listHeaderDescription = formatTrialPeriod(
                orderJson.recordingStartMonth,
                orderJson.recordingEndMonth
            )
        )
    }

    /**
     * Initialized at construction from the constructor's Application, so it is ready before any
     * method runs even though it is declared below buildViewData.
     */
    private val resources = application.resources

    /**
     * Returns resource ids and leaves resolving them to the caller. Only UnknownHostException or a
     * subclass, as matched by is, gets the first pair; every other Throwable gets the second.
     */
    fun errorViewDataFor(throwable: Throwable): ErrorViewData {
        return when (throwable) {
            is UnknownHostException -> ErrorViewData(
                titleRes = R.string.mod_string20048,
                descriptionRes = R.string.mod_string20045
            )
            else -> ErrorViewData(
                titleRes = R.string.mod_string20047,
                descriptionRes = R.string.mod_string20044
            )
        }
    }

    /**
     * This function and the two below share one shape: both month numbers become names and fill a
     * two-argument format resource, and only the resource differs. They feed the list header, the
     * empty photo dialog and the empty video dialog respectively.
     */
    private fun formatTrialPeriod(
        startMonth: Int,
        endMonth: Int
    ): String {
        return resources.getString(
            R.string.mod_string19917,
            DateFormatting.getMonthName(application, startMonth),
            DateFormatting.getMonthName(application, endMonth)
        )
    }

    private fun formatCurrentPeriod(
        startMonth: Int,
        endMonth: Int
    ): String {
        return resources.getString(
            R.string.mod_string19922,
            DateFormatting.getMonthName(application, startMonth),
            DateFormatting.getMonthName(application, endMonth)
        )
    }

    private fun formatNextPeriod(
        startMonth: Int,
        endMonth: Int
    ): String {
        return resources.getString(
            R.string.mod_string19924,
            DateFormatting.getMonthName(application, startMonth),
            DateFormatting.getMonthName(application, endMonth)
        )
    }

    /**
     * Only a contracted order gets three month names, in the order start, end, contract deadline;
     * otherwise a fixed string is used and the months are ignored.
     */
    private fun formatRecordingPeriod(
        contractDeadlineMonth: Int,
        startMonth: Int,
        endMonth: Int,
        isContracted: Boolean
    ): String {
        return if (isContracted) {
            resources.getString(
                R.string.mod_string19932,
                DateFormatting.getMonthName(application, startMonth),
                DateFormatting.getMonthName(application, endMonth),
                DateFormatting.getMonthName(application, contractDeadlineMonth)
            )
        } else {
            resources.getString(
                R.string.mod_string19931
            )
        }
    }

    /**
     * price is the trial unit price and afterPrice the regular one, both formatted with the same
     * currency. Outside a trial no price is formatted at all.
     */
    private fun formatPriceText(
        price: Double,
        afterPrice: Double,
        currencyCode: String,
        isTrial: Boolean
    ): String {
        return if (isTrial) {
            resources.getString(
                R.string.mod_string19930,
                CurrencyFormatter.formatPrice(price, currencyCode),
                CurrencyFormatter.formatPrice(afterPrice, currencyCode)
            )
        } else {
            resources.getString(
                R.string.mod_string19929
            )
        }
    }

    private fun formatDeadlineText(
        contractDeadlineMonth: Int,
        deliveryMonth: Int,
        isTrial: Boolean,
        isContracted: Boolean
    ): String {
        // isContracted is checked first, so an order that is both contracted and in trial shows
        // the delivery month. Only uncontracted orders reach the two texts that use the contract
        // deadline month.
        return when {
            isContracted -> resources.getString(
                R.string.mod_string19942,
                DateFormatting.getMonthName(application, deliveryMonth)
            )
            isTrial -> resources.getString(
                R.string.mod_string19943,
                DateFormatting.getMonthName(application, contractDeadlineMonth)
            )
            else -> resources.getString(
                R.string.mod_string19941,
                DateFormatting.getMonthName(application, contractDeadlineMonth)
            )
        }
    }

    /**
     * Both duration titles render a total second count as minutes and seconds, for example 125
     * becomes 2:05.
     */
    private fun formatVideoDuration(totalVideoSec: Int): String {
        return resources.getString(
            R.string.mod_string19945,
            totalVideoSec.formatMinutesSeconds()
        )
    }

    private fun formatPhotoDuration(totalPhotoSec: Int): String {
        return resources.getString(
            R.string.mod_string19919,
            totalPhotoSec.formatMinutesSeconds()
        )
    }

    /**
     * Minutes are not folded into hours, so 3725 gives 62:05. Locale.ENGLISH keeps ASCII digits on
     * any device, and %02d pads seconds to two places.
     */
    private fun Int.formatMinutesSeconds(): String {
        val minutes = this / 60
        val seconds = this % 60
        return String.format(Locale.ENGLISH, "%d:%02d", minutes, seconds)
    }

    /**
     * For the same inputs this and goneIfBothTrue always return opposite values, so the main text
     * and the error text never show together.
     */
    private fun visibleIfBothTrue(first: Boolean, second: Boolean) =
        if (first && second) View.VISIBLE else View.GONE

    private fun goneIfBothTrue(first: Boolean, second: Boolean) =
        if (first && second) View.GONE else View.VISIBLE

    /**
     * Both null and false give VISIBLE; only true gives GONE.
     */
    private fun Boolean?.toVisibility() = if (this == true) View.GONE else View.VISIBLE

    private fun visibleIf(value: Boolean) =
        if (value) View.VISIBLE else View.GONE

    /**
     * Returns GONE, not View.INVISIBLE, so the view also gives up its layout space; the two
     * helpers below compute the same result.
     */
    private fun invisibleWhen(value: Boolean) =
        if (value) View.GONE else View.VISIBLE

    private fun footerHiddenWhen(value: Boolean) =
        if (value) View.GONE else View.VISIBLE

    private fun subDescriptionHiddenWhen(value: Boolean) =
        if (value) View.GONE else View.VISIBLE

    /**
     * The visibility fields hold only View.VISIBLE or View.GONE. The jacket fields are nullable
     * because currentJacket may be absent.
     */
    data class ViewData(
        val dvdTopTitle: String,
        val dvdTopMainTextTitle: String,
        val dvdTopMainTextVisibility: Int,
        val dvdTopMainErrorTextVisibility: Int,
        val dvdTopMainButtonTitle: String,
        val dvdTopMainButtonVisibility: Int,
        val dvdTopSubContainer1Visibility: Int,
        val dvdTopSubDescription1Visibility: Int,
        val dvdTopFooterButtonContainerVisibility: Int,
        val deadlineMonth: Int,
        // Video list
        val videoListTitle: String,
        val videoList: List<DvdVideo>,
        // Photo list
        val photoListTitle: String,
        val photoList: List<DvdPhoto>,
        // UI strings for dialogs
        val emptyVideoDialogMessage: String,
        val emptyPhotoDialogMessage: String,
        // State
        val isContracted: Boolean,
        val dvdJacketId: Int,
        val shouldFillDvdJacket: Boolean,
        val isIllustration: Boolean?,
        val dvdJacketFrameImage: String?,
        val dvdJacketImage: String?,
        val dvdJacketPhotoOrigin: DvdJacketPhotoOrigin?,
        // Formatted header description for the lists
        val listHeaderDescription: String
    )

    data class FeatureViewData(
        val dvdTopDisableViewVisibility: Int
    )

    data class ErrorViewData(
        val titleRes: Int,
        val descriptionRes: Int
    )
}
