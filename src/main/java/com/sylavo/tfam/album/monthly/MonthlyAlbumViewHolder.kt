/*
 * Binds one month row of the album list, showing a thumbnail, the month title, photo and video
 * counts, and an age line for each kid as of that month. bind() picks how to load the thumbnail
 * from mediaType and then hands year, month and counts to bindMonthInfo(), which also attaches the
 * click listener. A tap goes through onMonthClicked() to the callback set by setItemCallback(), so
 * the callback must be set before the user can tap. Holders are built with Factory.create().
 */
package com.sylavo.tfam.album.monthly

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback.IntPairCallback
import app.cloud.FamilyManager
import app.cloud.TokensS3Source
import app.network.DateUtils
import com.bumptech.glide.signature.ObjectKey
import com.sylavo.tfam.kindred.PhotoRequests
import app.ui.binding.MonthlyAlbumItemBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.album.DateFormats
import java.time.YearMonth
import java.time.ZoneId

class MonthlyAlbumViewHolder(private val binding: MonthlyAlbumItemBinding) : RecyclerView.ViewHolder(binding.root) {

    private var itemCallback: IntPairCallback? = null

    /**
     * If year or month is null, nothing here runs, so a recycled holder keeps the title, counts,
     * click listener and kid text from its last row.
     */
    private fun bindMonthInfo(year: Int?, month: Int?, photoCount: Int, videoCount: Int) {
        if (year == null || month == null) {
            return
        }

        val context = binding.root.context
        binding.monthTitle.text = DateFormats.formatYearMonth(context, year, month)
        // Each count view is hidden when its count is zero or less, so a month with only videos
        // shows only the video line.
        if (photoCount > 0) {
            binding.photoCountText.visibility = View.VISIBLE
            binding.photoCountText.text = binding.root.context.getString(R.string.album_photo_count, photoCount)
        } else {
            binding.photoCountText.visibility = View.GONE
        }
        if (videoCount > 0) {
            binding.videoCountText.visibility = View.VISIBLE
            binding.videoCountText.text = binding.root.context.getString(R.string.album_video_count, videoCount)
        } else {
            binding.videoCountText.visibility = View.GONE
        }
        // The listener is set again on every bind so a recycled holder reports the month it now
        // shows.
        binding.itemLayout.setOnClickListener { view -> onMonthClicked(year, month, view) }

        // Describe each kid as of the start of the last day of this calendar month.
        FamilyManager.getInstance().info?.family?.kids?.let { kids ->
            val monthEnd = YearMonth.of(year, month).atEndOfMonth()
            // For month 4 this is the 30th at local midnight, in epoch seconds, so a kid's age is
            // measured against that moment.
            val refUtcSec = monthEnd.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
            val sb = StringBuilder()
            for (kid in kids) {
                val part = DateUtils.describeKidAgeLine(binding.root.context, kid, refUtcSec)
                if (!part.isNullOrBlank()) {
                    // Blank parts are skipped and a comma goes only between kept parts, so two
                    // kids give "A, B" with no stray separator.
                    if (sb.isNotEmpty()) sb.append(", ")
                    sb.append(part)
                }
            }
            // If FamilyManager has no kid list, this text is left as it was.
            binding.kidsDescription.text = sb.toString()
        }
    }

    /**
     * The stored reference goes through presignUrl(); bind() treats an empty result as having
     * nothing to load.
     */
    private fun resolveThumbnailUrl(imageUrl: String): String {
        return TokensS3Source.getInstance().presignUrl(binding.root.context, imageUrl)
    }

    // Loads the resolved URL but caches it under the stable object name.
    private class MonthlyThumbnailKey(url: String, private val key: String) : GlideUrl(url) {
        /**
         * Since the cache key is the stored reference and not the resolved URL, a new resolved URL
         * for the same object hits the same disk entry.
         */
        override fun getCacheKey(): String {
            return key
        }
    }

    /**
     * Only mediaType 0 and 1 load anything; any other value leaves the thumbnail as it was.
     */
    fun bind(viewData: MonthlyAlbumViewModel.ViewData) {
        val imageUrl = viewData.imageUrl ?: ""
        // RESOURCE keeps only the decoded result on disk, and the ObjectKey signature makes the
        // context object part of each cache key.
        val options = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .signature(ObjectKey(binding.root.context))
                .placeholder(R.drawable.ic_album_placeholder)

        when (viewData.mediaType) {
            0 -> {
                Glide.with(binding.root.context)
                        .load(PhotoRequests.createRequest(binding.root.context, imageUrl))
                        .apply(options)
                        .into(binding.thumbnail)
            }
            1 -> {
                val url = resolveThumbnailUrl(imageUrl)
                if (TextUtils.isEmpty(url)) {
                    // Clearing first stops an earlier request on this recycled view from filling
                    // it after the gray fill is set.
                    Glide.with(binding.root.context).clear(binding.thumbnail)
                    binding.thumbnail.setImageDrawable(ColorDrawable(Color.GRAY))
                } else {
                    Glide.with(binding.root.context)
                            .load(MonthlyThumbnailKey(url, imageUrl))
                            .apply(options)
                            .into(binding.thumbnail)
                }
            }
        }

        // Missing counts become 0, which hides their text views.
        bindMonthInfo(viewData.year, viewData.month, viewData.photoCount ?: 0, viewData.videoCount
                ?: 0)
    }

    fun setItemCallback(itemCallback: IntPairCallback) {
        this.itemCallback = itemCallback
    }

    /**
     * Passes nothing on if year or month is null or if no callback has been set.
     */
    private fun onMonthClicked(year: Int?, month: Int?, view: View?) {
        itemCallback?.onChanged(year ?: return, month ?: return)
    }

    companion object Factory {
        /**
         * The item is inflated without attaching it to the parent, since RecyclerView attaches it
         * itself.
         */
        fun create(parent: ViewGroup): MonthlyAlbumViewHolder {
            val binding = MonthlyAlbumItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MonthlyAlbumViewHolder(binding)
        }
    }
}
