/*
 * Binds a month header row, showing its date as a year and a month.
 */
package app.photos

import android.text.format.DateFormat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.TextRowBinding
import java.util.Locale

class PhotoDateViewHolder(
    private val binding: TextRowBinding
) : RecyclerView.ViewHolder(binding.root) {
    fun bind(data: SectionHeaderItem) {
        // The yyyyMM skeleton lets the default locale choose the order and separators of year and
        // month.
        binding.label.text = DateFormat.format(
            DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMM"),
            data.keyData.dateMillis
        )
    }
}
