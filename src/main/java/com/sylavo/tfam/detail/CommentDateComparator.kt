package com.sylavo.tfam.detail

import com.sylavo.tfam.api.structure.Comment

/**
 * Orders [Comment]s by their registration date.
 */
class CommentDateComparator<T : Comment> : Comparator<T> {
    /**
     * A null regDate sorts first; sortedWith is stable, so equal dates keep server order.
     */
    override fun compare(first: T, second: T): Int = compareValues(first.regDate, second.regDate)
}
