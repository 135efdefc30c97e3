/*
 * Shows a grid of photos from a paging view model and passes a tapped photo to the host activity.
 * onAttach requires the host to implement OnPhotoSelectedListener and keeps it as listener.
 * onViewCreated then sets up the adapter click handling, full-width section headers and spacing,
 * and observes photoPages. Each update submits the list to the adapter and shows the title only
 * when there are no photos.
 */
package com.sylavo.tfam.birthdayboard

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import decoration.GridSpacingDecoration
import app.extensions.autoCleared
import app.photos.PhotoHolderData
import app.source.BirthdayBoardPagingViewModel
import app.ui.binding.TextListBinding
import com.sylavo.tfam.print2.edit.selector.PhotoAdapter

class BirthdayBoardSelectPhotosFragment : Fragment() {

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment.
         *
         * @return A new instance of fragment BirthdayBoardSelectPhotosFragment.
         */
        fun newInstance(): BirthdayBoardSelectPhotosFragment {
            return BirthdayBoardSelectPhotosFragment()
        }
    }

    private var binding by autoCleared<TextListBinding>()
    private val selector: PhotoAdapter by lazy { PhotoAdapter() }
    var listener: OnPhotoSelectedListener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching fails with IllegalArgumentException unless the host implements the listener,
        // so a selection always has a receiver.
        if (context is OnPhotoSelectedListener) listener = context
        else throw IllegalArgumentException("context must implement OnPhotoSelectedListener")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selector.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {
            override fun onItemClick(data: PhotoHolderData, position: Int) {
                // Show the click effect
                selector.setSelectedPosition(position)

                // Photos without an id still get the click highlight but are not reported to the
                // listener.
                val pId = data.photoId
                if(pId != null) {
                    listener?.onPhotoSelected(data.uri, data.hash, pId)
                }
            }
        })
        // Attach the adapter to the list
        binding.list.adapter = selector

        val lm = binding.list.layoutManager
        if (lm is GridLayoutManager) {
            // Section headers fill a whole row while photos take one cell each; with a span count
            // of 3, a header gets 3 and a photo gets 1. No lookup is set if the layout's manager
            // is not a GridLayoutManager.
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // if section header take full width
                    return if (selector.isSection(position)) lm.spanCount else 1
                }
            }
        }
        // Add the decoration to the recyclerview.
        binding.list.addItemDecoration(GridSpacingDecoration(requireContext()))



        // The view model is scoped to this fragment, so it survives recreation, and observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        val viewModel = ViewModelProvider(this).get(BirthdayBoardPagingViewModel::class.java)
        viewModel.photoPages.observe(viewLifecycleOwner) { photos ->
            selector.submitList(photos)
            // A null list counts as empty, so the title becomes visible; any photo hides it.
            val size = photos?.size ?: 0

            binding.title.visibility = if (size > 0) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    interface OnPhotoSelectedListener {
        fun onPhotoSelected(uri: Uri, hash: String?, id: Int)
    }
}
