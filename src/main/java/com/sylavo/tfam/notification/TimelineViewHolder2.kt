package com.sylavo.tfam.notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TimelineItemBinding
import timeline.Timeline

class TimelineViewHolder2(private val binding: TimelineItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    private var listener: TimelineClickListener? = null

    /**
     * With no listener set, clicks are ignored.
     */
    private fun onItemClick(timeline: Timeline) {
        listener?.onTimelineClick(timeline)
    }

    fun bind(timeline: Timeline) {
        // INVISIBLE keeps the indicator's space, so text does not shift between read and unread
        // rows.
        binding.unreadIndicator.visibility = if (timeline.read) View.INVISIBLE else View.VISIBLE
        binding.message.text = timeline.getMessage(itemView.context)
        binding.date.text = timeline.getDate(itemView.context)
        // Set on every bind so a recycled holder reports the timeline it currently shows.
        binding.root.setOnClickListener { this.onItemClick(timeline) }
    }

    fun setListener(listener: TimelineClickListener?) {
        this.listener = listener
    }

    companion object {
        fun create(parent: ViewGroup): TimelineViewHolder2 {
            val binding: TimelineItemBinding =
                TimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimelineViewHolder2(binding)
        }
    }

    interface TimelineClickListener {
        fun onTimelineClick(timeline: Timeline)
    }

}
