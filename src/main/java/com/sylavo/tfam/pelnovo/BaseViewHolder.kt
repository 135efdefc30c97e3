/*
 * Row holders for a list with one header row and many month rows. HeaderViewHolder fills title and
 * subtitle from a description. ItemViewHolder turns one month's print item into a month title and
 * an AlbumData of front and back images plus nine photo slots, shown through a PelnoVoAdapter set
 * on its pager. Photo clicks from that pager are passed on to selectListener, tagged with the
 * print item id and date kept from the last bind, so both stay null until bind has run.
 */
package com.sylavo.tfam.pelnovo

import app.pelnovo.PelnoVoAdapter
import app.album2.AlbumData
import app.album2.AlbumViewHolder
import app.album2.PhotoSlot
import app.album2.RefillImage
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PastPhotoAlbumDescription
import com.sylavo.tfam.api.structure.PrintItemPhotos.PrintItemPhoto
import app.ui.binding.PagerButtonBinding
import app.ui.binding.TitleSubtitleButtonBinding
import dates.DateParser
import app.network.DateFormatting

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

	class HeaderViewHolder(val binding: TitleSubtitleButtonBinding) : BaseViewHolder(binding.root) {
		private var clickListener: View.OnClickListener? = null

		fun bind(description: PastPhotoAlbumDescription) {
			binding.subtitle.text = description.texts.message
			binding.title.text = description.texts.description
			// Forwards to clickListener, which stays null unless something sets it; the adapter's
			// onBindViewHolder replaces this button listener with its own header listener right
			// after calling bind.
			binding.button.setOnClickListener { clickListener?.onClick(it) }
		}

		companion object {
			fun create(parent: ViewGroup): HeaderViewHolder {
				val inflater = LayoutInflater.from(parent.context)
				val binding = TitleSubtitleButtonBinding.inflate(inflater, parent, false)
				return HeaderViewHolder(binding)
			}
		}
	}

	class ItemViewHolder(val binding: PagerButtonBinding) : BaseViewHolder(binding.root) {
		var selectListener: AlbumViewHolder.PhotoClickListener? = null
		private var itemClickListener: PastPhotoAlbumAdapter.OnItemClickListener? = null
		private var printItemId: Int? = null
		private var itemDate: String? = null
		/**
		 * Wraps clicks from the pager: the id and date the inner adapter passes are dropped and
		 * replaced with the values this holder stored in its last bind.
		 */
		private val adapter: PelnoVoAdapter =
			PelnoVoAdapter(object : AlbumViewHolder.PhotoClickListener {
				override fun onPhotoClicked(slot: PhotoSlot, integer: Int?, date: String?) {
					selectListener?.onPhotoClicked(slot, printItemId, itemDate)
				}
			})

		init {
			setupAdapter()
		}

		private fun setupAdapter() {
			binding.pager.adapter = adapter
		}

		fun setItemClickListener(listener: PastPhotoAlbumAdapter.OnItemClickListener?) {
			this.itemClickListener = listener
		}

		fun bind(item: PrintItemPhoto, frontImageUrl: String?, backImageUrl: String?) {

			val itemDate = DateParser.YearMonth(item.itemDate)
			val position = DateFormatting.getMonthName(binding.root.context, itemDate.month())
			val positionText = binding.root.context.getString(
				R.string.total_n_photos_taken_in_the_month_an_nd,
				itemDate.year().toString(),
				position
			)

			binding.title.text = positionText
			// Front and back fall back to empty URLs when absent, and only photo positions 0 to 8
			// are requested, so photos past the ninth are never shown.
			val slots = AlbumData(
				RefillImage(frontImageUrl ?: ""),
				RefillImage(backImageUrl ?: ""),
				null,
				null,
				photoSlot(item, 0),
				photoSlot(item, 1),
				photoSlot(item, 2),
				photoSlot(item, 3),
				photoSlot(item, 4),
				photoSlot(item, 5),
				photoSlot(item, 6),
				photoSlot(item, 7),
				photoSlot(item, 8)
			)

			adapter.setData(slots)
			// Stored after setData so pager clicks report this item's id and date.
			printItemId = item.printItemId
			this.itemDate = item.itemDate
		}

		private fun photoSlot(item: PrintItemPhoto, position: Int): PhotoSlot {
			// A missing list or an index past its end gives an empty slot with id 0 and an empty
			// URL; with four photos, positions 4 to 8 come out empty.
			if (item.photos.isNullOrEmpty() || position >= item.photos.size) {
				return PhotoSlot(0, "", position)
			}
			val photoData = item.photos[position]
			val photoUrl =
				if (photoData.clippedImageUrl.isEmpty()) photoData.photo.imageUrl else photoData.clippedImageUrl
			return PhotoSlot(photoData.photo.photoId, photoUrl, position)
		}

		companion object {
			fun create(parent: ViewGroup): ItemViewHolder {
				val inflater = LayoutInflater.from(parent.context)
				val binding = PagerButtonBinding.inflate(inflater, parent, false)
				return ItemViewHolder(binding)
			}
		}
	}
}
