/*
 * Shows a two-page calendar preview in a RecyclerView, with the front card at position 0 and the
 * back card at position 1. getItemViewType turns a position into a CardSide code, and
 * onCreateViewHolder picks the holder class from that code. onBindViewHolder fills that holder
 * from the shared calendarData and routes each image tap to the matching Callback method with its
 * PhotoSlot. Nothing is bound until setCalendarData is called, and taps are dropped until
 * setCallback is called.
 */
package com.sylavo.tfam.print2

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album2.CalendarData
import app.album2.PhotoSlot
import app.calendar.ui.FrontPhotoViewHolder
import app.calendar.ui.PhotoPairViewHolder

class PrintCalendarAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        // Position 1 shows the back of the calendar, every other position the front.
        private val sideForPosition = { position: Int ->
            when (position) {
                1 -> CardSide.BACK
                else -> CardSide.FRONT
            }
        }
    }

    /**
     * Receives the PhotoSlot behind a tapped image, where First is the left image and Second is
     * the right image on each side.
     */
    interface Callback {
        fun onFrontFirstSelected(slot: PhotoSlot)
        fun onFrontSecondSelected(slot: PhotoSlot)
        fun onBackFirstSelected(slot: PhotoSlot)
        fun onBackSecondSelected(slot: PhotoSlot)
    }

    private var calendarData: CalendarData? = null
    private var callback: Callback? = null

    private fun onFrontFirstClick(calendarData: CalendarData, v: View) {
        callback?.onFrontFirstSelected(calendarData.frontLeft)
    }

    private fun onFrontSecondClick(calendarData: CalendarData, v: View) {
        callback?.onFrontSecondSelected(calendarData.frontRight)
    }

    private fun onBackFirstClick(calendarData: CalendarData, v: View) {
        callback?.onBackFirstSelected(calendarData.backLeft)
    }

    private fun onBackSecondClick(calendarData: CalendarData, v: View) {
        callback?.onBackSecondSelected(calendarData.backRight)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (CardSide.fromCode(getItemViewType(position))) {

            CardSide.FRONT -> {
                // This cast holds because onCreateViewHolder returns a FrontPhotoViewHolder for
                // the same FRONT code that this position maps to.
                val frontHolder = holder as FrontPhotoViewHolder
                // With no data yet the holder is left unbound. The listeners below capture this
                // snapshot, so new data reaches them only through the rebind that setCalendarData
                // triggers.
                val calendarData = calendarData ?: return
                frontHolder.binding.frontLeftImage.setOnClickListener { v: View ->
                    onFrontFirstClick(calendarData, v)
                }
                frontHolder.binding.frontRightImage.setOnClickListener { v: View ->
                    onFrontSecondClick(calendarData, v)
                }
                frontHolder.bind(
                    calendarData.calendarDate,
                    calendarData.frontLeft.url,
                    calendarData.frontRight.url,
                )
            }

            CardSide.BACK -> {
                val backHolder = holder as PhotoPairViewHolder
                val calendarData = calendarData ?: return
                backHolder.binding.backLeftImage.setOnClickListener { v: View ->
                    onBackFirstClick(calendarData, v)
                }
                backHolder.binding.backRightImage.setOnClickListener { v: View ->
                    onBackSecondClick(calendarData, v)
                }
                backHolder.bind(
                    calendarData.calendarDate,
                    calendarData.backLeft.url,
                    calendarData.backRight.url,
                    calendarData.calendarBackText,
                    calendarData.childrenInfo,
                )
            }
        }
    }

    /**
     * For example, viewType 1 decodes to BACK and yields a PhotoPairViewHolder, while a code other
     * than 0 or 1 makes fromCode throw.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (CardSide.fromCode(viewType)) {
            CardSide.FRONT -> FrontPhotoViewHolder.create(parent)
            CardSide.BACK -> PhotoPairViewHolder.create(parent)
        }
    }

    fun setCalendarData(calendarData: CalendarData) {
        this.calendarData = calendarData
        // Rebinds both pages so the images, texts and click listeners all switch to the new data.
        notifyDataSetChanged()
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * The count is fixed at two pages, front and back, whether or not data has been set.
     */
    override fun getItemCount(): Int {
        return 2
    }

    /**
     * Position 0 gives code 0 (FRONT) and position 1 gives code 1 (BACK).
     */
    override fun getItemViewType(position: Int): Int {
        return sideForPosition(position).code
    }
}
