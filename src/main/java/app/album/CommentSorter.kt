/*
 * Sorts a mutable comment list in place by ascending regDate, returning at once when the list is
 * empty.
 */
package app.album

import com.sylavo.tfam.api.structure.Comment

import java.util.Collections

class CommentSorter {

    fun sortByRegDate(comments: MutableList<Comment>) {
        if (comments.isEmpty()) {
            return
        }

        Collections.sort(comments, CommentDateComparator::invoke)
    }
}
