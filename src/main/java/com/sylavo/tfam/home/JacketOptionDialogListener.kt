/*
 * Handles a tap in the jacket options dialog by matching the chosen label to one of three actions.
 * It opens the jacket editor with the captured editJacketId and the fragment's current
 * jacketOrigin, or opens the photo or video list through the fragment.
 */
package com.sylavo.tfam.home

import android.content.DialogInterface

import com.sylavo.tfam.dvd.DvdJacketEditActivity

internal class JacketOptionDialogListener(
    private val options: Array<String>,
    private val jacketLabel: String,
    private val editJacketId: Int,
    private val photoLabel: String,
    private val videoLabel: String,
    private val listener: JacketOptionsClickListener) : DialogInterface.OnClickListener {
    /**
     * The index which is looked up in options, so this must be the same array the dialog shows. If
     * two labels are equal, the first matching branch wins, and an item matching no label does
     * nothing.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val item = options[which]

        when (item) {
            jacketLabel -> {
                val fragment = listener.fragment
                fragment.startActivity(
                    DvdJacketEditActivity.createIntent(
                        fragment.requireContext(), editJacketId, fragment.jacketOrigin
                    )
                )
            }
            photoLabel -> listener.fragment.openPhotoList()
            videoLabel -> listener.fragment.openVideoList()
        }
    }
}
