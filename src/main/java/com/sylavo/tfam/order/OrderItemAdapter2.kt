/*
 * RecyclerView adapter for checkbox rows used to pick addresses. Each tap flips the item's own
 * checked flag and tells the listener which address id was added or removed. Rows come only from
 * setItems, and a null list shows nothing.
 */
package com.sylavo.tfam.order

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.CheckboxRowBinding
import order.OrderSelectAddressesItem

class OrderItemAdapter2(private val listener: OrderItemListener) : RecyclerView.Adapter<OrderItemAdapter2.OrderItemViewHolder>() {
    private var items: List<OrderSelectAddressesItem>? = null

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        // Skips binding when the list is null.
        val item = items?.get(position) ?: return
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = CheckboxRowBinding.inflate(layoutInflater, parent, false)
        return OrderItemViewHolder(binding, listener)
    }

    fun setItems(items: List<OrderSelectAddressesItem>?) {
        this.items = items
        // Refreshes every row, whatever changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    interface OrderItemListener {
        fun onSelected(addressId: Int)
        fun onDeselected(addressId: Int)
    }

    class OrderItemViewHolder internal constructor(private val binding: CheckboxRowBinding, private val listener: OrderItemListener) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(item: OrderSelectAddressesItem) {
            binding.valueView.text = item.name
            binding.labelView.text = item.address
            binding.checkBox.isChecked = item.checked
            // Changes the item object itself, so the checked state survives rebinding and is
            // visible to whoever owns the list. The listener gets the id after the checkbox is
            // updated.
            binding.root.setOnClickListener {
                item.checked = !item.checked
                binding.checkBox.isChecked = item.checked
                if (item.checked) {
                    listener.onSelected(item.id)
                } else {
                    listener.onDeselected(item.id)
                }
            }
        }

    }
}
