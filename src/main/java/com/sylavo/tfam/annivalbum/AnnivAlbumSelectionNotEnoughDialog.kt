/*
 * Tells the user how many more photos to select. The count is stored in the arguments bundle,
 * which survives recreation, and it picks the plural form of the message.
 */
package com.sylavo.tfam.annivalbum

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.sylavo.tfam.R

class AnnivAlbumSelectionNotEnoughDialog : DialogFragment()
{
    companion object
    {
        fun newInstance(notEnoughPhotoCount: Int) = AnnivAlbumSelectionNotEnoughDialog().apply {
            arguments = Bundle().apply {
                putInt("extraNotEnoughPhotoCount", notEnoughPhotoCount)
            }
        }
    }

    /**
     * getInt returns 0 for a missing key, so this throws only when arguments is null.
     */
    private val notEnoughPhotoCount: Int
        get() = checkNotNull(arguments?.getInt("extraNotEnoughPhotoCount"))

    /**
     * Does nothing; AlertDialog closes itself when the button is pressed.
     */
    private fun onPositiveClick(dialog: DialogInterface, which: Int)
    {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
    {
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.anniv_album_selection_not_enough_title)
            .setMessage(resources.getQuantityString(R.plurals.anniv_album_selection_not_enough_message, notEnoughPhotoCount, notEnoughPhotoCount))
            .setPositiveButton(android.R.string.ok, ::onPositiveClick)
            .create()
    }
}
