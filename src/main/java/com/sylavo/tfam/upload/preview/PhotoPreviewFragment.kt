/*
 * Shows one image, whose address arrives as a string argument, scaled to fit its view. newInstance
 * stores the string in the arguments bundle, the lazy url reads it back on first use, and
 * onViewCreated hands it to Glide to load into the photoView.
 */
package com.sylavo.tfam.upload.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R

class PhotoPreviewFragment : Fragment() {

    companion object PhotoPreviewFactory {

        private const val ARG_URL = "url"

        /**
         * Keeping the address in the arguments bundle rather than a plain field lets the system
         * recreate the fragment with the same value.
         */
        fun newInstance(url: String) = PhotoPreviewFragment().apply {
            val args = Bundle()
            args.putString(ARG_URL, url)
            arguments = args
        }
    }

    val url by lazy {
        arguments?.getString(ARG_URL, null)
    }

    // Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_photo_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imageView: ImageView = view.findViewById(R.id.photoView)
        val options = RequestOptions()
                .fitCenter()

        Glide
                .with(this)
                .load(url)
                .apply(options)
                .into(imageView)
    }
}
