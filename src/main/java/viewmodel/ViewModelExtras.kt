package viewmodel

abstract class ViewModelExtras {
    val extras = mutableMapOf<ExtraKey<*>, Any?>()

    interface ExtraKey<T>

    abstract operator fun <T> get(key: ExtraKey<T>): T?

    object EmptyExtras : ViewModelExtras() {
        // Holds no entries, so every key lookup returns null.
        override fun <T> get(key: ExtraKey<T>): T? = null
    }
}
