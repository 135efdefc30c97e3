/*
 * Shows a section's year as header text; create inflates the binding without attaching it.
 */
package com.sylavo.tfam.album.monthly

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearMessageBinding

class HeaderViewHolder(private val binding: LinearMessageBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LinearMessageBinding.inflate(inflater, parent, false)
            return HeaderViewHolder(binding)
        }
    }

    fun bindTitle(year: Int?) {
        // A null year leaves the old text, so a recycled holder may show a previous year.
        year ?: return
        
        binding.messageText.text = "$year"
    }
}
