/*
 * Shows one DvdPriceItem as four texts in a row: item name, unit price, quantity and line amount,
 * with prices formatted in the view's currency code.
 */
package app.list

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.network.CurrencyFormatter
import app.ui.binding.LinearFourTextBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.DvdPriceItem

class PriceItemView(context: Context, val currencyCode: String) : LinearLayout(context) {
    private lateinit var binding: LinearFourTextBinding

    init {
        // In the layout editor no binding is created, so setData must only run on a real view.
        if (isInEditMode) {
            LayoutInflater.from(context).inflate(R.layout.linear_four_text, this)
        } else {
            binding = LinearFourTextBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    fun setData(priceItem: DvdPriceItem) {
        binding.first.text = priceItem.itemName
        binding.second.text = CurrencyFormatter.formatPrice(priceItem.unitPrice, currencyCode)
        binding.third.text = priceItem.quantity.toString()
        binding.fourth.text = CurrencyFormatter.formatPrice(priceItem.amount, currencyCode)
    }
}
