/*
 * Adapter that shows StoreJson.Row items as grid tiles with optional texts and a Glide image whose
 * ratio depends on the row's aspect. setRows replaces all rows and refreshes the list. Each bind
 * turns the adapter position into a row index through resolvePosition and binds the tile. It then
 * attaches a click handler that reports the row to the listener current when the click happens.
 */
package app.feed

import com.bumptech.glide.request.RequestOptions
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderBinding
import com.bumptech.glide.Glide
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson

class TileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var clickListener: ItemClickListener? = null
    private val rows = ArrayList<StoreJson.Row>()

    fun setRows(items: List<StoreJson.Row>) {
        rows.clear()
        rows.addAll(items)
        notifyDataSetChanged()
    }

    fun setClickListener(listener: ItemClickListener) {
        clickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TileViewHolder {
        return TileViewHolder(
            ItemHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * onCreateViewHolder only ever creates a TileViewHolder, which is why the cast below holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val actualPosition = resolvePosition(position)
        val row = rows[actualPosition]

        (holder as TileViewHolder).bind(row)
        // Add a click listener
        holder.binding.root.setOnClickListener { clickListener?.onItemClick(row) }
    }

    override fun getItemCount(): Int = rows.size

    /**
     * Returns the index in [rows] for the [RecyclerView] item [position], which is
     * currently the position itself.
     */
    private fun resolvePosition(position: Int): Int {
        return position
    }

    inner class TileViewHolder(val binding: ItemHeaderBinding) : RecyclerView.ViewHolder(
        binding.root
    ) {
        // The layout's own ratio, restored for a tile that is not wide.
        private val defaultRatio = (binding.image.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio

        /**
         * Copies the layout's current constraints, changes only the image ratio and applies them
         * again. A row with aspect "wide" gets "h,16:9", so a 320 px wide image becomes 180 px
         * tall. Any other aspect gets defaultRatio back, so a recycled wide tile does not stay
         * wide.
         */
        private fun loadTile(view: View, context: Context, image: String, aspect: String) {
            // The binding's root must be a ConstraintLayout, or this cast throws
            // ClassCastException.
            val layout = (view as ConstraintLayout)
            // Uses the aspect to adjust the image tile
            val constraintSet = ConstraintSet()
            constraintSet.clone(layout)
            constraintSet.setDimensionRatio(R.id.gridItemImage, if (aspect == "wide") "h,16:9" else defaultRatio)
            constraintSet.applyTo(layout)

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
        }

        fun bind(row: StoreJson.Row) {
            // As in RowPagerAdapter, the row's title fills the subtitle view and its description
            // fills the title view.
            val subtitle = row.title
            val title = row.description
            val image = row.imageUrl
            val aspect = row.aspect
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
                loadTile(binding.root, context, image, aspect)
            } else {
                // Clearing cancels any load still running for an earlier row and empties the
                // image; the tile's ratio is left as it was.
                Glide.with(context).clear(binding.image)
            }
        }
    }
}
