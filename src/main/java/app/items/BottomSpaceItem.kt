/*
 * Defines a singleton list item that inflates the root-only layout and binds nothing. Its id is
 * the layout resource value, so every use shares one id.
 */
package app.items

import android.view.View
import app.ui.binding.RootOnlyBinding
import com.sylavo.tfam.R
import app.base.BaseItem

object BottomSpaceItem : BaseItem<RootOnlyBinding>() {
    override fun getLayoutRes(): Int = R.layout.root_only

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): RootOnlyBinding = RootOnlyBinding.bind(view)
    override fun bind(viewBinding: RootOnlyBinding, position: Int) {}
}
