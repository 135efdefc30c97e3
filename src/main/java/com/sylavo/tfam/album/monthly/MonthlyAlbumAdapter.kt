/*
 * Feeds the monthly album RecyclerView: adapter position 0 is always the filter row and positions
 * from 1 map to rows[position - 1], so the list has one more entry than rows, or two (filter plus
 * empty placeholder) when rows is empty. Each row's viewType picks header (-1), item (any other
 * number) or unknown (null), and that choice drives both getItemViewType and onBindViewHolder
 * through rowTypeAt. It also serves fast-scroll bubble labels, cached per position until setRows
 * replaces the data.
 */
package com.sylavo.tfam.album.monthly

import app.callback.IntPairCallback
import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.album.DateFormats
import com.sylavo.tfam.album.EmptyViewHolder
import com.sylavo.tfam.recyclerview.FammFastScroller

class MonthlyAlbumAdapter constructor(
    val filterListener: OnFilterClickListener,
    private val callback: IntPairCallback,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), FammFastScroller.FastScrollAdapter {

    interface OnFilterClickListener {
        fun onFilterClick(view: View)
    }

    /**
     * Stays null until the fragment pushes a filter, and until then the filter row is left
     * unbound. Setting it does not notify, so the label changes only on the next bind of position
     * 0.
     */
    private var selectedFilter: FilterType? = null
    private val rows = mutableListOf<MonthlyAlbumViewModel.ViewData>()
    /**
     * Bubble labels keyed by adapter position; cleared in setRows because the same positions then
     * point at new rows.
     */
    private val labelCache = SparseArray<String>()

    fun setSelectedFilter(filterType: FilterType) {
        selectedFilter = filterType
    }

    fun setRows(rows: List<MonthlyAlbumViewModel.ViewData>) {
        this.rows.clear()
        this.rows.addAll(rows)
        labelCache.clear()
        notifyDataSetChanged()
    }

    override fun getBubbleText(context: Context, position: Int): String {
        val cachedText = labelCache[position]
        if (null != cachedText && cachedText.isNotBlank()) {
            return cachedText
        }

        var label = ""
        // Position 0 (the filter row) gets an empty label and nothing is cached. Empty labels are
        // cached, but the check above skips blank entries, so they are rebuilt on each call.
        if (rows.size > 0 && position > 0) {
            val row = rows[toRowIndex(position)]
            val year = row.year ?: 0
            val month = row.month ?: 0
            if (0 != year) {
                // A year with month 0 shows only the year; a year of 0 or null gives an empty
                // label.
                label = if (0 == month) {
                    year.toString()
                } else {
                    DateFormats.formatYearMonth(context, year, month)
                }
            }

            labelCache.put(position, label)
        }

        return label
    }

    override fun hasLabelAt(position: Int): Boolean {
        return position != 0
    }
    
    /**
     * With rows empty, position 1 is the EMPTY placeholder; otherwise, e.g. with 3 rows, position
     * 3 reads rows[2].
     */
    private fun rowTypeAt(position: Int): MonthlyRowType {
        return when (position) {
            0 -> MonthlyRowType.FILTER
            1 -> {
                if (0 == rows.size) {
                    MonthlyRowType.EMPTY
                } else {
                    when (rows[toRowIndex(position)].viewType) {
                        null -> MonthlyRowType.UNKNOWN
                        -1 -> MonthlyRowType.HEADER
                        else -> MonthlyRowType.ITEM
                    }
                }
            }
            else -> {
                when (rows[toRowIndex(position)].viewType) {
                    null -> MonthlyRowType.UNKNOWN
                    -1 -> MonthlyRowType.HEADER
                    else -> MonthlyRowType.ITEM
                }
            }
        }
    }

    private fun toRowIndex(position: Int): Int {
        return position - 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rowTypeAt(position)) {
            MonthlyRowType.FILTER -> {
                val currentFilter = selectedFilter ?: return
                (holder as FilterViewHolder).bind(currentFilter)
            }
            MonthlyRowType.HEADER -> {
                if (rows.isEmpty()) {
                    return
                }
                val row = rows[toRowIndex(position)]
                val headerHolder = holder as HeaderViewHolder
                headerHolder.bindTitle(row.year)
            }
            MonthlyRowType.ITEM -> {
                if (rows.isEmpty()) {
                    return
                }

                val row = rows[toRowIndex(position)]
                val itemHolder = holder as MonthlyAlbumViewHolder
                itemHolder.bind(row)
                // The callback is set on every bind, so a recycled holder carries this adapter's
                // callback.
                itemHolder.setItemCallback(callback)
            }
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any row type other than these four throws.
        return when (MonthlyRowType.fromValue(viewType)) {
            MonthlyRowType.EMPTY -> EmptyViewHolder.create(parent)
            MonthlyRowType.HEADER -> HeaderViewHolder.create(parent)
            MonthlyRowType.FILTER -> {
                FilterViewHolder.create(parent)
                    .apply {
                        setClickListener(object: FilterViewHolder.OnItemClickListener {
                            override fun onClick(view: View) {
                                filterListener.onFilterClick(view)
                            }
                        })
                    }
            }
            MonthlyRowType.ITEM -> MonthlyAlbumViewHolder.Factory.create(parent)
            else -> throw IllegalStateException("illegal state because viewType is $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        return rowTypeAt(position).value
    }

    override fun getItemCount(): Int {
        return if (0 == rows.size) {
            2  // Filter and Empty
        } else {
            rows.size + 1
        }
    }
}
