package app.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Represents header view description and an array of list objects.
 */
abstract class HeaderAdapter<E>(
    private val headerDescription: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Never cleared; addItems only appends. The header row exists even when this list is empty.
     */
    private val items = ArrayList<E>()
    private var clickListener: View.OnClickListener? = null

    /**
     * Receives the element already shifted past the header, so implementations never adjust the
     * position themselves.
     */
    abstract fun bindItem(holder: RecyclerView.ViewHolder, item: E)

    abstract fun createItemViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    fun setHeaderClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = ViewType.fromValue(getItemViewType(position))
        when (viewType) {
            ViewType.HEADER -> {
                holder as HeaderViewHolder
                // A null listener clears any click handler left on a recycled header button.
                holder.binding.button.setOnClickListener(clickListener)
                holder.setDescription(headerDescription)
            }
            // Subtracts 1 because the header occupies position 0, so position 1 shows items[0].
            ViewType.ITEM -> bindItem(holder, items[position - 1])
            else -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ViewType.fromValue(viewType)) {
            // Any type other than the header gets the subclass's item holder.
            ViewType.HEADER -> app.list.HeaderViewHolder.create(parent)
            else -> createItemViewHolder(parent)
        }
    }

    override fun getItemCount(): Int {
        // The header adds 1, so three items give a count of 4 and an empty list still gives 1.
        return 1 + items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) ViewType.HEADER.value else ViewType.ITEM.value
    }

    /**
     * Appends a list of objects to the underlying data set.
     * @param items The objects to append.
     */
    fun addItems(items: List<E>) {
        this.items.addAll(items)
        // Refreshes the whole list, header included.
        notifyDataSetChanged()
    }

    /**
     * Determines whether the specified position in the list is the header view.
     * @param position The position to test.
     * @return `true` if it is the header view; otherwise, `false`.
     */
    fun isHeaderPosition(position: Int): Boolean {
        // Must stay in step with getItemViewType, which also treats only position 0 as the header.
        return position == 0
    }

    /**
     * RecyclerView view type.
     */
    enum class ViewType(val value: Int) {
        HEADER(0), ITEM(1);
        companion object {
            /**
             * Throws NoSuchElementException for a value other than 0 or 1; getItemViewType only
             * returns those.
             */
            fun fromValue(value: Int): ViewType = ViewType.values().first { it.value == value }
        }
    }

}
