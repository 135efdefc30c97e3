/*
 * A RecyclerView holder for a calendar front preview: two photos, a year-and-month label and a
 * month calendar, tinted with a color for that month. bind takes only the year and month from the
 * date. It colors the overlay and cut-out through CropIntents, loads each photo through loadImage,
 * then sets the label and the calendar. An empty URL shows the matching no-photo text instead of
 * an image.
 */
package app.calendar.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import app.network.CropIntents
import app.network.ImageUtils
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.CalendarPreviewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.time.LocalDate

/**
 * 2장의 사진과 달력을 보여주는 뷰홀더
 */
class FrontPhotoViewHolder(val binding: CalendarPreviewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the holder's view itself.
         */
        fun create(parent: ViewGroup): FrontPhotoViewHolder {
            return FrontPhotoViewHolder(
                CalendarPreviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * The day of itemDate is unused; monthValue runs from 1 to 12 and drives both the color and
     * the calendar grid.
     */
    fun bind(itemDate: LocalDate, leftImageUrl: String, rightImageUrl: String) {
        applyMonthColor(itemDate.monthValue)
        loadFrontLeftImage(leftImageUrl)
        loadFrontRightImage(rightImageUrl)
        binding.preview.text =
            CropIntents.buildDayLabel(itemDate.year, itemDate.monthValue)
        binding.calendar.setYearMonth(itemDate.year, itemDate.monthValue)
    }

    private fun applyMonthColor(month: Int) {
        val color = CropIntents.getCalendarColor(month)
        binding.overlay.setBackgroundColor(color)
        binding.cutOut.setBgColor(color)
    }

    private fun loadFrontLeftImage(url: String) {
        loadImage(url, binding.frontLeftImage, binding.noPhotoTextLeft)
    }

    private fun loadFrontRightImage(url: String) {
        loadImage(url, binding.frontRightImage, binding.noPhotoTextRight)
    }

    /**
     * A non-empty URL hides the no-photo text and loads with no animation. URLs that
     * ImageUtils.isHttpUrl accepts go through PhotoRequests.createRequest; any other string goes
     * to Glide unchanged as the model. The transparent drawable shows while the image loads, and
     * the error sample shows if the load fails.
     */
    private fun loadImage(url: String, imageView: ImageView, noPhotoText: TextView) {
        if (url.isNotEmpty()) {
            noPhotoText.visibility = View.GONE
            val model = if (ImageUtils.isHttpUrl(url)) {
                PhotoRequests.createRequest(imageView.context, url)
            } else {
                url
            }
            Glide.with(binding.root)
                .load(model)
                .apply(
                    RequestOptions()
                        .dontAnimate()
                        .placeholder(R.drawable.ic_transparent)
                        .error(R.drawable.error_place_holder_sample_item)
                )
                .into(imageView)
            // Returns early so the empty-URL reset below does not undo the load that was just
            // started.
            return
        }

        // For an empty URL the no-photo text shows. Clearing cancels any earlier Glide request on
        // this recycled view, so an image from a previous bind cannot land here after the reset.
        noPhotoText.visibility = View.VISIBLE
        Glide.with(binding.root).clear(imageView)
        imageView.setImageResource(R.drawable.ic_transparent)
    }
}
