/*
 * Feeds a RecyclerView with a header at position 0 and one row per stored print item after it, so
 * list position p shows items[p - 1]. Callers set the description and listeners, then add months
 * through updatePhotos. Holders get the select listener when they are created, and the header and
 * row click listeners each time they are bound. getPastMonthItemDate returns the month before the
 * last stored item, as the starting point for loading further months.
 */
package com.sylavo.tfam.pelnovo

import app.album2.AlbumViewHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription
import com.sylavo.tfam.api.structure.PrintItemPhotos
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto
import dates.DateParser

class PastPhotoAlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	private var description: PastPhotoAlbumDescription? = null
	private var headerClickListener: View.OnClickListener? = null
	private var selectListener: AlbumViewHolder.PhotoClickListener? = null

	fun setHeaderClickListener(listener: View.OnClickListener?) {
		headerClickListener = listener
	}

	interface OnItemClickListener {
		fun onItemClick(item: PrintItemPhoto)
	}

	private val items = ArrayList<PrintItemPhoto>()
	private var onItemClickListener: OnItemClickListener? = null

	fun setOnItemClickListener(listener: OnItemClickListener?) {
		this.onItemClickListener = listener
	}

	fun setSelectListener(listener: AlbumViewHolder.PhotoClickListener?) {
		this.selectListener = listener
	}

	fun setDescription(description: PastPhotoAlbumDescription) {
		this.description = description
		notifyDataSetChanged()
	}

	/**
	 * Only the first month of the first inner list is checked: if its date is already stored, it
	 * replaces that entry; otherwise the first entry of every inner list is appended. first()
	 * throws when either list is empty.
	 */
	fun updatePhotos(photos: PrintItemPhotos) {
		val monthsList = items.map { it.itemDate }
		val photoList = photos.printItemPhotos
		val first = photoList.first().first()
		if (monthsList.contains(first.itemDate)) {
			val index = monthsList.indexOf(first.itemDate)
			items[index] = first
			// Offset by one for the header; with stored dates [A, B] and an update for B, index is
			// 1 and position 2 is refreshed.
			notifyItemChanged(index + 1)
		} else {
			photoList.map { it.first() }.forEach { items.add(it) }
			notifyDataSetChanged()
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return when (ItemViewType.fromValue(viewType)) {
			ItemViewType.HEADER -> BaseViewHolder.HeaderViewHolder.create(parent)
			ItemViewType.ITEM -> BaseViewHolder.ItemViewHolder.create(parent).apply {
				// Copied once when the holder is created, so a listener set later reaches only
				// holders created after that.
				selectListener = this@PastPhotoAlbumAdapter.selectListener
				// The holder keeps this listener but does not invoke it
				setItemClickListener(object : OnItemClickListener {
					override fun onItemClick(item: PrintItemPhoto) {
						onItemClick(item)
					}
				})
			}
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (ItemViewType.fromValue(getItemViewType(position))) {
			ItemViewType.HEADER -> {
				if (description != null) {
					(holder as BaseViewHolder.HeaderViewHolder).bind(description!!)
					// Replaces the button listener that bind has just set.
					holder.binding.button.setOnClickListener(headerClickListener)
				}
			}

			ItemViewType.ITEM -> {
				// The size check keeps items[position - 1] in range, since item positions run from
				// 1 up to items.size.
				if (!items.isNullOrEmpty() && position <= items.size) {
					val viewHolder = holder as BaseViewHolder.ItemViewHolder
					val urls = description?.urls
					val item = items[position - 1]

					viewHolder.bind(item, urls?.frontImageUrl, urls?.backImageUrl)
					holder.binding.button.setOnClickListener { onItemClickListener?.onItemClick(item) }
				}
			}
		}
	}

	fun clearItems() {
		items.clear()
		notifyDataSetChanged()
	}

	fun hasItems(): Boolean {
		return items.isNotEmpty()
	}

	fun getPastMonthItemDate(): String {
		// With no items the current month is the base, so the result is the month before it.
		val pastItem = if (items.isEmpty()) DateParser.currentMonth().toItemDate() else items.last().itemDate
		return DateParser.getPastMonthItemDate(pastItem, 1)
	}

	override fun getItemCount() = items.size + 1

	override fun getItemViewType(position: Int) =
		if (position == 0) ItemViewType.HEADER.value else ItemViewType.ITEM.value

	enum class ItemViewType(val value: Int) {
		HEADER(0),
		ITEM(1);

		companion object {
			/**
			 * first throws NoSuchElementException for a value that matches no entry.
			 */
			fun fromValue(value: Int) = ItemViewType.values().first { it.value == value }
		}
	}
}
