/*
 * Shows a fixed two-item preview: position 0 is a left holder bound to the whole ViewData, and
 * position 1 is a right holder bound only to its albumData. getItemViewType turns each position
 * into a Side value, and both onCreateViewHolder and onBindViewHolder decode that value to choose
 * and cast the holder. setViewData replaces the one shared ViewData and rebinds both items; while
 * it is null, holders are created but left unbound.
 */
package app.calendar.preview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.CalendarAlbumMapper.ViewData
import app.album2.AlbumLeftViewHolder
import app.album2.AlbumLeftViewHolder.AlbumLeftViewHolderListener
import app.album2.AlbumRightViewHolder
import app.album2.AlbumViewHolder
import app.album2.AlbumViewHolder.PhotoClickListener

class CalendarPreviewAdapter(
    private val photoClickListener: PhotoClickListener,
    private val calendarClickListener: AlbumLeftViewHolderListener
) : RecyclerView.Adapter<AlbumViewHolder>() {

    private var viewData: ViewData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        // fromValue throws on an unknown viewType, but getItemViewType only yields 0 or 1.
        return when (Side.fromValue(viewType)) {
            Side.LEFT -> AlbumLeftViewHolder.create(parent).apply {
                setListener(photoClickListener)
                setListener(calendarClickListener)
            }

            Side.RIGHT -> AlbumRightViewHolder.create(parent).apply {
                setListener(photoClickListener)
            }
        }
    }

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        when (Side.fromValue(getItemViewType(position))) {
            Side.LEFT -> {
                // The cast holds because the same position-derived view type chose this holder
                // class at creation.
                val leftHolder = holder as AlbumLeftViewHolder
                val data = viewData
                data?.let { leftHolder.bind(it) }
            }

            Side.RIGHT -> {
                val rightHolder = holder as AlbumRightViewHolder
                val data = viewData
                data?.let { rightHolder.bind(it.albumData) }
            }
        }
    }

    /**
     * The count stays 2 even while viewData is null; binding then does nothing.
     */
    override fun getItemCount(): Int = 2

    override fun getItemViewType(position: Int): Int {
        return sideOf(position).value
    }

    fun setViewData(data: ViewData?) {
        viewData = data
        // Both items depend on the single ViewData, so the whole set is refreshed.
        notifyDataSetChanged()
    }

    private fun sideOf(position: Int): Side {
        // Every position other than 1, including 0, maps to LEFT.
        return if (position == 1) Side.RIGHT else Side.LEFT
    }

    companion object {
    }
}
