/*
 * Lets the user pick delivery addresses, starting from the IDs passed in through createIntent, and
 * returns the chosen Address objects when the done menu item is tapped. The address list arrives
 * through the view model's LiveData. The first emission builds the adapter. Later emissions, which
 * follow a successful return from the address form, only append the address whose ID the form sent
 * back. The selected IDs live in savedCheckedAddressIds, which the adapter listener toggles. That
 * list and the addresses are saved through Icepick, so after recreation the adapter is rebuilt
 * from saved state without reloading.
 */
package com.sylavo.tfam.dvd

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseBooleanArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import com.sylavo.tfam.R
import com.sylavo.tfam.account.AccountActivity
import com.sylavo.tfam.address.AddressFormActivity
import com.sylavo.tfam.api.structure.Address
import app.ui.binding.ButtonRecyclerBinding2
import app.calendar.ui.LoadingDialog
import app.list.AddressAdapter2
import app.list.AddressSelectListener
import app.network.Logger
import icepick.Icepick
import icepick.State

class DvdAddressSelectActivity : AppCompatActivity() {
    private lateinit var binding: ButtonRecyclerBinding2
    private var addressAdapter: AddressAdapter2? = null
    @JvmField
    @State
    var addresses: ArrayList<Address>? = null
    @JvmField
    @State
    var savedCheckedAddressIds: ArrayList<Int>? = null
    /**
     * ID sent back by the address form; setupAdapter uses it to find which address in a reloaded
     * list to append and mark as selected.
     */
    private var pendingResultId: Int? = null

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    private val viewModel: DvdAddressSelectViewModel by lazy {
        ViewModelProvider(this).get(DvdAddressSelectViewModel::class.java)
    }

    /**
     * Back presses, and the Up button, which routes here, ask for confirmation first; OK finishes
     * without calling setResult, so the caller receives RESULT_CANCELED.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            AlertDialog.Builder(this@DvdAddressSelectActivity)
                .setMessage(R.string.dvd_address_select_cancel_confirmation)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    finish()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        }
    }

    /**
     * Registered as a property initializer because the launcher must be registered before the
     * activity reaches the started state.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleActivityResult(it)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ButtonRecyclerBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each emission goes to setupAdapter, which builds the adapter the first time and
        // otherwise only appends the newly added address.
        viewModel.addresses.observe(this) {
            addresses = it.addresses as ArrayList<Address>
            addresses?.let { addrs ->
                setupAdapter(addrs)
                updateDoneButtonVisibility(addrs)
            }
        }
        // A null state is ignored; every state other than Loading dismisses the dialog.
        viewModel.loadState.observe(this) {
            it?.let {
                when (it) {
                    DvdAddressSelectViewModel.LoadState.Loading -> loadingDialog.show()
                    else -> loadingDialog.dismiss()
                }
            }
        }

        binding.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        binding.firstButton.setOnClickListener { onAddAddressClick(it) }
        binding.secondButton.setOnClickListener { onConfirmClick(it) }

        // On a fresh start the intent's IDs seed the selection and the list is fetched; on
        // recreation the Icepick fields are refilled and the adapter is rebuilt from them with no
        // new load.
        if (savedInstanceState == null) {
            viewModel.loadAddresses()
            savedCheckedAddressIds = intent?.getIntegerArrayListExtra(EXTRA_ADDRESS_IDS)
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState)
            addresses?.let {
                setupAdapter(it)
                updateDoneButtonVisibility(it)
            }
        }

        onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onDestroy() {
        // Dismissed before destruction so the dialog does not stay attached to a window that is
        // going away.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dvd_address_select, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Routed through the dispatcher so Up shows the same confirmation as the back button.
            android.R.id.home -> onBackPressedDispatcher.onBackPressed()

            R.id.menu_done -> {
                // buildResultIntent can return null, in which case RESULT_OK is delivered with no
                // data.
                setResult(Activity.RESULT_OK, buildResultIntent())
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the @State fields into the bundle; onCreate reads them back with
        // Icepick.restoreInstanceState.
        Icepick.saveInstanceState(this, outState)
    }

    private fun updateDoneButtonVisibility(addresses: ArrayList<Address>) {
        // The confirm button is hidden while there are no addresses to confirm.
        binding.secondButton.visibility = if (addresses.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun setupAdapter(addresses: ArrayList<Address>) {
        if (addressAdapter == null) {
            addressAdapter = AddressAdapter2(this, addresses, buildCheckedState(addresses)).also {
                it.setListener(object : AddressSelectListener {
                    override fun onAddressSelected(address: Address?) {
                        // Tapping an address toggles its ID: it is removed if present and added if
                        // absent.
                        address ?: return
                        savedCheckedAddressIds?.let { ids ->
                            if (ids.contains(address.id)) {
                                ids.remove(address.id)
                            } else {
                                ids.add(address.id)
                            }
                        }
                    }
                })
            }
            binding.list.adapter = addressAdapter

            return
        }

        // Adapter already exists: add only the newly created address
        val newAddress = addresses.firstOrNull { it.id == pendingResultId } ?: return
        // Example: if the form sent back ID 7 and the reloaded list contains address 7, it is
        // appended and selected; if no address matches, nothing changes.
        addressAdapter?.addAddress(newAddress)
        savedCheckedAddressIds?.add(newAddress.id)
    }

    /**
     * With saved IDs, an address is checked only if its ID is in the list, e.g. saved [3] with
     * addresses 3 and 5 gives 3 checked and 5 unchecked; with none, every address is checked and
     * its ID is recorded, so the check marks and the ID list agree.
     */
    private fun buildCheckedState(addresses: List<Address>): SparseBooleanArray {
        val checkedState = SparseBooleanArray()
        // Set addresses checked (selected) by default
        if (savedCheckedAddressIds?.isNotEmpty() == true) {
            addresses.forEach { address ->
                checkedState.put(
                    address.id,
                    savedCheckedAddressIds?.firstOrNull { it == address.id } != null
                )
            }
        } else {
            addresses.forEach {
                checkedState.put(it.id, true)
                savedCheckedAddressIds?.add(it.id)
            }
        }

        return checkedState
    }

