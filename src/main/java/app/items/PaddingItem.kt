/*
 * Defines a singleton list item that inflates the three-text layout but binds no text. Its id is
 * the layout resource value, so every use shares one id.
 */
package app.items

import android.view.View
import app.ui.binding.ThreeTextItemBinding
import com.sylavo.tfam.R
import app.base.BaseItem

object PaddingItem : BaseItem<ThreeTextItemBinding>() {
    override fun getLayoutRes(): Int = R.layout.three_text_item

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): ThreeTextItemBinding = ThreeTextItemBinding.bind(view)
    override fun bind(viewBinding: ThreeTextItemBinding, position: Int) {}
}
