/*
 * Wraps a LinearRootBinding2 row as a RecyclerView holder with no binding logic; create inflates
 * it unattached so RecyclerView adds it to the parent itself.
 */
package com.sylavo.tfam.album

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.LinearRootBinding2

class EmptyViewHolder(itemViewBinding: LinearRootBinding2) : RecyclerView.ViewHolder(itemViewBinding.root) {

    companion object {
        fun create(parent: ViewGroup): EmptyViewHolder {
            return EmptyViewHolder(LinearRootBinding2.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false))
        }
    }
}
