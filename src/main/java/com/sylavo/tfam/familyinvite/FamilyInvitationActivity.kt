/*
 * Collects a relationship type and, for relation types ordered after partner, a name, and pushes
 * both into FamilyInvitationViewModel's LiveData. Submit asks the view model for an invite only
 * when its canSubmit value is true. The view model's invitationData opens the QR code screen, and
 * its loadState shows or hides a loading dialog. shownInvitation and a saved-state flag stop an
 * invitation the view model kept from reopening the QR screen after the activity is recreated.
 */
package com.sylavo.tfam.familyinvite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import app.ui.binding.ScrollFormBinding
import app.screens.WebUrlProvider
import app.calendar.ui.LoadingDialog

class FamilyInvitationActivity : AppCompatActivity() {

    /**
     * Created on first access, so the dismiss call in onDestroy creates the dialog if loading
     * never started.
     */
    val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * ViewModelProvider returns the same view model across configuration changes, so the
     * invitationData value outlives a recreated activity.
     */
    internal val viewModel: FamilyInvitationViewModel by lazy {
        ViewModelProvider(this).get(FamilyInvitationViewModel::class.java)
    }

    private lateinit var binding: ScrollFormBinding

    /**
     * Holds the invitation that last opened the QR screen. It is compared with !==, so a new
     * invitation that is equal but a different instance still opens the screen.
     */
    private var shownInvitation: FamilyInvitationData? = null

    private fun setupForm() {
        ArrayAdapter.createFromResource(
            this,
            R.array.relationship_type,
            android.R.layout.simple_spinner_item
        ).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }.also { adapter ->
            binding.spinner.adapter = adapter
        }
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Spinner positions are used directly as type ids. Only types ordered after
                // PARTNER show the name field, so picking PARTNER itself hides it.
                if (RelationType.fromTypeId(position) > RelationType.PARTNER) {
                    binding.inputLayout.visibility = View.VISIBLE
                } else {
                    binding.inputLayout.visibility = View.GONE
                }
                // Stores the raw spinner position, not a RelationType.
                viewModel.relationshipChoice.value = position
            }
        }

        binding.inputText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.nameInput.value = s.toString()
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // The cancel button opens the help page; it does not close the form.
        binding.cancelButton.setOnClickListener {
            openHelp()
        }
        binding.submitButton.setOnClickListener { requestInvite() }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.family_invitation_error_title)
            .setMessage(R.string.family_invitation_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun openQrCode(data: FamilyInvitationData) {
        startActivity(FamilyInvitationQrCodeActivity.createIntent(this, data))
    }

    private fun openHelp() {
        val helpUrl = "${WebUrlProvider.baseUrl(this)}/help/family_invitation"
        startActivity(WebViewActivity.createLoadUrlIntent(this, helpUrl, true))
    }

    private fun requestInvite() {
        // When canSubmit has no value yet, tapping submit does nothing.
        viewModel.canSubmit.value?.let {
            if (it) {
                viewModel.requestInviteMessage(this)
            } else {
                showErrorDialog()
            }
        }
    }

    /**
     * The three empty observers keep nameInput, relationshipChoice and canSubmit observed while
     * the activity is started; they ignore the values.
     */
    private fun observeViewModel(model: FamilyInvitationViewModel) {
        model.nameInput.observe(this) {}
        model.relationshipChoice.observe(this) {}
        model.canSubmit.observe(this) {}
        // LiveData hands its latest value to a new observer, so an invitation already shown before
        // recreation is skipped here.
        model.invitationData.observe(this) {
            if (it !== shownInvitation) {
                shownInvitation = it
                openQrCode(it)
            }
        }
        // Loading shows the dialog and both finished states hide it; null and any other state
        // change nothing.
        model.loadState.observe(this) { state ->
            if (null == state) return@observe
            when (state) {
                FamilyInvitationViewModel.LoadState.Loading -> {
                    loadingDialog.show()
                }
                FamilyInvitationViewModel.LoadState.LoadSucceeded -> {
                    loadingDialog.hide()
                }
                FamilyInvitationViewModel.LoadState.LoadFailed -> {
                    loadingDialog.hide()
                }
                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollFormBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Runs before observeViewModel, so when the retained invitation is delivered again it
        // matches shownInvitation and is skipped.
        if (savedInstanceState?.getBoolean(KEY_INVITATION_SHOWN) == true) {
            shownInvitation = viewModel.invitationData.value
        }
        observeViewModel(viewModel)
        setupForm()

        // Preselect the partner relation when opened from a partner link
        intent?.data?.let { uri ->
            uri.toString()
                .takeIf { it.contains("partner") }
                ?.let {
                    binding.spinner.setSelection(RelationType.PARTNER.typeId)
                }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy runs.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves true only when the invitation already shown is still the view model's current
        // value. A newer invitation that was never shown saves false, so it opens after
        // recreation.
        outState.putBoolean(
            KEY_INVITATION_SHOWN,
            shownInvitation != null && shownInvitation === viewModel.invitationData.value
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up goes through the back dispatcher, so it behaves like back.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {
        private const val KEY_INVITATION_SHOWN = "invitation_shown"

        fun createIntent(context: Context): Intent {
            return Intent(context, FamilyInvitationActivity::class.java)
        }
    }


}
