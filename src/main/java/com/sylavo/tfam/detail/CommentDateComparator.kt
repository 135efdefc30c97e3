package com.sylavo.tfam.detail

import com.sylavo.tfam.api.structure.Comment

/**
 * Orders [Comment]s by their registration date.
 */
class CommentDateComparator<T : Comment> : Comparator<T> {
    /**
     * A null regDate sorts first; sortedWith is stable, so equal dates keep server order.
     */
    override fun compare(p0: T, p1: T): Int = compareValues(p0.regDate, p1.regDate)
}
