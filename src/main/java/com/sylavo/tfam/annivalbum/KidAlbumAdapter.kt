/*
 * Shows one row per kid followed by one footer row, and reports both kid taps and footer taps to a
 * single listener. The item count is the number of kids plus one. The view type of a position
 * decides whether a KidViewHolder or a FooterViewHolder is created and bound. setKids replaces the
 * whole list and redraws every row.
 */
package com.sylavo.tfam.annivalbum

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.Kid
import java.util.ArrayList

class KidAlbumAdapter(
    private val clickListener: OnKidClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The int values are what RecyclerView stores as view types; fromValue throws
     * NoSuchElementException for any other int.
     */
    enum class ViewType(val value: Int) {
        Kid(0),
        FOOTER(1);
        companion object {
            fun fromValue(value: Int): ViewType {
                return values().first { it.value == value }
            }
        }
    }

    interface OnKidClickListener {
        fun onKidSelected(kid: Kid)
        fun onAddClick()
    }

    private var kids: List<Kid> = ArrayList()

    private fun viewTypeOf(position: Int): ViewType {
        // The footer sits just past the last kid; e.g. with 3 kids, positions 0 to 2 are kids and
        // 3 is the footer, and with no kids position 0 is the footer.
        return if (position == kids.lastIndex + 1) {
            ViewType.FOOTER
        } else {
            ViewType.Kid
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (ViewType.fromValue(getItemViewType(position))) {
            ViewType.Kid -> {
                if (kids.size == 0) return
                val kid = kids[position]
                (holder as KidViewHolder).bind(kid.nickname, kid.birthday)
                // After the selection is reported, every row is redrawn.
                holder.itemView.setOnClickListener {
                    clickListener.onKidSelected(kid)
                    notifyDataSetChanged()
                }
            }

            ViewType.FOOTER -> (holder as FooterViewHolder).bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (ViewType.fromValue(viewType)) {
            ViewType.Kid -> KidViewHolder.create(parent)
            ViewType.FOOTER -> FooterViewHolder.create(parent) {
                clickListener.onAddClick()
            }
        }
    }

    fun setKids(kids: List<Kid>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setKids is called again.
        this.kids = kids.toMutableList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return kids.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        return viewTypeOf(position).value
    }
}
