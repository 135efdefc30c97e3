/*
 * Shows a swipe-to-refresh list of collages loaded through CollageMenuViewModel. onCreate sets up
 * the views, starts observing the load state and the collage data, then asks for the first load; a
 * swipe calls the same load. The state observer drives the refresh spinner, the empty-list text
 * and an error dialog, while the data observer refills the adapter. Tapping a row opens
 * CollageDetailActivity with every collage date and the tapped index, and a RESULT_OK return from
 * it triggers a reload.
 */
package com.sylavo.tfam.collage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Collages
import app.ui.binding.FrameRecyclerBinding
import app.ui.binding.ImageTextItemBinding
import dates.CollageDate
import com.sylavo.tfam.kindred.PhotoRequests
import ui.RecyclerScrollListener

class CollageMenuActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, CollageMenuActivity::class.java)
    }

    private lateinit var binding: FrameRecyclerBinding
    /**
     * Created on first use; ViewModelProvider returns the same instance across configuration
     * changes.
     */
    private val viewModel: CollageMenuViewModel by lazy {
        ViewModelProvider(this).get(CollageMenuViewModel::class.java)
    }

    /**
     * Built during construction with the activity as context; a click passes a fresh list of all
     * collage dates and the tapped index to the detail screen.
     */
    private var adapter = object : CollageAdapter(this) {
        override fun onItemClick(position: Int) {
            resultLauncher.launch(CollageDetailActivity.createIntent(
                this@CollageMenuActivity,
                collageDates,
                position
            ))
        }
    }

    /**
     * Registered in a property initializer, which meets the rule that result launchers be
     * registered before the activity is started.
     */
    val resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result?.resultCode == Activity.RESULT_OK)
            loadCollages()
    }

    private fun observeData() {
        viewModel.state.observe(this, ::handleViewState)
        viewModel.collages.observe(
            this
        ) {
            // The adapter empties its current list in place and then takes the new one; the
            // empty-text view shows only when no collage arrived.
            adapter.clear()
            adapter.updateCollages(it.collages)
            binding.text.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps each load state onto the refresh spinner and the empty-text view; a null state, or any
     * state not named here, leaves the screen unchanged.
     */
    private fun handleViewState(state: CollageMenuViewModel.LoadState?) {
        if (state == null)
            return

        when (state) {
            CollageMenuViewModel.LoadState.Loading -> {
                binding.swipeRefresh.isRefreshing = true
            }
            CollageMenuViewModel.LoadState.LoadSucceeded -> {
                binding.swipeRefresh.isRefreshing = false
            }
            CollageMenuViewModel.LoadState.OtherFailed -> {
                binding.swipeRefresh.isRefreshing = false
                // After a general failure the empty text appears only if nothing was loaded
                // before, so earlier results stay visible.
                binding.text.visibility = if (adapter.itemCount == 0)
                    View.VISIBLE
                else
                    View.GONE
            }
            CollageMenuViewModel.LoadState.UnknownHostFailed -> {
                binding.swipeRefresh.isRefreshing = false
                binding.text.visibility = View.GONE
                AlertDialog.Builder(this)
                    .setMessage(R.string.error_grail_recommendation)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            else -> {
            }
        }
    }

    private fun onRefreshRequested() {
        loadCollages()
    }

    private fun loadCollages() {
        viewModel.getCollageMenu()
    }

    /////////////////////
    //  Lifecycle
    /////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = FrameRecyclerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // LiveData delivers to these observers only after the activity reaches STARTED, and by
        // then the recycler below is set up.
        observeData()
        binding.recycler.adapter = adapter
        binding.recycler.setHasFixedSize(true)
        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.addOnScrollListener(RecyclerScrollListener(this))
        binding.swipeRefresh.setColorSchemeResources(R.color.primaryDark)
        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        loadCollages()
    }

    override fun onDestroy() {
        binding.swipeRefresh.cancelRefresh()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /////////////////////
    //  Adapter
    /////////////////////

    private abstract class CollageAdapter(
            private val context: Context
    ) : RecyclerView.Adapter<CollageViewHolder>() {
        /**
         * Holds the list passed to updateCollages itself, not a copy, so clear() also empties the
         * caller's list.
         */
        private var collages = mutableListOf<Collages.Collage>()
        /**
         * A new ArrayList on every read, in adapter order, so each date's index matches the tapped
         * position.
         */
        val collageDates get() = ArrayList(collages.map { it.collageDate })
        private val glideOptions = RequestOptions().centerCrop().placeholder(R.drawable.photo_loading).error(R.drawable.photo_loading_error)

        fun updateCollages(data: MutableList<Collages.Collage>) {
            collages = data
            notifyDataSetChanged()
        }

        fun clear() {
            collages.clear()
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: CollageViewHolder, position: Int) {
            val collageDate = collages[position].collageDate
            val date = CollageDate(collageDate)
            holder.binding.container.setBackgroundResource(date.backgroundRes())
            // Reads bindingAdapterPosition when the click happens instead of capturing position,
            // so the index still matches the data if items move after binding.
            holder.binding.container.setOnClickListener { onItemClick(holder.bindingAdapterPosition) }

            val ssb = SpannableStringBuilder()
                    .append(date.firstLine().toString())
                    .append("\n")
            // Only the second line gets the 2.5x span: if the first line is "abc", the span starts
            // at index 4, just after the newline, and runs to the end.
            val titleStartIndex = ssb.length
            ssb.append(date.secondLine().toString())
            ssb.setSpan(RelativeSizeSpan(2.5f), titleStartIndex, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.binding.title.text = ssb
            holder.binding.icon.setImageResource(date.iconRes())
            holder.binding.subtitle.text = if (date.hasCover()) date.coverLabel(context) else date.defaultLabel(context)
            // Removes any image left from a recycled row before one of the branches below sets the
            // new one.
            holder.binding.image.setImageResource(0)
            if (date.hasCover()) {
                val photoUrl = collages[position].content.cover?.photoUrl
                // A cover date without a photo URL shows a stretched placeholder; otherwise Glide
                // loads the photo cropped, with the loading and error drawables from glideOptions.
                if (photoUrl.isNullOrEmpty()) {
                    holder.binding.image.scaleType = ImageView.ScaleType.FIT_XY
                    holder.binding.image.setImageResource(R.drawable.placeholder_no_cover)
                } else {
                    holder.binding.image.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(context)
                        .load(PhotoRequests.createRequest(context, photoUrl))
                        .apply(glideOptions)
                        .into(holder.binding.image)
                }
            } else {
                holder.binding.image.setImageResource(R.drawable.photo_loading)
            }
        }

        protected abstract fun onItemClick(position: Int)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CollageViewHolder.create(parent)

        override fun getItemCount() = collages.size
    }

    private class CollageViewHolder(val binding: ImageTextItemBinding)
        : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun create(parent: ViewGroup): CollageViewHolder = CollageViewHolder(ImageTextItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ))
        }
    }
}
