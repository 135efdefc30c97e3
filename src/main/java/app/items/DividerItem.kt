/*
 * Defines a singleton list item that inflates the image item layout and binds nothing. Its id is
 * the layout resource value, so every use shares one id.
 */
package app.items

import android.view.View
import app.ui.binding.ImageItemBinding
import com.sylavo.tfam.R
import app.base.BaseItem

object DividerItem : BaseItem<ImageItemBinding>() {
    override fun getLayoutRes(): Int = R.layout.image_item

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): ImageItemBinding = ImageItemBinding.bind(view)
    override fun bind(viewBinding: ImageItemBinding, position: Int) {}
}
