/*
 * Provides a photo grid that subclasses fill from their own data source: each one supplies a
 * CursorLoader, an adapter, and a reaction to a selected photo. After the view is created, the
 * adapter gets a click listener and is attached to recyclerView, with spacing and a fast scroller.
 * Once the activity is created, loader 1 is started, and each finished cursor goes to the adapter.
 * A click marks the position as selected in the adapter and then calls onPhotoSelected.
 */
package com.sylavo.tfam.print2.edit

import android.database.Cursor
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.LoaderManager
import android.support.v4.content.CursorLoader
import android.support.v4.content.Loader
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sylavo.tfam.R
import com.sylavo.tfam.recyclerview.SpacingItemDecoration
import kotlinx.android.synthetic.main.fragment_select_photos.*

abstract class SelectPhotosFragment: Fragment() {

    private val loaderCallbacks = object : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = createLoader()

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
            // Drops results delivered while the fragment has no activity, so the adapter is not
            // touched after detaching.
            if (activity == null) {
                return
            }
            adapter.setCursor(data)
        }

        // Nothing is cleared here, so the adapter keeps whatever cursor it last received.
        override fun onLoaderReset(loader: Loader<Cursor>) {

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_select_photos, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection is set before onPhotoSelected runs, so the subclass's listener sees the
        // grid already updated.
        adapter.setOnPhotoClickListener(object:SelectPhotosAdapter.OnPhotoClickListener{
            override fun onPhotoClick(photo: SelectPhotosAdapter.PhotoItem, position: Int) {
                adapter.setSelectedPosition(position)
                this@SelectPhotosFragment.onPhotoSelected(photo)
            }
        })
        recyclerView.adapter = adapter
        recyclerView.apply {
            addItemDecoration(SpacingItemDecoration(this@SelectPhotosFragment.context))
        }
        fastScroller.setRecyclerView(recyclerView)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loaderManager.run {
            // initLoader reuses an existing loader with id 1, so a recreated view receives the
            // last cursor again without a new query.
            initLoader(1, null, loaderCallbacks)
        }
    }

    fun setSelectedHashes(hashList: List<String>) {
        adapter.setSelectedHashes(hashList)
    }

    fun scrollToPosition(position: Int) {
        // Scrolling only happens with a GridLayoutManager, placing position at the top with no
        // offset; the selection is set in every case.
        recyclerView.layoutManager?.let {
            (it as? GridLayoutManager)?.scrollToPositionWithOffset(position, 0)
        }
        adapter.setSelectedPosition(position)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Created on first use by whichever of onViewCreated, onLoadFinished or the public methods
    // comes first. createAdapter therefore runs once per fragment instance.
    private val adapter by lazy { createAdapter() }

    abstract fun onPhotoSelected(photo: SelectPhotosAdapter.PhotoItem)

    abstract fun createAdapter(): SelectPhotosAdapter

    abstract fun createLoader(): CursorLoader

    companion object
}
