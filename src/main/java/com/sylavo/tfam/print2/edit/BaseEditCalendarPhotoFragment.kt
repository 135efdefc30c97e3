/*
 * Provides the shared behaviour for fragments that each show one photo slot of a calendar in a
 * crop view. On view creation it observes an activity-scoped CalendarViewModel. View data selects
 * the photo at the subclass's photoIndex and either loads it into the crop view or shows a
 * placeholder. Result data is handed to the subclass's bindAdditionalData. The crop view's
 * over-expansion callback compares the photo's original size with the subclass's minimum and
 * reports a size status back to the same view model.
 */
package com.sylavo.tfam.print2.edit

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.usecase.FourPhotosUsecase.AdditionalData
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase
import com.sylavo.tfam.view.CropImageView
import app.network.ImageUtils
import print.permission.CalendarViewModel

abstract class BaseEditCalendarPhotoFragment : Fragment() {
    abstract val photoIndex: Int
    abstract val minWidth: Int
    abstract val minHeight: Int
    abstract val cropImageView: CropImageView
    abstract val noPhotoText: TextView
    abstract val croppedInfo: CropImageView.CroppedInfo?
    abstract fun bindAdditionalData(additionalData: AdditionalData)

    protected var photoData: PrintEditPhotosUsecase.PhotoData? = null
        private set

    /**
     * Scoping the view model to the activity lets every slot fragment share one instance. Being
     * lazy defers requireActivity until first use after attach.
     */
    protected val viewModel: CalendarViewModel by lazy {
        ViewModelProvider(requireActivity()).get(CalendarViewModel::class.java)
    }

    private fun applyViewData(viewData: PrintEditPhotosUsecase.ViewData) {
        val cropImageView: CropImageView = cropImageView
        val noPhotoText: TextView = noPhotoText

        // A null entry means the slot has no photo and takes the placeholder branch.
        val photoData = viewData.photos[photoIndex]
        this.photoData = photoData
        if (photoData != null) {
            noPhotoText.visibility = View.GONE
            // Only reload the image when the photo has changed since the last bind
            if (lastUpdatedMillis != photoData.timestamp) {
                cropImageView.clear()
                val clipped = photoData.clipped
                val croppedInfo = clipped?.let { CropImageView.CroppedInfo(it.left, it.top, it.right, it.bottom) }
                val imageUri = Uri.parse(ImageUtils.toLargeUrl(photoData.url))
                cropImageView.load(imageUri, croppedInfo)
                // A filled slot drops the placeholder click handler so taps no longer reach the
                // listener set through setPlaceholderClickListener.
                cropImageView.setOnClickListener(null)
                lastUpdatedMillis = photoData.timestamp
            }
        } else {
            noPhotoText.visibility = View.VISIBLE
            cropImageView.clear()
            cropImageView.setBackgroundResource(R.drawable.snap_back_bg_lightgray_to_offwhite)
            // The listener is read at click time, so a listener set after this bind still receives
            // the tap.
            cropImageView.setOnClickListener(this::handlePlaceholderClick)
        }
    }

    private fun handlePlaceholderClick(v: View) {
        placeholderClickListener?.onClick(v)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new view has no image yet, so the next bound photo must load.
        lastUpdatedMillis = System.currentTimeMillis()

        cropImageView.onTooExpandingListener = (object :
            CropImageView.TooExpandingListener {
            override fun onTooExpanding(isExpanding: Boolean) {
                // Nothing is reported until a photo has been bound.
                val photoData = photoData ?: return
                if (isExpanding) {
                    // Either dimension below the minimum gives TooSmallOriginal. With minWidth 800
                    // and minHeight 680, a 1000×600 original is too small because of its height. A
                    // 1000×700 original gives NotRecommendedSize.
                    if (photoData.originalHeight < this@BaseEditCalendarPhotoFragment.minHeight || photoData.originalWidth < this@BaseEditCalendarPhotoFragment.minWidth) {
                        viewModel.setPhotoStatus(photoIndex, PrintEditPhotosViewModel.PhotoStatus.TooSmallOriginal)
                    } else {
                        viewModel.setPhotoStatus(photoIndex, PrintEditPhotosViewModel.PhotoStatus.NotRecommendedSize)
                    }
                } else {
                    viewModel.setPhotoStatus(photoIndex, PrintEditPhotosViewModel.PhotoStatus.RecommendedSize)
                }
            }

            override fun minWidth(): Int? {
                return this@BaseEditCalendarPhotoFragment.minWidth
            }

            override fun minHeight(): Int? {
                return this@BaseEditCalendarPhotoFragment.minHeight
            }

            // These return null while no photo is bound.
            override fun imageWidth(): Int? {
                return photoData?.originalWidth
            }

            override fun imageHeight(): Int? {
                return photoData?.originalHeight
            }
        })

        // Observers are tied to viewLifecycleOwner, so they stop at onDestroyView, when subclasses
        // clear their bindings. Null values are ignored.
        viewModel.viewDataLive.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            applyViewData(it)
        }

        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            if (it == null) {
                return@observe
            }
            bindAdditionalData(it)
        }
    }

    /**
     * Holds the timestamp of the photo last loaded into the crop view. Matching a new photo's
     * timestamp skips the reload.
     */
    private var lastUpdatedMillis: Long = 0

    private var placeholderClickListener: View.OnClickListener? = null

    fun setPlaceholderClickListener(listener: View.OnClickListener?) {
        this.placeholderClickListener = listener
    }

    init {
        this.lastUpdatedMillis = System.currentTimeMillis()
    }
}
