/*
 * Builds a three-item dialog from string resources when the edit-jacket button is tapped. It hands
 * the same array and labels to JacketOptionDialogListener so that indexes and labels match.
 */
package com.sylavo.tfam.home

import android.app.AlertDialog
import android.view.View

import com.sylavo.tfam.R

internal class JacketOptionsClickListener(internal val fragment: DvdTopFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Nothing opens until content has set editJacketId; the id is captured now, so the dialog
        // keeps it even if later content changes it.
        val editJacketId = fragment.editJacketId ?: return

        val editJacketLabel = fragment.getString(R.string.dvd_top_select_dialog_show_jacket)
        val photoListLabel = fragment.getString(R.string.dvd_top_select_dialog_show_photo)
        val videoListLabel = fragment.getString(R.string.dvd_top_select_dialog_show_video)
        val options = arrayOf(editJacketLabel, photoListLabel, videoListLabel)
        AlertDialog.Builder(fragment.context)
            .setItems(
                options,
                JacketOptionDialogListener(options, editJacketLabel, editJacketId, photoListLabel, videoListLabel, this)
            )
            .show()
    }
}