    private fun handleActivityResult(result: ActivityResult?) {
        // Any result other than RESULT_OK, including a null result, is ignored.
        if (result?.resultCode != Activity.RESULT_OK) return

        // -1 is the default used when the form's result intent has no ID extra.
        pendingResultId = result.data?.getIntExtra("extra_result_data", -1)
        if (pendingResultId == -1) {
            Logger.error("[DVD]Failed to add address", null)
        } else {
            // The reload emits through the observer into setupAdapter, which then appends the
            // address matching pendingResultId.
            viewModel.loadAddresses()
        }
    }

    private fun onAddAddressClick(view: View) {
        // The form's result comes back through activityResultLauncher into handleActivityResult.
        activityResultLauncher.launch(AddressFormActivity.newIntent(this, null, false))
    }

    private fun onConfirmClick(view: View) {
        // Confirming opens the account screen; this activity stays on the back stack and sets no
        // result.
        AlertDialog.Builder(this)
            .setTitle(R.string.dvd_service_confirm_and_pay_title)
            .setMessage(R.string.dvd_service_confirm_and_pay_message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                goToAccount()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun goToAccount() {
        startActivity(AccountActivity.createIntent(this))
    }

    /**
     * Addresses are collected in the order of the selected IDs, and IDs with no matching address
     * are dropped, e.g. IDs [5, 9] with only address 5 loaded gives [5]; an empty selection
     * returns null.
     */
    private fun buildResultIntent() : Intent? {
        savedCheckedAddressIds?.let {
            val selectedAddresses = arrayListOf<Address>()
            it.forEach { savedId ->
                addresses?.firstOrNull { it.id == savedId }?.let { addr ->
                    selectedAddresses.add(addr)
                }
            }

            return if (selectedAddresses.isNotEmpty()) {
                Intent().apply {
                    putParcelableArrayListExtra(EXTRA_RESULT_DATA, selectedAddresses)
                }
            } else {
                null
            }
        }

        return null
    }

    companion object {
        private const val EXTRA_ADDRESS_IDS: String = "extra_ids"
        private const val EXTRA_RESULT_DATA: String = "extra_result_data"

        /**
         * The IDs become the initial selection, which buildCheckedState applies when the first
         * address list arrives.
         */
        fun createIntent(context: Context, checkedAddressIds: ArrayList<Int>): Intent {
            return Intent(context, DvdAddressSelectActivity::class.java).apply {
                putIntegerArrayListExtra(EXTRA_ADDRESS_IDS, checkedAddressIds)
            }
        }
    }
}
