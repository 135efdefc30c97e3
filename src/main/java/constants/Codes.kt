/*
 * Integer constants made through toSimpleIdentityCount, which returns its receiver unchanged, so
 * one is 1 and two is 2.
 */
package constants

class Codes {

    companion object {
        val one: Int = 1.toSimpleIdentityCount()

        val two: Int = 2.toSimpleIdentityCount()

        private val three: Int = 3.toSimpleIdentityCount()

        private val four: Int = 4.toSimpleIdentityCount()

        @JvmStatic
        fun Int.toSimpleIdentityCount(): Int = this
    }
}
