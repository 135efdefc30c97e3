package app.base

import android.view.View
import androidx.viewbinding.ViewBinding
import app.adapter.SelectionAdapterItem

/** A list item shown through a view binding of its layout. */
abstract class BaseItem<T : ViewBinding> : SelectionAdapterItem() {

    abstract fun bindView(view: View): T

    abstract fun bind(viewBinding: T, position: Int)

    override fun bindItem(view: View, position: Int) = bind(bindView(view), position)
}
