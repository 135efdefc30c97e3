/*
 * Holds a row with a single action button, used as the last item of a list, and passes its taps to
 * a listener given at creation.
 */
package com.sylavo.tfam.annivalbum

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextButtonBinding

class FooterViewHolder(
    private val binding: TextButtonBinding,
    private val onButtonClickListener: OnButtonClickListener
) :
    RecyclerView.ViewHolder(binding.root) {

    fun interface OnButtonClickListener {
        fun onButtonClick()
    }

    /**
     * Sets the click listener on every bind, replacing any earlier one, so a recycled holder keeps
     * exactly one listener.
     */
    fun bind() {
        binding.actionButton.setOnClickListener { onButtonClickListener.onButtonClick() }
    }

    companion object {
        /**
         * Inflates without attaching the view to parent, because RecyclerView adds the view
         * itself.
         */
        fun create(
            parent: ViewGroup,
            onButtonClickListener: OnButtonClickListener
        ): FooterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = TextButtonBinding.inflate(inflater, parent, false)
            return FooterViewHolder(binding, onButtonClickListener)
        }
    }
}
