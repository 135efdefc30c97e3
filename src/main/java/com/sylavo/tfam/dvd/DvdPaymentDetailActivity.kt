/*
 * Shows a screen of price lines: one PriceDetailView per DvdPriceDetail, each formatted with the
 * currency code passed alongside. Both values arrive as extras built by createIntent. If either
 * one is missing, the activity finishes right away and shows nothing.
 */
package com.sylavo.tfam.dvd

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.api.structure.DvdPriceDetail
import app.ui.binding.ScrollLinearBinding
import app.list.PriceDetailView

class DvdPaymentDetailActivity : AppCompatActivity() {
    private lateinit var binding: ScrollLinearBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollLinearBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // API 33 and later use the typed getter; older versions fall back to the untyped one.
        val priceDetails = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> intent?.getParcelableArrayListExtra(
                EXTRA_PRICE_DETAIL,
                DvdPriceDetail::class.java
            )

            else -> intent?.getParcelableArrayListExtra<DvdPriceDetail>(EXTRA_PRICE_DETAIL)
        } ?: run {
            finish()
            // The return is needed because finish() does not stop the rest of onCreate from
            // running.
            return
        }

        val currencyCode =
            intent?.getStringExtra(EXTRA_CURRENCY_CODE) ?: run {
                finish()
                return
        }

        // Views are added in list order, so the screen shows the lines in the order the caller
        // passed them.
        priceDetails.forEach { priceDetail ->
            val view = PriceDetailView(this, currencyCode)
            view.setData(priceDetail)
            binding.content.addView(view)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                // Up just closes this screen instead of navigating to a parent activity.
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_PRICE_DETAIL = "extra_price_detail"
        private const val EXTRA_CURRENCY_CODE = "extra_currency_code"

        fun createIntent(
            context: Context,
            priceDetails: List<DvdPriceDetail>,
            currencyCode: String
        ) : Intent {
            return Intent(context, DvdPaymentDetailActivity::class.java).also {
                // The cast holds only when the caller passes a list that is already an ArrayList.
                it.putParcelableArrayListExtra(EXTRA_PRICE_DETAIL, priceDetails as ArrayList<DvdPriceDetail>)
                it.putExtra(EXTRA_CURRENCY_CODE, currencyCode)
            }
        }
    }
}
