package com.sylavo.tfam.notification

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import timeline.Timeline

class TimelineAdapter2 : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var timelines: ArrayList<Timeline> = ArrayList()
    private var listener: TimelineViewHolder2.TimelineClickListener? = null

    /**
     * Positions map one to one onto timelines; there are no header rows.
     */
    private fun toPosition(holderPosition: Int): Int {
        return holderPosition
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val timeline = timelines[toPosition(position)]
        (holder as TimelineViewHolder2).bind(timeline)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : RecyclerView.ViewHolder {
        // A holder keeps the listener it was created with, so a later setListener reaches only
        // holders created afterwards.
        return TimelineViewHolder2.create(parent).also {
            it.setListener(listener)
        }
    }

    fun setListener(listener: TimelineViewHolder2.TimelineClickListener?) {
        this.listener = listener
    }

    /**
     * The rows come from this adapter's own copy, so changes to the caller's list show only after
     * the next call.
     */
    fun setTimelines(timelines: ArrayList<Timeline>) {
        this.timelines.clear()
        this.timelines.addAll(timelines)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return timelines.size
    }

}
