/*
 * Concatenates two ints, each zero-padded to at least two digits: formatPhotoId(3, 7) returns
 * "0307".
 */
package app.album

class IdFormatter {

    fun formatPhotoId(accountId: Int, photoId: Int): String = buildString {
        val year = String.format("%02d", accountId)
        val month = String.format("%02d", photoId)
        append(year)
        append(month)
    }
}
