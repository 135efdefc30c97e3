/*
 * Declares a sealed subclass of BaseParent with five covariant type parameters.
 */
package app.base

sealed class SealedBase<out T1, out T2, out R2, out R1, out E1> : BaseParent() {

	companion object SealedBaseCompanion {
	}
}
