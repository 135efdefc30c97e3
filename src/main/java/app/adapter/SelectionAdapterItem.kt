package app.adapter

import android.view.View

/** One row of a [SelectionAdapter]: its layout, its id and how many grid columns it spans. */
abstract class SelectionAdapterItem {

    abstract fun getLayoutRes(): Int

    open fun getId(): Long = getLayoutRes().toLong()

    /** The adapter asks with the grid's span count first; by default a row takes them all. */
    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount

    /** Shows this item in a view inflated from [getLayoutRes]. */
    abstract fun bindItem(view: View, position: Int)
}
