/*
 * Binds one store section to its header texts, a grid of tiles and an optional button. bind hides
 * empty texts and puts the rows into a new TileAdapter. It picks a GridLayoutManager span count
 * from the section's type string. It wires the secondary button so a click calls the button
 * listener with that button's content path.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ButtonTextRecyclerBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson

/**
 * [SectionViewHolder] shows a section's title, description, a grid of its rows and an
 * optional button.
 */
class SectionViewHolder(
    private val binding: ButtonTextRecyclerBinding,
    private val itemClickListener: ItemClickListener,
    private val buttonClickListener: ButtonClickListener,
) : RecyclerView.ViewHolder(
    binding.root
) {

    companion object Factory {
        fun create(
            parent: ViewGroup,
            itemClickListener: ItemClickListener,
            buttonClickListener: ButtonClickListener,
        ): SectionViewHolder {
            val binding = ButtonTextRecyclerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SectionViewHolder(binding, itemClickListener, buttonClickListener)
        }
    }

    fun bind(section: StoreJson.Section) {
        val subTitleText = section.title
        val type = section.type
        val rows = section.rows
        val context = itemView.context

        if (subTitleText.isNullOrEmpty()) {
            binding.subtitle.visibility = View.GONE
        } else {
            binding.subtitle.visibility = View.VISIBLE
            binding.subtitle.text = subTitleText
        }
        // The description is written even when empty, and its visibility is decided afterwards,
        // whereas the subtitle text is written only when it is shown.
        binding.sectionDescription.text = section.description
        if (section.description.isNullOrEmpty()) {
            binding.sectionDescription.visibility = View.GONE
        } else {
            binding.sectionDescription.visibility = View.VISIBLE
        }

        // Add the rows
        val recyclerView = binding.list
        // A fresh adapter on each bind keeps a recycled holder's previous rows out of the grid.
        val adapter = TileAdapter()
        adapter.setRows(rows)
        adapter.setClickListener(itemClickListener)
        recyclerView.adapter = adapter

        // Based on the type choose the grid layout
        val layoutManager =
            when (type) {
                "1column" -> {
                    GridLayoutManager(context, context.resources.getInteger(R.integer.store_section_1column_span))
                }
                "2column" -> {
                    GridLayoutManager(context, context.resources.getInteger(R.integer.store_section_2column_span))
                }
                "3column" -> {
                    GridLayoutManager(context, context.resources.getInteger(R.integer.store_section_3column_span))
                }
                else -> null
            }

        recyclerView.layoutManager = layoutManager
        // Tells RecyclerView that changes to the adapter's items do not change the list's own
        // size, so it can skip measuring itself again on item updates.
        recyclerView.setHasFixedSize(true)


        // Set the button text
        if (section.secondaryButton == null) {
            binding.button.visibility = View.GONE
        } else {
            binding.button.visibility = View.VISIBLE

            // These reads sit in the branch where secondaryButton is not null, and the click
            // lambda captures this contentPath value rather than the section.
            val revealText: String? = section.secondaryButton.text
            val contentPath = section.secondaryButton.contentPath

            binding.button.text = revealText
            binding.button.setOnClickListener { buttonClickListener.onButtonClick(contentPath) }
        }
    }
}
