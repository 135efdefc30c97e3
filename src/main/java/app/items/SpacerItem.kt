/*
 * Defines a singleton list item that inflates the constraint two-text layout but binds no text.
 * Its id is the layout resource value, so every use shares one id.
 */
package app.items

import android.view.View
import app.ui.binding.ConstraintTwoTextBinding
import com.sylavo.tfam.R
import app.base.BaseItem

object SpacerItem : BaseItem<ConstraintTwoTextBinding>() {
    override fun getLayoutRes(): Int = R.layout.constraint_two_text

    override fun getId(): Long = getLayoutRes().toLong()

    override fun bindView(view: View): ConstraintTwoTextBinding = ConstraintTwoTextBinding.bind(view)
    override fun bind(viewBinding: ConstraintTwoTextBinding, position: Int) {}
}
