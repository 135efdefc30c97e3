package viewmodelsupport

import kotlin.reflect.KClass

object ClassNames {
    /**
     * The Java canonical name, or null for local and anonymous classes.
     */
    fun canonicalName(clazz: KClass<*>): String? = clazz.java.canonicalName
}
