/*
 * Returns view models from a ViewModelStore by key. One is created through the factory only when
 * the store holds no instance of the requested class under that key, and the new instance is then
 * stored under that key.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import viewmodelsupport.ViewModelHelpers
import kotlin.reflect.KClass

class ViewModelProviderImpl(
    private val store: ViewModelStore,
    private val factory: ViewModelProvider.Factory,
    private val extras: ViewModelExtras
) {

    fun <T : ViewModel> getViewModel(modelClass: KClass<T>, key: String = ViewModelHelpers.getDefaultKey(modelClass)): T {
        store.get(key)?.let { viewModel ->
            if (modelClass.isInstance(viewModel)) {
                if (factory is ViewModelProvider.OnRequeryFactory) {
                    factory.onRequery(viewModel)
                }
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            }
        }

        // The extras are copied with the key added, so the factory can read the key without
        // changing the shared extras.
        val mutableExtras = MutableExtras(extras).apply {
            this[ViewModelHelpers.ViewModelKey] = key
        }
        return ViewModelCreator.create(factory, modelClass, mutableExtras).also {
            store.put(key, it)
        }
    }
}
