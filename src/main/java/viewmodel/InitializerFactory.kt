/*
 * A ViewModelProvider.Factory that hands creation to ViewModelHelpers along with its initializers.
 * Extras that are not ViewModelExtras are replaced by EmptyExtras, so the initializers then see no
 * values.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import viewmodelsupport.ViewModelHelpers

class InitializerFactory(vararg initializers: Initializer<*>) : ViewModelProvider.Factory {
    private val initializers: Array<out Initializer<*>> = initializers

    override fun <VM : ViewModel> create(modelClass: Class<VM>, extras: CreationExtras): VM =
        ViewModelHelpers.createViewModelFromInitializers(modelClass.kotlin, extras as? ViewModelExtras ?: ViewModelExtras.EmptyExtras, *initializers) as VM
}
