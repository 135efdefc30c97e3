/*
 * Shows the calendar photo in slot 1, with a minimum original size of 600 by 600, framed by a
 * calendar layout. Its additional data drives a title built from the target year and month, a
 * calendar grid for that month, and an overlay and circular cut-out in the background color. The
 * binding is valid only between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.print2.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.sylavo.tfam.usecase.FourPhotosUsecase.AdditionalData
import com.sylavo.tfam.view.CropImageView
import app.ui.binding.CropCalendarBinding
import app.network.CropIntents

class CalendarFrontRightFragment : BaseEditCalendarPhotoFragment() {

    companion object {
        fun newInstance(): Fragment = CalendarFrontRightFragment()
    }

    private var binding: CropCalendarBinding? = null
    private val requireBinding: CropCalendarBinding get() = binding!!

    override fun bindAdditionalData(additionalData: AdditionalData) {
        // The title label and the calendar grid both take the year and month from targetDate, so
        // they always describe the same month.
        val year = additionalData.targetDate.year
        val month = additionalData.targetDate.monthValue
        requireBinding.titleText.setText(CropIntents.buildDayLabel(year, month))
        requireBinding.calendarView.setYearMonth(additionalData.targetDate.year, additionalData.targetDate.monthValue)
        requireBinding.overlay.setBackgroundColor(additionalData.backgroundColor)
        // The cut-out paints this same color outside its circular hole, so the photo shows through
        // a round window matching the overlay.
        requireBinding.cutOutView.setBgColor(additionalData.backgroundColor)
    }

    override val photoIndex: Int get() = 1
    override val minWidth: Int get() = 600
    override val minHeight: Int get() = 600


    override val cropImageView: CropImageView
        get() = requireBinding.imageView

    override val noPhotoText: TextView
        get() = requireBinding.noPhotoText

    override val croppedInfo: CropImageView.CroppedInfo?
        get() = requireBinding.imageView.croppedInfo

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is not attached to the container here because the fragment manager adds the
        // returned root itself.
        binding = CropCalendarBinding.inflate(inflater,container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps a destroyed view from being held while the fragment instance
        // lives on.
        binding = null
    }
}
