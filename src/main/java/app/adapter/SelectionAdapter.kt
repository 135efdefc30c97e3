package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of [SelectionAdapterItem]s of several layouts: each item's layout is its view type.
 * In a grid, [spanSizeLookup] gives each item the columns it asks for out of the span count.
 */
class SelectionAdapter<T : SelectionAdapterItem> : RecyclerView.Adapter<SelectionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private var items: List<T> = emptyList()
    private var spanCount = 1

    val spanSizeLookup: GridLayoutManager.SpanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int = items[position].getSpanSize(spanCount, position)
    }

    fun setSpanCount(spanCount: Int) {
        this.spanCount = spanCount
    }

    fun update(items: List<T>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun setItems(items: List<T>) = update(items)

    fun submitList(items: List<T>) = update(items)

    /** The item's position, or -1 when it is not in the list. */
    fun getAdapterPosition(item: T): Int = items.indexOf(item)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayoutRes()

    override fun getItemId(position: Int): Long = items[position].getId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        items[position].bindItem(holder.itemView, position)
    }
}
