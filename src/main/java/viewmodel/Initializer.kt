/*
 * Pairs a view model class with the function that builds it from extras.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

class Initializer<T : ViewModel> (
    val clazz: KClass<T>,
    val initializer: (extras: ViewModelExtras) -> T
)
