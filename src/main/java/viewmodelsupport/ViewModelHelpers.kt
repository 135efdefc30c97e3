/*
 * Supports view model creation in three ways. It builds the key a model is stored under from the
 * model's canonical class name, wraps initializers into an InitializerFactory, and builds a model
 * with the initializer registered for its class.
 */
package viewmodelsupport

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.Initializer
import viewmodel.InitializerFactory
import viewmodel.ViewModelExtras
import kotlin.reflect.KClass

object ViewModelHelpers {
    /**
     * The extra that holds the key a view model is stored under.
     */
    val ViewModelKey = object : ViewModelExtras.ExtraKey<String> {}

    fun <T : ViewModel> getDefaultKey(modelClass: KClass<T>): String {
        // Local and anonymous classes have no canonical name, so they fail here with
        // IllegalArgumentException.
        val canonicalName = requireNotNull(ClassNames.canonicalName(modelClass)) {
            "Local and anonymous classes can not be ViewModels"
        }
        // For example, class a.b.MyModel gives
        // androidx.lifecycle.ViewModelProvider.DefaultKey:a.b.MyModel.
        return "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
    }

    fun createInitializerFactory(initializers: Collection<Initializer<*>>): ViewModelProvider.Factory =
        InitializerFactory(*initializers.toTypedArray())

    /**
     * Builds the model with the first initializer registered for its class.
     */
    fun <VM : ViewModel> createViewModelFromInitializers(
        modelClass: KClass<VM>,
        extras: ViewModelExtras,
        vararg initializers: Initializer<*>
    ): VM {
        // Needs an exact class match, so a subclass does not use its parent's initializer. If a
        // class has several initializers the earliest wins, and if it has none this throws
        // IllegalArgumentException.
        val initializer = requireNotNull(initializers.firstOrNull { it.clazz == modelClass }) {
            "No initializer set for given class ${ClassNames.canonicalName(modelClass)}"
        }
        @Suppress("UNCHECKED_CAST")
        return initializer.initializer(extras) as VM
    }
}
