/*
 * Shows one photo slot of a multi-page print edit in a crop view, choosing the slot by its "page"
 * argument. It also reports to the activity-scoped AlbumViewModel whether the current zoom leaves
 * the image large enough. Each viewDataLive update picks this page's photo, and the crop view
 * reloads only when that photo's timestamp differs from lastUpdatedMillis. An empty slot shows a
 * caption and a placeholder whose click is forwarded to placeholderClickListener. croppedInfo
 * reads the crop view, so it only works while the view exists.
 */
package com.sylavo.tfam.print2.edit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.usecase.PrintEditPhotosUsecase
import com.sylavo.tfam.view.CropImageView
import app.ui.binding.CropBinding
import app.network.ImageUtils
import print.permission.AlbumViewModel

class PrintEditPhotoFragment : Fragment() {
    private var _binding: CropBinding? = null
    /**
     * Throws before onCreateView and after onDestroyView, which clears _binding.
     */
    private val binding get() = _binding!!

    /**
     * Throws if the fragment was built without the argument that newInstance sets.
     */
    private val pageIndex by lazy { arguments?.getInt("page") ?: throw IllegalArgumentException("No page argument") }
    /**
     * Scoped to the activity, so every page shares one model and one view data stream.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity())[AlbumViewModel::class.java] }

    /**
     * The last photo applied from view data. It is null for an empty slot or before the first
     * update, and the size listener reads it.
     */
    private var photoData: PrintEditPhotosUsecase.PhotoData? = null
    var placeholderClickListener: View.OnClickListener? = null

    /**
     * Compared with the shown photo's timestamp to decide whether to reload; it is reset for each
     * newly created view so that view always loads its photo.
     */
    private var lastUpdatedMillis = System.currentTimeMillis()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            lastUpdatedMillis = it.getLong("timestamp")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = CropBinding.inflate(inflater, container, false)
        lastUpdatedMillis = System.currentTimeMillis()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("timestamp", lastUpdatedMillis)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Enforces a 1024x1024 minimum. While expanding, an original of at least 1024 on both
        // sides gives NotRecommendedSize, because the zoom is at fault, while for example 800x1200
        // gives TooSmallOriginal. When not expanding, the status becomes RecommendedSize. Without
        // photoData, no status is set.
        binding.cropImageView.onTooExpandingListener = object : CropImageView.TooExpandingListener {
            override fun imageWidth() = photoData?.originalWidth
            override fun imageHeight() = photoData?.originalHeight
            override fun minWidth() = 1024
            override fun minHeight() = 1024
            override fun onTooExpanding(expanding: Boolean) {
                val pd = photoData ?: return
                if (expanding) {
                    if (pd.originalWidth >= 1024 && pd.originalHeight >= 1024) {
                        viewModel.setPhotoStatus(pageIndex, PrintEditPhotosViewModel.PhotoStatus.NotRecommendedSize)
                    } else {
                        viewModel.setPhotoStatus(pageIndex, PrintEditPhotosViewModel.PhotoStatus.TooSmallOriginal)
                    }
                } else {
                    viewModel.setPhotoStatus(pageIndex, PrintEditPhotosViewModel.PhotoStatus.RecommendedSize)
                }
            }
        }

        viewModel.viewDataLive.observe(viewLifecycleOwner) { data ->
            if (data == null) return@observe
            // A null value is skipped, so the view keeps what it last showed.
            applyViewData(data)
        }
    }

    private fun applyViewData(data: PrintEditPhotosUsecase.ViewData) {
        // A null entry for this page means the slot has no photo.
        val pd = data.photos[pageIndex]
        photoData = pd
        
        if (pd != null) {
            binding.captionView.visibility = View.GONE
            // Reload the image only when the photo changed since it was last shown
            if (lastUpdatedMillis != pd.timestamp) {
                binding.cropImageView.clear()
                // The saved clip rectangle becomes the initial crop, or no crop when clipped is
                // null.
                val croppedInfo = pd.clipped?.let { clip ->
                    CropImageView.CroppedInfo(clip.left, clip.top, clip.right, clip.bottom)
                }
                binding.cropImageView.load(Uri.parse(ImageUtils.toLargeUrl(pd.url)), croppedInfo)
                // Removes the placeholder click handler that an earlier empty state may have set.
                binding.cropImageView.setOnClickListener(null)
                // Later updates carrying the same timestamp then skip the reload.
                lastUpdatedMillis = pd.timestamp
            }
        } else {
            binding.captionView.visibility = View.VISIBLE
            // The empty branch runs on every update and leaves lastUpdatedMillis as it is.
            binding.cropImageView.clear()
            binding.cropImageView.setBackgroundResource(R.drawable.frame_photo_no_image)
            // The listener is read at click time, so a later assignment to
            // placeholderClickListener still takes effect.
            binding.cropImageView.setOnClickListener { v -> placeholderClickListener?.onClick(v) }
        }
    }

    val croppedInfo: CropImageView.CroppedInfo?
        get() = binding.cropImageView.croppedInfo

    companion object Factory {
        /**
         * Stores the page under "page", the key that pageIndex reads.
         */
        fun newInstance(page: Int) = 
            PrintEditPhotoFragment().apply { arguments = Bundle().apply { putInt("page", page) } }
    }
}
