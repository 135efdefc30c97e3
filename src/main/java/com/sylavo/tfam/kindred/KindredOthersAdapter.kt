/*
 * Renders a mixed settings list in a RecyclerView from row models that each report an integer view
 * type. That type picks one of four view holders, and binding casts the model at the same position
 * back to the matching row class. Rows are appended in display order with addItem, which sends no
 * change notification. Taps on an intent row and toggles of the switch row go out through
 * Listener, and updateSwitch pushes a new checked state back into the last switch row and redraws
 * it.
 */
package com.sylavo.tfam.kindred

import android.content.Intent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import viewholder.HeaderViewHolder
import viewholder.MenuViewHolder
import viewholder.MenuWithDescriptionViewHolder
import viewholder.MenuWithSwitchViewHolder

open class KindredOthersAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = arrayListOf<ItemModel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            HEADER -> HeaderViewHolder.from(parent)
            MENU -> MenuViewHolder.from(parent)
            MENU_WITH_DESCRIPTION -> MenuWithDescriptionViewHolder.from(parent)
            MENU_WITH_SWITCH -> MenuWithSwitchViewHolder.from(parent)
            else -> throw IllegalArgumentException("Unknown viewType: $viewType")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // The cast holds only while each model's viewType matches its class; a mismatch
                // throws ClassCastException here.
                val item = this.items[position] as Header
                holder.binding.title.text = item.title
            }
            is MenuViewHolder -> {
                val menu = this.items[position] as MenuWithIntent
                holder.binding.title.text = menu.title
                // Taps on a row whose intent is null do nothing.
                holder.binding.button.setOnClickListener { _ ->
                    menu.intent?.let {
                        this.listener.onMenuSelected(it)
                    }
                }
            }
            is MenuWithDescriptionViewHolder -> {
                val menu = this.items[position] as MenuWithDescription
                holder.binding.title.text = menu.title
                holder.binding.description.text = menu.description
            }
            is MenuWithSwitchViewHolder -> {
                val menu = this.items[position] as MenuWithSwitch
                holder.binding.title.text = menu.title
                holder.binding.description.text = menu.description
                // The state is set before the listener below is attached, so on a freshly created
                // holder this assignment does not reach onSwitchChanged.
                holder.binding.toggle.isChecked = menu.checked

                // Only the new state is reported; the row's checked field is changed only by
                // updateSwitch.
                holder.binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                    this.listener.onSwitchChanged(isChecked)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int = this.items[position].viewType

    override fun getItemCount(): Int = this.items.size

    /**
     * No notify call is made, so rows added after the list is shown appear only after a refresh.
     */
    fun addItem(item: ItemModel) {
        this.items.add(item)
    }

    // Updates the switch row and redraws only that row.
    fun updateSwitch(checked: Boolean) {
        // last() throws NoSuchElementException when there is no switch row; with several, only the
        // last one is changed.
        val menu = this.items.filterIsInstance<MenuWithSwitch>().last()
        menu.checked = checked
        // indexOf finds this exact instance, because the row classes keep default equality.
        notifyItemChanged(this.items.indexOf(menu))
    }

    class Header(title: String? = null) : ItemModel {
        override val viewType: Int
            get() = HEADER

        var title: String? = title
            private set
    }

    class MenuWithIntent(
        val title: String,
        val intent: Intent?
    ) : ItemModel {
        override val viewType: Int
            get() = MENU
    }

    class MenuWithDescription(
        val title: String,
        val description: String
    ) : ItemModel {
        override val viewType: Int
            get() = MENU_WITH_DESCRIPTION
    }

    class MenuWithSwitch(
        val title: String,
        val description: String,
        var checked: Boolean = false
    ) : ItemModel {
        override val viewType: Int
            get() = MENU_WITH_SWITCH
    }

    interface ItemModel {
        val viewType: Int
    }

    interface Listener {
        fun onMenuSelected(intent: Intent)
        fun onSwitchChanged(isChecked: Boolean)
    }

    companion object {

        /**
         * These values tie row models to onCreateViewHolder; any other view type throws there.
         */
        val HEADER = 0
        val MENU = 1
        val MENU_WITH_DESCRIPTION = 2
        val MENU_WITH_SWITCH = 3
    }
}
