/*
 * Shows one image, loaded with Glide from a URL passed in the fragment arguments under the key
 * "url". newInstance stores the URL, onCreate reads it back, and onViewCreated loads it into the
 * view binding once the view exists. The binding is cleared in onDestroyView, so it is valid only
 * between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.studiodata

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import app.ui.binding.PhotoBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class StudioDataPreviewFragment : Fragment() {
    private var url: String? = null
    private var _binding: PhotoBinding? = null
    /**
     * Throws if read outside that view lifetime.
     */
    private val binding get() = _binding!!
    private fun loadImage(imageUrl: String?) {
        // A failed load shows the placeholder drawable.
        val options = RequestOptions().error(R.drawable.placeholder)
        Glide.with(this).load(imageUrl).apply(options).into(binding.photo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            url = it.getString("url")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = PhotoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadImage(url)
    }

    companion object {

        /**
         * Keeping the URL in arguments lets the framework recreate the fragment with the same URL.
         */
        fun newInstance(url: String) =
            StudioDataPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
    }
}
