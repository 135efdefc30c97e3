/*
 * Top-level adapter listing store Sections, each drawn by a holder chosen from the section's type
 * string. getItemViewType maps that string to one of four int codes, onCreateViewHolder builds the
 * matching holder and hands it the item and button listeners from the constructor, and
 * onBindViewHolder recomputes the code for the position and binds. setSections replaces the list
 * and refreshes everything.
 */
package app.feed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.StoreJson.Section

class StoreSectionAdapter(
    private val storeItemClickListener: ItemClickListener,
    private val storeButtonClickListener: ButtonClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val sections = ArrayList<Section>()

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val section = sections[position]

        // Each branch checks the holder's class before binding, so a mismatched holder is left
        // unbound rather than causing a cast failure.
        when (getItemViewType(position)) {
            CARROUSEL -> {
                if (viewHolder is PagerSectionViewHolder) {
                    viewHolder.bind(section)
                }
            }
            MESSAGE -> {
                if (viewHolder is MessageSectionViewHolder) {
                    viewHolder.bind(section)
                }
            }
            VERTICAL_LIST -> {
                if (viewHolder is VerticalListViewHolder) {
                    viewHolder.bind(section)
                }
            }
            else -> {
                if (viewHolder is SectionViewHolder) {
                    viewHolder.bind(section)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            CARROUSEL -> {
                PagerSectionViewHolder.create(parent, storeItemClickListener)
            }
            MESSAGE -> {
                MessageSectionViewHolder.create(parent)
            }
            VERTICAL_LIST -> {
                VerticalListViewHolder.create(parent, storeItemClickListener)
            }
            else -> {
                // Every type string other than the three known ones lands here and gets the only
                // holder that also receives the button listener.
                SectionViewHolder.create(parent, storeItemClickListener, storeButtonClickListener)
            }
        }
    }

    fun setSections(sections: List<Section>) {
        this.sections.clear()
        this.sections.addAll(sections)
        // No diff is computed, so every visible row is rebound after a replacement.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.sections.size
    }

    override fun getItemViewType(position: Int): Int {
        // Matching is exact and case-sensitive: "Carousel" with a capital C maps to OTHER.
        return when (sections[position].type) {
            "carousel" -> CARROUSEL
            "message" -> MESSAGE
            "vertical_list" -> VERTICAL_LIST
            else -> OTHER
        }
    }

    companion object {
        /**
         * These values only need to be distinct; they are the view type codes RecyclerView uses to
         * pick recycled holders.
         */
        private const val CARROUSEL = 0
        private const val OTHER = 1
        private const val MESSAGE = 2
        private const val VERTICAL_LIST = 3
    }
}
