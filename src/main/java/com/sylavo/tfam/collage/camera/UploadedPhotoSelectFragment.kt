/*
 * Shows photos from rows of a cursor supplied by the host in a fast-scrolling grid, and reports
 * taps with both the photo id and its URI string. The host context must implement
 * OnPhotoSelectListener, which onAttach stores. onViewCreated starts loader 0, whose
 * onCreateLoader asks the host for the loader, and onLoadFinished passes each cursor to the
 * adapter. The adapter reads the photo_id and photo_uri columns for each row and keeps one
 * selected position, matched by URI string.
 */
package com.sylavo.tfam.collage.camera

import android.content.Context
import android.database.Cursor
import android.os.Bundle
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

class UploadedPhotoSelectFragment : Fragment(), LoaderManager.LoaderCallbacks<Cursor> {
    private lateinit var onPhotoSelectListener: OnPhotoSelectListener
    private var _binding: FastScrollBinding? = null
    /**
     * Set in onCreateView and cleared in onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!

    private val adapter = object : UploadedAdapter() {
        override fun onPhotoSelected(photoId: Int, photoUri: String?) {
            onPhotoSelectListener.onPhotoSelected(photoId, photoUri)
        }
    }

    /**
     * Resets are ignored, so the adapter keeps its last cursor.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) = Unit

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        adapter.swapCursor(data)
    }

    fun scrollToPosition(position: Int) {
        // Places the item at the top edge of the grid with zero offset, then marks it selected
        // without notifying the host.
        val layoutManager = binding.recyclerView.layoutManager as GridLayoutManager
        layoutManager.scrollToPositionWithOffset(position, 0)
        adapter.selectPosition(position)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails with ClassCastException unless the host implements the interface. onCreateLoader
        // depends on this having already run.
        onPhotoSelectListener = (context as OnPhotoSelectListener)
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

        // When a loader with id 0 already exists, initLoader reuses it instead of creating a new
        // one.
        LoaderManager.getInstance(this).initLoader(0, null, this)
        binding.recyclerView.run {
            setHasFixedSize(true)
            layoutManager = GridLayoutManager(
                context, resources.getInteger(R.integer.photo_grid_cols)
            )
            addItemDecoration(GridSpacingDecoration(requireContext()))
            adapter = this@UploadedPhotoSelectFragment.adapter
        }
        binding.fastScroller.setRecyclerView(binding.recyclerView)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        return onPhotoSelectListener.onCreateCursorLoader(id, args)
    }

    private abstract class UploadedAdapter : RecyclerView.Adapter<PhotoViewHolder>(),
        FammFastScroller.FastScrollAdapter {
        protected abstract fun onPhotoSelected(photoId: Int, photoUri: String?)
        private var cursor: Cursor? = null
        private var selectedPhotoUri: String? = null
        /**
         * -1 stands for no selection.
         */
        private var selectedPosition = -1

        /**
         * Returns -1 when there is no cursor or the position is out of range.
         * getColumnIndexOrThrow throws if the cursor has no photo_id column.
         */
        private fun photoIdAt(position: Int): Int {
            return if (cursor?.moveToPosition(position) == true) {
                cursor!!.getInt(cursor!!.getColumnIndexOrThrow("photo_id"))
            } else -1
        }

        /**
         * Same lookup for the photo_uri column, giving null where photoIdAt gives -1.
         */
        private fun photoUriAt(position: Int): String? {
            return if (cursor?.moveToPosition(position) == true) {
                cursor!!.getString(cursor!!.getColumnIndexOrThrow("photo_uri"))
            } else null
        }

        /**
         * The old and new positions both rebind, so PhotoViewHolder resets the previous cell to
         * full size and shrinks the new one.
         */
        private fun updateSelection(position: Int, photoUri: String?) {
            notifyItemChanged(selectedPosition)
            notifyItemChanged(position)
            selectedPosition = position
            selectedPhotoUri = photoUri
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            // These lookups move the shared cursor, so both values are read now and captured by
            // the click listener. A later tap then reports this row's data wherever the cursor has
            // moved since.
            val photoId = photoIdAt(position)
            val photoUri = photoUriAt(position)
            holder.bind(photoUri, selectedPhotoUri)
            holder.clickListener = object : ItemClickListener {
                override fun onClick() {
                    // Selection uses the holder's position at the moment of the tap.
                    updateSelection(holder.bindingAdapterPosition, photoUri)
                    onPhotoSelected(photoId, photoUri)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            return PhotoViewHolder.create(parent)
        }

        override fun getItemCount(): Int = cursor?.count ?: 0

        fun swapCursor(cursor: Cursor) {
            // Any row may differ in the new cursor, so the whole grid is rebound.
            this.cursor = cursor
            notifyDataSetChanged()
        }

        fun selectPosition(position: Int) {
            updateSelection(position, photoUriAt(position))
        }

        override fun getBubbleText(context: Context, position: Int): String = ""

        override fun hasLabelAt(position: Int): Boolean = false
    }

    interface OnPhotoSelectListener {
        fun onPhotoSelected(photoId: Int, photoUri: String?)
        fun onCreateCursorLoader(id: Int, args: Bundle?): Loader<Cursor>
    }

    companion object {
        fun newInstance(): UploadedPhotoSelectFragment = UploadedPhotoSelectFragment()
    }
}
