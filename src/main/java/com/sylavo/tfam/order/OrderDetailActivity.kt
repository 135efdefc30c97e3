/*
 * Renders a read-only price table for a ProductsEstimate handed over as a Parcelable intent extra.
 * onCreate reads the extra with the API-level-appropriate call and stops with an exception when it
 * is absent. renderEstimate then appends rows to the binding's table in a fixed order: one row per
 * detail, a top divider, the total row and a bottom divider. Every amount is formatted with the
 * estimate's own currency code.
 */
package com.sylavo.tfam.order

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import com.sylavo.tfam.api.structure.ProductsEstimate
import app.ui.binding.ScrollTableBinding
import app.network.CurrencyFormatter

class OrderDetailActivity : AppCompatActivity() {

    companion object {

        private const val KEY_ESTIMATE = "estimate"

        fun createIntent(context: Context, estimate: ProductsEstimate): Intent {
            return Intent(context, OrderDetailActivity::class.java).apply {
                putExtra(KEY_ESTIMATE, estimate)
            }
        }

    }

    private lateinit var binding: ScrollTableBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollTableBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On API 33 and above the typed overload is used; older versions use the deprecated
        // untyped call plus a safe cast, so an extra of the wrong type also becomes null and
        // reaches the exception below.
        val estimate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra(KEY_ESTIMATE, ProductsEstimate::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>(KEY_ESTIMATE) as? ProductsEstimate
        } ?: throw IllegalArgumentException("No estimate data")

        renderEstimate(estimate)
    }

    private fun renderEstimate(estimate: ProductsEstimate) {
        val layoutInflater = LayoutInflater.from(this)
        // Rows follow the order of details; an empty list still yields both dividers and the total
        // row.
        for (estimateInfo in estimate.estimates.details) {
            // Inflated with the table as parent so layout params are resolved, but not attached,
            // because addView below adds it exactly once.
            val itemView =
                layoutInflater.inflate(
                    com.sylavo.tfam.R.layout.item_estimate,
                    binding.tableLayout,
                    false
                )
            with(itemView) {
                findViewById<TextView>(com.sylavo.tfam.R.id.info).text = estimateInfo.name
                // When unitPrice is null the cell keeps whatever the item layout defines; count
                // below is handled the same way.
                estimateInfo.unitPrice?.let {
                    findViewById<TextView>(com.sylavo.tfam.R.id.unit_price)
                        .text = CurrencyFormatter.formatPrice(it, estimate.currencyCode)
                }
                estimateInfo.count?.let {
                    findViewById<TextView>(com.sylavo.tfam.R.id.count)
                        .text = it.toString()
                }
                findViewById<TextView>(com.sylavo.tfam.R.id.amount)
                    .text = CurrencyFormatter.formatPrice(estimateInfo.price, estimate.currencyCode)
            }
            binding.tableLayout.addView(itemView)
        }
        // divider
        val dimen =
            resources.displayMetrics.density
                .times(1)
                .toInt()
        val color =
            ResourcesCompat.getColor(
                resources,
                com.sylavo.tfam.R.color.greyFF99,
                null
            )
        // top divider
        val topSpace = resources.displayMetrics.density.times(8).toInt()
        // Divider height is the density truncated to Int and topSpace is density times 8, e.g.
        // density 2.625 gives 2 px and 21 px; at density 0.75 the height truncates to 0 and the
        // divider shows nothing.
        val dividerTop = View(this)
        dividerTop.layoutParams =
            TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen).apply {
                // The gap goes below the top divider, separating it from the total row; the bottom
                // divider puts its gap above instead.
                setMargins(0, 0, 0, topSpace)
            }
        dividerTop.setBackgroundColor(color)
        binding.tableLayout.addView(dividerTop)
        // total
        val totalView =
            layoutInflater.inflate(
                com.sylavo.tfam.R.layout.item_estimate,
                binding.tableLayout,
                false
            )
        // The total reuses the item layout but sets only the label and the amount, leaving the
        // unit price and count cells untouched.
        with(totalView) {
            findViewById<TextView>(com.sylavo.tfam.R.id.info).setText(com.sylavo.tfam.R.string.estimate_total)
            findViewById<TextView>(com.sylavo.tfam.R.id.amount).text =
                CurrencyFormatter.formatPrice(
                    estimate.estimates.totalWithTax,
                    estimate.currencyCode
                )
        }
        binding.tableLayout.addView(totalView)
        // bottom divider
        val dividerBottom = View(this)
        dividerBottom.layoutParams =
            TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimen).apply {
                setMargins(0, topSpace, 0, 0)
            }
        dividerBottom.setBackgroundColor(color)
        binding.tableLayout.addView(dividerBottom)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for home so the event counts as consumed; other items go to super.
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

}
