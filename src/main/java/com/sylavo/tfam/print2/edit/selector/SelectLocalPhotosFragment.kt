/*
 * Tab of device photos from MediaStoreViewModel. Its paged list feeds the shared grid, and each
 * pick goes to the host through OnLocalPhotoSelectedListener. The host must implement that
 * interface, or attaching throws.
 */
package com.sylavo.tfam.print2.edit.selector

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import app.photos.MediaStoreViewModel
import app.photos.PhotoHolderData
import app.photos.PhotoKeyed

class SelectLocalPhotosFragment : SelectPhotosFragment() {
    companion object {
        fun newInstance(): SelectLocalPhotosFragment {
            return SelectLocalPhotosFragment()
        }
    }

    interface OnLocalPhotoSelectedListener {
        fun onLocalPhotoSelected(uri: Uri, hash: String?)
    }


    private var listener: OnLocalPhotoSelectedListener? = null
    override fun observeViewModel() {
        val viewModel = ViewModelProvider(this).get(MediaStoreViewModel::class.java)

        // Called from the base onViewCreated; observing with viewLifecycleOwner stops updates once
        // the view is destroyed.
        viewModel.pagedList.observe(viewLifecycleOwner) { photos: PagedList<PhotoKeyed> -> submitPhotos(photos) }
    }

    override fun onPhotoSelected(data: PhotoHolderData) {
        // Unlike the uploaded tab, every photo is passed on, and hash may be null.
        listener?.onLocalPhotoSelected(data.uri, data.hash)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host without the interface fails at once rather than at the first tap.
        if (context is OnLocalPhotoSelectedListener) {
            listener = context
        } else {
            throw IllegalArgumentException("context must implement OnLocalPhotoSelectedListener")
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
