/*
 * Shows device images from a cursor in a fast-scrolling grid and reports taps to the host. The
 * host context must implement OnItemSelectListener, which onAttach stores. onViewCreated starts
 * loader 0, which calls onCreateLoader to get the host's loader, and onLoadFinished hands each
 * cursor to the adapter. The adapter builds a content Uri per row, tracks one selected position
 * and forwards taps through onItemSelected to the host.
 */
package com.sylavo.tfam.collage.camera

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import com.sylavo.tfam.recyclerview.FammFastScroller
import app.ui.binding.FastScrollBinding
import decoration.GridSpacingDecoration

class MediaStorePhotoSelectFragment: Fragment(), LoaderManager.LoaderCallbacks<Cursor> {
    private lateinit var onItemSelectListener: OnItemSelectListener
    private var _binding: FastScrollBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val adapter = object : MediaStoreAdapter() {
        override fun onItemSelected(uri: Uri?) {
            onItemSelectListener.onItemSelected(uri)
        }
    }

    /**
     * Nothing is cleared on reset, so the adapter keeps its last cursor.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) = Unit

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        adapter.swapCursor(data)
    }

    /**
     * Scrolls the item into view and marks it selected without calling onItemSelected, so the host
     * is not notified of its own request.
     */
    fun scrollToPosition(position: Int) {
        binding.recyclerView.scrollToPosition(position)
        adapter.selectPosition(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement the interface. This must run
        // before onViewCreated, since onCreateLoader reads the listener.
        onItemSelectListener = (context as OnItemSelectListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FastScrollBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If a loader with id 0 already exists, initLoader reuses it, so a recreated view gets its
        // cursor delivered again instead of reloading.
        LoaderManager.getInstance(this).initLoader(0, null, this)
        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(
                context, resources.getInteger(R.integer.photo_grid_cols)
            )
            addItemDecoration(GridSpacingDecoration(requireContext()))
            adapter = this@MediaStorePhotoSelectFragment.adapter
        }
        binding.fastScroller.setRecyclerView(binding.recyclerView)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return onItemSelectListener.onCreateCursorLoader2(id, args)
    }

    private abstract class MediaStoreAdapter : RecyclerView.Adapter<PhotoViewHolder>(),
        FammFastScroller.FastScrollAdapter {
        protected abstract fun onItemSelected(uri: Uri?)
        private var cursor: Cursor? = null
        private var selectedUri: Uri? = null
        /**
         * -1 means nothing is selected yet.
         */
        private var selectedPosition = -1

        /**
         * Column 0 of the row is taken as the image id and appended to the external images content
         * Uri, so id 42 gives that Uri ending in /42. Returns null when there is no cursor or the
         * position is out of range.
         */
        private fun uriAt(position: Int): Uri? {
            return if (cursor?.moveToPosition(position) == true) {
                ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    cursor!!.getInt(0).toLong()
                )
            } else null
        }

        /**
         * Both the previous and the new position rebind, so the old cell returns to full size and
         * the new one shrinks.
         */
        private fun updateSelection(position: Int, uri: Uri?) {
            notifyItemChanged(selectedPosition)
            notifyItemChanged(position)
            selectedPosition = position
            selectedUri = uri
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val uri = uriAt(position)
            holder.bind(uri.toString(), selectedUri.toString())
            holder.clickListener = object : ItemClickListener {
                override fun onClick() {
                    // The position is read when the tap happens, while uri was fixed when this
                    // cell was bound.
                    updateSelection(holder.bindingAdapterPosition, uri)
                    onItemSelected(uri)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            return PhotoViewHolder.create(parent)
        }

        override fun getItemCount(): Int = cursor?.count ?: 0

        /**
         * The whole grid rebinds because the new cursor can differ in every row.
         */
        fun swapCursor(cursor: Cursor) {
            this.cursor = cursor
            notifyDataSetChanged()
        }

        fun selectPosition(position: Int) {
            updateSelection(position, uriAt(position))
        }

        override fun getBubbleText(context: Context, position: Int): String = ""

        override fun hasLabelAt(position: Int): Boolean = false
    }

    interface OnItemSelectListener {
        fun onItemSelected(uri: Uri?)
        fun onCreateCursorLoader2(id: Int, args: Bundle?): Loader<Cursor>
    }

    companion object {
        fun newInstance(): MediaStorePhotoSelectFragment = MediaStorePhotoSelectFragment()
    }
}
