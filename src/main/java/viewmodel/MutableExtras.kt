/*
 * A writable set of extras that starts as a copy of another set's map, so later changes to either
 * stay separate.
 */
package viewmodel

class MutableExtras(initialExtras: ViewModelExtras = ViewModelExtras.EmptyExtras) : ViewModelExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

    override operator fun <T> get(key: ExtraKey<T>): T? = extras[key] as T?

    operator fun <T> set(key: ExtraKey<T>, value: T) {
        extras[key] = value
    }
}
