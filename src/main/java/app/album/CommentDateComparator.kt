/*
 * Orders two comments by ascending regDate, returning -1, 0 or 1, as a function usable wherever a
 * comparator is expected.
 */
package app.album

import com.sylavo.tfam.api.structure.Comment

internal object CommentDateComparator : (Comment, Comment) -> Int {
    override fun invoke(o1: Comment, o2: Comment): Int {
        return when {
            o1.regDate < o2.regDate -> -1
            o1.regDate == o2.regDate -> 0
            else -> 1
        }
    }
}
