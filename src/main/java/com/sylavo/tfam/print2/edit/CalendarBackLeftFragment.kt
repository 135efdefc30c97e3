/*
 * Shows the calendar photo in slot 2 using its own layout, with a minimum original size of 584
 * wide by 700 high. Its additional data supplies text3 as the title and a background color. The
 * view binding exists only between onCreateView and onDestroyView, and every view accessor reads
 * it through requireBinding.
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
import app.ui.binding.CalendarBackLeftBinding

class CalendarBackLeftFragment : BaseEditCalendarPhotoFragment() {

    companion object {
        fun newInstance(): Fragment = CalendarBackLeftFragment()
    }

    private var binding: CalendarBackLeftBinding? = null
    /**
     * Throws if used outside the view's lifetime. The base class only reaches these accessors from
     * observers bound to the view lifecycle.
     */
    private val requireBinding: CalendarBackLeftBinding get() = binding!!

    override fun bindAdditionalData(additionalData: AdditionalData) {
        requireBinding.titleText.setText(additionalData.text3)
        requireBinding.background.setBackgroundColor(additionalData.backgroundColor)
    }

    override val photoIndex: Int get() = 2
    override val minWidth: Int get() = 584
    override val minHeight: Int get() = 700

    override val cropImageView: CropImageView
        get() = requireBinding.imageView

    override val noPhotoText: TextView
        get() = requireBinding.noPhotoText

    override val croppedInfo: CropImageView.CroppedInfo?
        get() = requireBinding.imageView.croppedInfo

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is not attached to the container here because the fragment manager adds the
        // returned root itself.
        binding = CalendarBackLeftBinding.inflate(inflater,container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps a destroyed view from being held while the fragment instance
        // lives on.
        binding = null
    }
}
