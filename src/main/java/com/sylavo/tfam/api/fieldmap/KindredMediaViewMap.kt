/*
 * Flattens a session id and a list of view records into bracket-indexed form keys, three per
 * record, with the index starting at 0.
 */
package com.sylavo.tfam.api.fieldmap

import java.util.ArrayList
import java.util.TreeMap

/**
 * TreeMap orders its keys as text, so view_histories[10] sorts before view_histories[2].
 */
class KindredMediaViewMap : TreeMap<String, Any?>() {

    companion object {
        fun from(sessionId: String, viewHistories: ArrayList<ViewHistory>): KindredMediaViewMap {
            val param = KindredMediaViewMap()
            param["session_id"] = sessionId
            for (i in viewHistories.indices) {
                param["view_histories[$i][media_type]"] = viewHistories[i].mediaType
                param["view_histories[$i][media_id]"] = viewHistories[i].mediaId
                param["view_histories[$i][timestamp]"] = viewHistories[i].timestamp
            }
            return param
        }
    }

    data class ViewHistory(
        val mediaType: Int,
        val mediaId: Int,
        val timestamp: Long
    )
}
