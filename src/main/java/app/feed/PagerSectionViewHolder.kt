/*
 * Shows a store section's rows in a ViewPager2. bind builds a fresh RowPagerAdapter, fills it with
 * the section's rows and passes clicks through to the listener given at construction. It then sets
 * a margin transformer that spaces the pages.
 */
package app.feed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import app.ui.binding.PagerLayoutBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson

/**
 * [PagerSectionViewHolder] shows the rows of a section in a pager.
 */
class PagerSectionViewHolder(
    private val binding: PagerLayoutBinding,
    private val listener: ItemClickListener
) : RecyclerView.ViewHolder(
    binding.root
) {

    /**
     * Inflates without attaching to the parent, because RecyclerView adds the holder's view
     * itself.
     */
    companion object Factory {
        fun create(parent: ViewGroup, listener: ItemClickListener): PagerSectionViewHolder {
            val binding = PagerLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return PagerSectionViewHolder(binding, listener)
        }
    }

    fun bind(section: StoreJson.Section) {
        val rows = section.rows

        // A new adapter is made on every bind, so the rows of a recycled holder's earlier section
        // are dropped.
        val adapter = RowPagerAdapter()
        val pager = binding.pager
        adapter.setRows(section.rows)
        adapter.setClickListener(listener)
        pager.adapter = adapter
        // Keeps every page laid out; ViewPager2 rejects 0, so the limit is at least 1.
        pager.offscreenPageLimit = rows.size.coerceAtLeast(1)

        // Set the transformation
        val transformer = CompositePageTransformer()
        // This dimension, in pixels, is the gap that MarginPageTransformer puts between
        // neighbouring pages.
        val nextItemVisiblePx = pager.context.resources.getDimensionPixelSize(R.dimen.store_carousel_page_margin)
        transformer.addTransformer(MarginPageTransformer(nextItemVisiblePx))
        pager.setPageTransformer(transformer)
    }
}
