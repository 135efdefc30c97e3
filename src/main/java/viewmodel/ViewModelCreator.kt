package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

object ViewModelCreator {
    fun <VM : ViewModel> create(
        factory: ViewModelProvider.Factory,
        modelClass: KClass<VM>,
        extras: ViewModelExtras
    ): VM {
        // Falls back to the older create overloads when the factory does not implement the newer one.
        return try {
            factory.create(modelClass.java, extras)
        } catch (ignored: AbstractMethodError) {
            // Only AbstractMethodError triggers a fallback; any other exception from the factory
            // reaches the caller.
            try {
                @Suppress("DEPRECATION")
                factory.create(modelClass.java, extras)
            } catch (ignored: AbstractMethodError) {
                @Suppress("DEPRECATION")
                factory.create(modelClass.java)
            }
        }
    }
}
