/*
 * Asks the user to confirm discarding the crop changes. Yes calls onDiscardConfirmed on the target
 * fragment if that fragment implements the listener. No just closes the dialog.
 */
package com.sylavo.tfam.annivalbum

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sylavo.tfam.R

class AnnivAlbumDiscardConfirmationDialog: DialogFragment() {

    interface DiscardConfirmationListener {
        fun onDiscardConfirmed()
    }

    companion object {
        fun newInstance() = AnnivAlbumDiscardConfirmationDialog()
    }

    /**
     * Returns null when there is no target fragment or it does not implement the listener. In that
     * case Yes only closes the dialog.
     */
    private fun getTargetListener(): DiscardConfirmationListener? {
        return targetFragment as? DiscardConfirmationListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.anniv_album_discard_confirmation_dlg_title)
            .setMessage(R.string.anniv_album_discard_confirmation_dlg_message)
            .setPositiveButton(R.string.anniv_album_yes) { dialogInterface, which -> onPositiveClick(dialogInterface, which) }
            .setNegativeButton(R.string.anniv_album_no) { dialogInterface, which -> onNegativeClick(dialogInterface, which) }
            .create()
    }

    private fun onPositiveClick(dialogInterface: DialogInterface, which: Int) {
        getTargetListener()?.onDiscardConfirmed()
    }

    private fun onNegativeClick(dialogInterface: DialogInterface, which: Int) {
        // NOP
    }
}
