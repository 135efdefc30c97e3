@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

abstract class ViewModelExtras : CreationExtras() {
    val extras = mutableMapOf<ExtraKey<*>, Any?>()

    interface ExtraKey<T> : CreationExtras.Key<T>

    abstract operator fun <T> get(key: ExtraKey<T>): T?

    // Only keys of this class are held here; a factory asking for another key gets null.
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: CreationExtras.Key<T>): T? = (key as? ExtraKey<T>)?.let { get(it) }

    object EmptyExtras : ViewModelExtras() {
        // Holds no entries, so every key lookup returns null.
        override fun <T> get(key: ExtraKey<T>): T? = null
    }
}
