/*
 * Builds sorted form fields for registering children, putting each child's nickname and birthday
 * under its own kids[n] index.
 */
package com.sylavo.tfam.api.fieldmap

import com.sylavo.tfam.entrance.activity.ChildFormData
import java.util.TreeMap

class RegisterChildrenMap : TreeMap<String, String>() {
    /**
     * Index for the next add, starting at 0, so children are numbered in the order they are added.
     */
    private var count = 0

    companion object {
        fun from(childFormDataList: ArrayList<ChildFormData>): RegisterChildrenMap {
            requireNotNull(childFormDataList)
            return RegisterChildrenMap().apply {
                childFormDataList.forEach { add(it) }
            }
        }
    }

    fun add(e: ChildFormData) {
        put("kids[$count][nickname]", e.nickname)
        put("kids[$count][birthday]", e.birthday)
        count += 1
    }
}
