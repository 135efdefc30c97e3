/*
 * Adapter that shows StoreJson.Row items in ItemIconBinding views, each with optional texts and an
 * image loaded through Glide. setRows replaces the whole list and refreshes every item. A click on
 * an item goes to whichever listener setClickListener stored, looked up when the click happens. A
 * listener set after binding therefore still receives clicks.
 */
package app.feed

import com.bumptech.glide.request.RequestOptions
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemIconBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson

class RowPagerAdapter : RecyclerView.Adapter<RowPagerAdapter.RowViewHolder>() {
    private var clickListener: ItemClickListener? = null
    /**
     * setRows copies the given items, so later changes to the caller's list show only after
     * setRows is called again.
     */
    private val rows = ArrayList<StoreJson.Row>()

    fun setRows(items: List<StoreJson.Row>) {
        rows.clear()
        rows.addAll(items)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ItemClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        return RowViewHolder(
            ItemIconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val row = rows[position]

        // The lambda captures this row, so a click reports the row bound at that position and not
        // a later lookup by index.
        holder.itemView.setOnClickListener { clickListener?.onItemClick(row) }
        holder.bind(row)
    }

    override fun getItemCount(): Int = rows.size

    inner class RowViewHolder(private val binding: ItemIconBinding) :
        RecyclerView.ViewHolder(
            binding.root
        ) {
        fun bind(row: StoreJson.Row) {
            // Row.title fills the subtitle view and Row.description fills the title view.
            val subtitle = row.title
            val title = row.description
            val image = row.imageUrl
            val context = binding.root.context

            // Handle null / empty text
            if (subtitle.isNullOrEmpty()) {
                binding.subtitleText.visibility = View.GONE
            } else {
                binding.subtitleText.visibility = View.VISIBLE
                binding.subtitleText.text = subtitle
            }
            if (title.isNullOrEmpty()) {
                binding.titleText.visibility = View.GONE
            } else {
                binding.titleText.visibility = View.VISIBLE
                binding.titleText.text = title
            }
            // Handle image URL
            if (image.isNotEmpty()) {
                val options = RequestOptions()
                options.centerCrop()
                // RESOURCE keeps only the decoded, transformed image in the disk cache, not the
                // original download.
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                options.placeholder(R.drawable.famm_photo_placeholder)
                Glide.with(context)
                    .load(image)
                    .apply(options)
                    .into(binding.image)
            } else {
                // Clearing cancels any load still running for this view and empties the image, so
                // a recycled view does not keep the previous row's picture.
                Glide.with(context).clear(binding.image)
            }
        }
    }
}
