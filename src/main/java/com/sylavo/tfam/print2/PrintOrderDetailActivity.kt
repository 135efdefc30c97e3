/*
 * Shows a print order estimate for this month and next month in two table panels. The caller
 * passes a PackagesEstimateMap as a HashMap extra. onCreate rebuilds the map and asks
 * PrintOrderDetailViewModel to fetch the estimate. Observers turn the view model's load state into
 * a loading dialog and its estimate into the tables. A failed load shows an error dialog that
 * finishes the activity when dismissed. The panels are labelled once before any data arrives, and
 * each new estimate rebuilds the item rows of both tables.
 */
package com.sylavo.tfam.print2

import app.album.EstimateMapper
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.api.fieldmap.PackagesEstimateMap
import app.ui.binding.TwoPanelScrollBinding
import app.calendar.ui.LoadingDialog

class PrintOrderDetailActivity : AppCompatActivity() {
    companion object {
        /**
         * The map is sent as the HashMap from toHashMap so it can travel as a Serializable extra;
         * onCreate reads it back under the same key.
         */
        fun newIntent(context: Context, estimateMap: PackagesEstimateMap): Intent {
            return Intent(context, PrintOrderDetailActivity::class.java)
                    .putExtra("estimate_map", estimateMap.toHashMap())
        }
    }

    private val viewModel: PrintOrderDetailViewModel by lazy {
        ViewModelProvider(this).get(PrintOrderDetailViewModel::class.java)
    }

    private val loadingDialog by lazy { LoadingDialog(this) }

    private lateinit var binding: TwoPanelScrollBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = TwoPanelScrollBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setLabels()

        // Observers are bound to the activity lifecycle. Because the view model outlives rotation,
        // its last state and estimate are delivered again to the recreated activity.
        viewModel.loadState.observe(this) { loadState ->
            loadState ?: return@observe

            handleState(loadState)
        }

        viewModel.estimate.observe(this) { estimate ->
            estimate ?: return@observe

            bindEstimate(estimate)
        }

        // A missing extra, or an extra of another type, throws, so the activity cannot run without
        // a map built by newIntent.
        val estimateMap = intent.getSerializableExtra("estimate_map")
                as? HashMap<*, *> ?: throw IllegalArgumentException("Unexpected arguments")
        // This call runs on every onCreate, including the recreation after a rotation.
        viewModel.fetchEstimate(PackagesEstimateMap.from(estimateMap))
    }

    override fun onDestroy() {
        // Dismissed so the dialog does not outlive the activity's window.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun handleState(loadState: PrintOrderDetailViewModel.LoadState) {
        when (loadState) {
            PrintOrderDetailViewModel.LoadState.Loading -> {
                loadingDialog.show()
            }
            PrintOrderDetailViewModel.LoadState.LoadSucceeded -> {
                loadingDialog.dismiss()
            }
            PrintOrderDetailViewModel.LoadState.LoadFailed -> {
                loadingDialog.dismiss()

                // The dismiss listener fires for OK and for any other way the dialog closes, so
                // the screen always closes after a failed load.
                AlertDialog.Builder(this)
                        .setMessage(R.string.error_msg_async_failed)
                        .setPositiveButton(android.R.string.ok, null)
                        .setOnDismissListener { finish() }
                        .show()
            }
        }
    }

    private fun bindEstimate(estimate: EstimateMapper.ViewData) {
        // The second panel holds this month and the first panel holds next month, matching the
        // labels set in setLabels.
        fillTable(binding.secondPanel.root, estimate.thisMonthData)
        fillTable(binding.firstPanel.root, estimate.nextMonthData)
    }

    private fun setLabels() {
        binding.secondPanel.headerText.text = getString(R.string.shipment_this_month)
        binding.firstPanel.headerText.text = getString(R.string.shipment_next_month)
    }

    private fun fillTable(view: View, data: EstimateMapper.MonthlyData) {
        val inflater = LayoutInflater.from(this)

        val table = view.findViewById<TableLayout>(R.id.order_table)

        // The first two rows are kept; previously added item rows are removed
        if (table.childCount > 2) {
            // The range is fixed at the starting child count and index is unused. Each removal at
            // position 2 shifts the next row down; for example, with 5 children the loop removes
            // three times and leaves rows 0 and 1.
            for (index in 2 until table.childCount) {
                table.removeViewAt(2)
            }
        }

        for (row in data.rows) {
            // The row is inflated with the table as parent to get its layout params but is not
            // attached yet; addView then appends it after the rows already in the table.
            val rowView = inflater.inflate(R.layout.item_order_detail1, table, false)

            rowView.findViewById<TextView>(R.id.item_name).text = row.name
            rowView.findViewById<TextView>(R.id.unit_price).text = row.unitPrice
            rowView.findViewById<TextView>(R.id.item_count).text = row.count
            rowView.findViewById<TextView>(R.id.item_price).text = row.price

            table.addView(rowView)
        }
        // The total is looked up from the panel root rather than from the table.
        view.findViewById<TextView>(R.id.total_price).text = data.totalPrice
    }
}
