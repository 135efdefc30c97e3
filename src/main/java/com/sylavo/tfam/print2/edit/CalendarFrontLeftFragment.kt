/*
 * Shows the calendar photo in slot 0 with a plain crop layout and a minimum original size of 800
 * wide by 680 high. It uses no additional data, so only the photo, placeholder and size status
 * from the base class apply. The binding is valid only between onCreateView and onDestroyView.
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
import app.ui.binding.CropImageBinding

class CalendarFrontLeftFragment : BaseEditCalendarPhotoFragment() {

    companion object {
        fun newInstance(): Fragment = CalendarFrontLeftFragment()
    }

    /**
     * This slot ignores result data entirely, so changes to the shared additional data never alter
     * its view.
     */
    override fun bindAdditionalData(additionalData: AdditionalData) {
        // no-op
    }

    private var binding: CropImageBinding? = null
    /**
     * Throws if used outside the view's lifetime. The base class only reaches these accessors from
     * observers bound to the view lifecycle.
     */
    private val requireBinding: CropImageBinding get() = binding!!

    override val photoIndex: Int get() = 0
    override val minWidth: Int get() = 800
    override val minHeight: Int get() = 680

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
        binding = CropImageBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps a destroyed view from being held while the fragment instance
        // lives on.
        binding = null
    }
}
