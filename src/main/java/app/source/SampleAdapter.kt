/*
 * Feeds a RecyclerView a fixed list of four sample drawables. Each row is created as a
 * BirthdayBoardSampleView sized from itemWidth, and the drawable at the row's position is bound
 * through SampleViewHolder.
 */
package app.source

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R

class SampleAdapter(
    private val itemWidth: Int
) : RecyclerView.Adapter<SampleViewHolder>() {

    companion object Defaults {
        private val photoResIds = arrayOf(
            R.drawable.bb_sample_1,
            R.drawable.bb_sample_2,
            R.drawable.bb_sample_3,
            R.drawable.bb_sample_4
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SampleViewHolder {
        return SampleViewHolder(
            BirthdayBoardSampleView(parent.getContext(), itemWidth)
        )
    }

    override fun onBindViewHolder(holder: SampleViewHolder, position: Int) {
        // Positions run from 0 to getItemCount() minus one, matching the array's indices.
        holder.setImage(photoResIds[position])
    }

    override fun getItemCount(): Int = photoResIds.size
}
