/*
 * A dialog that reports how many photos go over a limit. The count travels in the fragment
 * arguments set by newInstance, so a dialog recreated after a configuration change still has it.
 */
package com.sylavo.tfam.annivalbum

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sylavo.tfam.R

class AnnivAlbumSelectionExceedingDialog : DialogFragment() {
    /**
     * The getter reads the bundle on every access. Bundle.getInt returns 0 for a missing key, so
     * the exception fires only when the arguments are null.
     */
    private val exceedingCount: Int
        get() = arguments?.getInt("extraExceedingPhotoCount")
            ?: throw IllegalStateException("Required value was null.")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The count is used twice: it picks the plural form and fills the placeholder, so a count
        // of 1 selects the singular wording.
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.anniv_album_dialog_exceeding_title)
            .setMessage(resources.getQuantityString(R.plurals.anniv_album_dialog_exceeding_message, exceedingCount, exceedingCount))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                // no-op
            }
            .create()
    }

    companion object {
        /**
         * Use this factory rather than the constructor, because a fragment without arguments
         * throws as soon as the dialog is built.
         */
        fun newInstance(exceedingPhotoCount: Int): AnnivAlbumSelectionExceedingDialog {
            val fragment = AnnivAlbumSelectionExceedingDialog()

            val args = Bundle()
            args.putInt("extraExceedingPhotoCount", exceedingPhotoCount)

            fragment.arguments = args

            return fragment
        }
    }
}
