/*
 * Maps each album page side to an integer code and back again.
 */
package app.pelnovo

enum class PageSide(val code: Int) {
    FRONT(0),
    BACK(1);

    companion object Factory {
        fun fromCode(code: Int): PageSide {
            return values().first { it.code == code }
        }
    }
}
