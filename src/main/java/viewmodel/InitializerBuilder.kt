/*
 * Collects one builder function per view model class and turns them into a factory. build passes
 * them on in the order they were added, since mutableMapOf keeps insertion order.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodelsupport.ClassNames
import viewmodelsupport.ViewModelHelpers
import kotlin.reflect.KClass

class InitializerBuilder {
    private val initializers = mutableMapOf<KClass<*>, Initializer<*>>()

    fun <T : ViewModel> addInitializer(clazz: KClass<T>, initializer: (extras: ViewModelExtras) -> T) {
        // Adding a second initializer for the same class throws IllegalArgumentException.
        require(!initializers.containsKey(clazz)) {
            "A `initializer` with the same `clazz` has already been added: ${ClassNames.canonicalName(clazz)}."
        }

        initializers[clazz] = Initializer(clazz, initializer)
    }

    fun build(): ViewModelProvider.Factory = ViewModelHelpers.createInitializerFactory(initializers.values)
}
