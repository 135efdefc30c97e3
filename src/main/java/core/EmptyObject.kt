/*
 * Provides a single stateless instance that fits any SealedBase type, because Nothing is a subtype
 * of every type.
 */
package core

object EmptyObject : SealedBase<Nothing>()
