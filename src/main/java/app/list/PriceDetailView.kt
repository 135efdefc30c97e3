/*
 * Builds a price breakdown view from a DvdPriceDetail. It stacks one PriceItemView per line item
 * in detailLayout, with a small spacer after each, and sets the description, tax and total texts
 * with prices formatted in the view's currency code.
 */
package app.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.network.CurrencyFormatter
import app.ui.binding.LinearTextsBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdPriceDetail

class PriceDetailView(context: Context, val currencyCode: String) : LinearLayout(context) {
    private lateinit var binding: LinearTextsBinding

    init {
        // In the layout editor the layout is inflated without a binding, so binding stays
        // uninitialized and setData cannot run there.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.linear_texts, this)
        } else {
            binding = LinearTextsBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    private fun dpToPx(dp: Float): Int {
        val metrics = context.resources.displayMetrics
        val px = dp * metrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 4dp at density
        // 2.625 is 10.5px, which gives 11.
        return (px + 0.5f).toInt()
    }

    private fun createSpacer(): View {
        val spacer = View(context)
        val spacerLayoutParams = LayoutParams(0, dpToPx(4F))
        spacer.layoutParams = spacerLayoutParams
        return spacer
    }

    fun setData(priceDetail: DvdPriceDetail) {
        binding.footerText.text = priceDetail.description
        priceDetail.itemList.forEach { item ->
            val priceView = PriceItemView(context, currencyCode)
            priceView.setData(item)
            binding.detailLayout.addView(priceView)
            binding.detailLayout.addView(createSpacer())
        }
        binding.labelText.text = CurrencyFormatter.formatPrice(priceDetail.tax, currencyCode)
        binding.valueText.text =
            CurrencyFormatter.formatPrice(priceDetail.totalAmount, currencyCode)
    }
}
