/*
 * A RecyclerView holder for a print preview item: two photos, a divider tinted with the month's
 * color, and two lines of text the caller has already formatted. bind sets the divider color from
 * the date's month, loads both photos through loadImage, and writes dateText at the bottom and
 * childrenInfo at the top.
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
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.PrintPreviewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.time.LocalDate

/**
 * 2장의 사진을 보여주는 사진 리스트 아이템뷰홀더
 */
class PhotoPairViewHolder(val binding: PrintPreviewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): PhotoPairViewHolder {
            return PhotoPairViewHolder(
                PrintPreviewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Only itemDate.monthValue (1 to 12) is used, for the divider color; the texts are shown as
     * given.
     */
    fun bind(
        itemDate: LocalDate,
        leftImageUrl: String,
        rightImageUrl: String,
        dateText: String,
        childrenInfo: String
    ) {
        applyMonthColor(itemDate.monthValue)
        loadLeftImage(leftImageUrl)
        loadRightImage(rightImageUrl)
        binding.previewTextBottom.text = dateText
        binding.previewTextTop.text = childrenInfo
    }

    private fun applyMonthColor(month: Int) {
        binding.divider.setBackgroundColor(CropIntents.getCalendarColor(month))
    }

    private fun loadLeftImage(url: String) {
        loadImage(url, binding.backLeftImage, binding.noPhotoTextLeft)
    }

    private fun loadRightImage(url: String) {
        loadImage(url, binding.backRightImage, binding.noPhotoTextRight)
    }

    /**
     * Every non-empty URL goes through PhotoRequests.createRequest, with no check for the URL kind
     * as in FrontPhotoViewHolder. The transparent drawable shows while the image loads, and the
     * error sample shows if the load fails.
     */
    private fun loadImage(url: String, imageView: ImageView, noPhotoText: TextView) {
        if (url.isNotEmpty()) {
            noPhotoText.visibility = View.GONE
            Glide.with(binding.root)
                .load(PhotoRequests.createRequest(imageView.context, url))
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
        noPhotoText.visibility = View.VISIBLE
        // Cancels any pending Glide load on this recycled view before the transparent drawable is
        // set, so a stale image cannot replace it.
        Glide.with(binding.root).clear(imageView)
        imageView.setImageResource(R.drawable.ic_transparent)
    }
}
