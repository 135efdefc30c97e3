/*
 * Lets the user tick several addresses and returns the chosen ids to the caller. The working list
 * selectedIds comes from the launch intent on first creation and from saved state after
 * recreation, and onSaveInstanceState writes it back under the same key. The adapter reports ticks
 * through onSelected and onDeselected, which edit that list directly. The button opens the address
 * form, and a new id returned from it is added and triggers a reload. The done menu item returns
 * the list with RESULT_OK.
 */
package com.sylavo.tfam.order

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavo.tfam.R
import com.sylavo.tfam.address.AddressFormActivity
import com.sylavo.tfam.order.OrderSelectAddressesViewModel.AddressLoadStatus
import app.ui.binding.ButtonListBinding2 as ButtonListBinding
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import app.calendar.ui.LoadingDialog

class OrderSelectAddressesActivity : AppCompatActivity(), OrderItemAdapter2.OrderItemListener {

    companion object {

        private const val KEY_SELECTED_IDS = "selected_ids"

        fun createIntent(context: Context, selectedIds: ArrayList<Int>): Intent {
            return Intent(context, OrderSelectAddressesActivity::class.java).apply {
                putIntegerArrayListExtra(KEY_SELECTED_IDS, selectedIds)
            }
        }

    }

    private val viewModel: OrderSelectAddressesViewModel by lazy {
        ViewModelProvider(this).get(OrderSelectAddressesViewModel::class.java)
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Built with this activity as its listener, so selection changes arrive through onSelected and
     * onDeselected.
     */
    private val adapter: OrderItemAdapter2 = OrderItemAdapter2(this)

    /**
     * Registered in a property initializer, which satisfies the rule that result launchers be
     * registered before the activity is started.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val newAddressId = result?.data?.getIntExtra("extra_result_data", 0)
        // A cancelled form or missing data yields null, and 0 is the default when the extra is
        // absent; both leave the selection unchanged.
        if (newAddressId != null && newAddressId != 0) {
            selectedIds.add(newAddressId)
            viewModel.loadAddresses(ArrayList(selectedIds))
        }
    }

    private lateinit var selectedIds: ArrayList<Int>

    private lateinit var binding: ButtonListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ButtonListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A null savedInstanceState means first creation, so the intent is read; after recreation
        // the saved list wins, keeping the user's changes. Either source throws when the list is
        // missing.
        selectedIds = if (savedInstanceState == null) {
            intent.getIntegerArrayListExtra(KEY_SELECTED_IDS)
                ?: throw IllegalStateException("selectIds is null")
        } else {
            savedInstanceState.getIntegerArrayList(KEY_SELECTED_IDS)
                ?: throw IllegalStateException("savedInstanceState is null")
        }

        setupViews()
        observeViewModel()
        // Loaded here, and again by the form's result, so an id added through the form is listed
        // checked on return. A copy is passed, as the list is read on the IO thread.
        viewModel.loadAddresses(ArrayList(selectedIds))
    }

    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.address_select, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.done -> {
                finishWithSelection()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the live list, including ticks made since launch, under the key onCreate reads
        // back.
        outState.putIntegerArrayList(KEY_SELECTED_IDS, selectedIds)
    }

    private fun setupViews() {
        with(binding) {
            list.layoutManager = LinearLayoutManager(this@OrderSelectAddressesActivity)
            // Orientation 1 is DividerItemDecoration.VERTICAL, drawing a line between stacked
            // rows.
            list.addItemDecoration(DividerDecoration(this@OrderSelectAddressesActivity, 1))
            list.adapter = adapter

            button.setOnClickListener {
                resultLauncher.launch(
                    AddressFormActivity.newIntent(this@OrderSelectAddressesActivity, null, true)
                )
            }
        }
    }

    private fun observeViewModel() {
        // Null statuses are skipped; every other value is handled by showLoadingState.
        viewModel.status.observe(this) { status ->
            status?.let {
                showLoadingState(status)
            }
        }
        viewModel.addressItems.observe(this) { orderItems ->
            adapter.setItems(orderItems)
        }
    }

    private fun showLoadingState(status: AddressLoadStatus) {
        when (status) {
            AddressLoadStatus.LOADING -> loadingDialog.show()
            AddressLoadStatus.SUCCESS -> loadingDialog.dismiss()
            AddressLoadStatus.FAILURE -> {
                loadingDialog.dismiss()
                AlertDialog.Builder(this)
                    .setMessage(R.string.error_network_message)
                    .setPositiveButton(android.R.string.ok, null)
                    .setOnDismissListener { finish() }
                    .show()
            }
        }
    }

    override fun onSelected(addressId: Int) {
        // add does not check for an existing entry, and remove below drops only the first matching
        // id.
        selectedIds.add(addressId)
    }

    override fun onDeselected(addressId: Int) {
        selectedIds.remove(addressId)
    }

    /**
     * Only this path sets a result; home or back finish with the default RESULT_CANCELED. The
     * extra reuses KEY_SELECTED_IDS, so the caller reads it under that key.
     */
    private fun finishWithSelection() {
        val data = Intent().apply {
            putIntegerArrayListExtra(KEY_SELECTED_IDS, selectedIds)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

}
