/*
 * Shows a list of point expirations, one row for each, with the expiry date and the number of
 * points. setItems replaces the whole list and redraws it. onBindViewHolder fills a row from its
 * item, using the list_row_history layout.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.network.DateFormatting
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PointExpirations

/**
 * Rows of points and the date they expire on.
 */
class ExpirationAdapter : RecyclerView.Adapter<ExpirationAdapter.ViewHolder>() {
    /**
     * The adapter owns this list. setItems copies the caller's entries into it, so later changes
     * to the caller's list show only after setItems is called again.
     */
    private val items = ArrayList<PointExpirations.PointExpiration>()

    fun setItems(expirations: List<PointExpirations.PointExpiration>) {
        items.clear()
        items.addAll(expirations)
        // Any row may have changed, so the whole list is redrawn.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_row_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val context = holder.itemView.context
        // expiresAt is in seconds.
        holder.date.text = DateFormatting.formatBySkeleton(item.expiresAt * 1000, "yyyyMMMd")
        // The point count fills the format argument of the string resource.
        holder.points.text = context.getString(R.string.point_history_text_point, item.points)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val date: TextView = view.findViewById(R.id.date_text_view)
        val points: TextView = view.findViewById(R.id.value_text_view)
    }
}
