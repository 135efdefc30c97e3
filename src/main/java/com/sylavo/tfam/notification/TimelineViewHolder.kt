/*
 * Draws one Timeline row with an unread marker, message and date, and passes taps on the whole row
 * to a TimelineClickListener.
 */
package com.sylavo.tfam.notification

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TimelineItemBinding
import timeline.Timeline

internal class TimelineViewHolder(private val binding: TimelineItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private var listener: TimelineClickListener? = null

    fun bind(timeline: Timeline) {
        // INVISIBLE rather than GONE, so the marker keeps its layout space in both states.
        binding.unreadIndicator.visibility = if (timeline.read) View.INVISIBLE else View.VISIBLE
        binding.message.text = timeline.getMessage(binding.root.context)
        binding.date.text = timeline.getDate(binding.root.context)
        // Set again on every bind, so a recycled holder reports the timeline it shows now; the
        // listener is looked up at click time.
        binding.root.setOnClickListener {
            listener?.onTimelineClick(timeline)
        }
    }

    fun setListener(listener: TimelineClickListener?) {
        this.listener = listener
    }

    interface TimelineClickListener {

        fun onTimelineClick(timeline: Timeline)
    }
}
