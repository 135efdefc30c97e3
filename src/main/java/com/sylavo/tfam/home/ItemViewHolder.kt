package com.sylavo.tfam.home

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.sylavo.tfam.R
import databinding.HorizontalGroupBinding
import app.album.FamilyListMapper
import homeitem.HomeItem
import homeitem.ItemGroup
import app.network.Logger
import app.calendar.ui.FamilyView

internal class ItemViewHolder(
    private val binding: HorizontalGroupBinding,
    private val listener: HomeItemAdapter.HomeItemListener
) :
    HomeItemAdapter.BaseViewHolder(binding.root) {

    override fun bind(item: HomeItem) {
        // Other item types leave the container as it is; a group with no families only clears it.
        if (item is ItemGroup && item.families.isEmpty()) binding.container.removeAllViews()
        if (item is ItemGroup && item.families.isNotEmpty()) {
            // The holder is recycled, so old views are removed first; otherwise families would be
            // appended to the previous row.
            binding.container.removeAllViews()
            // Spacers at both ends pad the first and last family away from the edges.
            addSpacer()
            for (family in item.families) {
                addFamily(family)
            }
            addSpacer()
            // The container is measured first, so its width is that of the views just added.
            binding.container.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val lp = binding.container.layoutParams as FrameLayout.LayoutParams
            // Start-align when the row is at least as wide as the screen, otherwise center it
            val newGravity =
                if (getScreenWidth(binding.root.context) <= binding.container.measuredWidth)
                    Gravity.START
                else
                    Gravity.CENTER
            // layoutParams is reassigned only when gravity changes, because each assignment
            // triggers a new layout.
            if (lp.gravity != newGravity) {
                lp.gravity = newGravity
                binding.container.layoutParams = lp
            }
        }
    }

    private fun addFamily(family: FamilyListMapper.FamilyData) {
        family.let {
            binding.container.addView(FamilyView(binding.root.context).apply {
                setData(family)
            })
        }
    }

    private fun addSpacer() {
        LayoutInflater.from(binding.root.context).inflate(
            R.layout.inc_horizontal_spacer,
            binding.container,
            false
        ).let {
            binding.container.addView(it)
        }
    }

    internal companion object {
        /**
         * Holds the display width from the latest call; -1 means it has not been read yet. It is
         * shared by all holders.
         */
        private var displayWidth = -1

        private fun getScreenWidth(context: Context): Int {
            displayWidth = Logger.getDisplayWidth(context)
            return displayWidth
        }

        fun create(
            parent: ViewGroup,
            listener: HomeItemAdapter.HomeItemListener
        ): ItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = HorizontalGroupBinding.inflate(inflater, parent, false)
            return ItemViewHolder(binding, listener)
        }
    }
}
