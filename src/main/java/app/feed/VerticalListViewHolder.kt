/*
 * Renders a vertical list section as an optional heading above a nested, vertically scrolling
 * RecyclerView of the section's rows. Each bind builds a new ArticleAdapter filled with those rows
 * and wired to the item listener passed in through create, then sets a fresh LinearLayoutManager.
 */
package app.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.StoreJson.Section
import app.ui.binding.ConstraintTextRecyclerBinding

class VerticalListViewHolder(
    private val binding: ConstraintTextRecyclerBinding,
    private val itemClickListener: ItemClickListener
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(section: Section) {
        val title = section.title
        if (title.isNullOrEmpty()) {
            binding.text.visibility = View.GONE
        } else {
            binding.text.visibility = View.VISIBLE
            binding.text.text = title
        }

        val recycler = binding.recycler
        // also runs before the assignment, so the adapter already holds its rows when attached,
        // which matters because setArticles sends no notification.
        recycler.adapter = ArticleAdapter().also {
            it.setArticles(section.rows)
            it.setCallback(itemClickListener)
        }
        recycler.layoutManager = LinearLayoutManager(
            binding.root.context,
            RecyclerView.VERTICAL,
            false
        )
        // Declares that changes to the adapter's contents do not change the RecyclerView's own
        // size.
        recycler.setHasFixedSize(true)
    }

    companion object {
        fun create(parent: ViewGroup, itemClickListener: ItemClickListener): VerticalListViewHolder {
            val binding = ConstraintTextRecyclerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return VerticalListViewHolder(binding, itemClickListener)
        }
    }
}
