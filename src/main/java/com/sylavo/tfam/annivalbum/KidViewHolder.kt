/*
 * Shows one kid row, with the nickname as the subtitle and the birthday, formatted for display, as
 * the title.
 */
package com.sylavo.tfam.annivalbum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.network.DateFormatting
import app.ui.binding.ItemSummaryBinding
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

class KidViewHolder(private val binding: ItemSummaryBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(nickname: String?, birthday: String?) {
        binding.subtitleText.text = nickname
        // A null birthday is parsed as an empty string, which fails and yields null rather than
        // throwing; e.g. "2019-03-07" becomes a Date at local midnight.
        val birthdayDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(birthday ?: "", ParsePosition(0))
        // When parsing fails, the title text is not set at all.
        birthdayDate?.let {
            binding.titleText.text = DateFormatting.formatBySkeleton(birthdayDate.time, "yyyyMMdd")
        }
    }

    companion object {
        fun create(parent: ViewGroup): KidViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemSummaryBinding.inflate(inflater, parent, false)
            return KidViewHolder(binding)
        }
    }
}
