/*
 * Backs a RecyclerView with its own copy of a Timeline list and binds each position to a
 * TimelineViewHolder built on TimelineItemBinding.
 */
package com.sylavo.tfam.notification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TimelineItemBinding
import timeline.Timeline

internal class TimelineAdapter : RecyclerView.Adapter<TimelineViewHolder>() {

    /**
     * Read only when a holder is created, so changing it later does not reach holders that already
     * exist.
     */
    var listener: TimelineViewHolder.TimelineClickListener? = null

    private val timelines = ArrayList<Timeline>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        val binding = TimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TimelineViewHolder(
            binding
        ).also { it.setListener(listener) }
    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        holder.bind(timelines[position])
    }

    override fun getItemCount(): Int = timelines.size

    /**
     * Copies the given list, so later changes to the caller's list show only after another call;
     * every call redraws all rows.
     */
    fun setTimelines(timelines: ArrayList<Timeline>) {
        this.timelines.clear()
        this.timelines.addAll(timelines)
        this.notifyDataSetChanged()
    }
}
