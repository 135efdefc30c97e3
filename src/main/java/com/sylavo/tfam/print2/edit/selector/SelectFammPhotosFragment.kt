/*
 * Tab of photos from PhotoDatabaseViewModel. Its paged list feeds the shared grid, and each pick
 * goes to the host activity. The host must implement OnFammPhotoSelectedListener, or attaching
 * throws.
 */
package com.sylavo.tfam.print2.edit.selector

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import app.photos.PhotoDatabaseViewModel
import app.photos.PhotoHolderData
import app.photos.PhotoKeyed

class SelectFammPhotosFragment : SelectPhotosFragment() {
    companion object {
        fun newInstance() : SelectFammPhotosFragment {
            return SelectFammPhotosFragment()
        }
    }

    interface OnFammPhotoSelectedListener {
        fun onFammPhotoSelected(uri: Uri, hash: String?, photoId: Int)
    }


    private var listener: OnFammPhotoSelectedListener? = null
    override fun observeViewModel() {
        // Passing this scopes the view model to the fragment instance.
        val viewModel = ViewModelProvider(this).get(PhotoDatabaseViewModel::class.java)

        // Runs from the base onViewCreated; observing with viewLifecycleOwner stops updates once
        // the view is destroyed.
        viewModel.pagedList.observe(viewLifecycleOwner) { photos: PagedList<PhotoKeyed> -> submitPhotos(photos) }
    }

    override fun onPhotoSelected(data: PhotoHolderData) {
        // Photos without a photoId are not reported.
        data.photoId?.let {
            listener?.onFammPhotoSelected(data.uri, data.hash, it)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host without the interface fails at once rather than at the first tap.
        if(context is OnFammPhotoSelectedListener) {
            listener = context
        } else {
            throw IllegalArgumentException("context must implement OnFammPhotoSelectedListener")
        }
    }

    override fun onDetach() {
        // Cleared so that a detached fragment holds no reference to the host.
        listener = null
        super.onDetach()
    }
}
