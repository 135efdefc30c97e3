/*
 * Lists content timelines loaded by ContentListViewModel, using a private adapter and view holder
 * that draw the same row layout as the notification list. Tapping a row marks it read if needed
 * and opens its content path only when an activity can handle it; otherwise nothing happens.
 * SyncManager listens only between onStart and onStop. When the activity is destroyed, each row
 * still unread in the adapter is written as read.
 */
package com.sylavo.tfam.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import app.ui.binding.RecyclerBinding2
import app.ui.binding.TimelineItemBinding
import app.firebase.SyncManager
import firebase.TimelineReferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger as ExceptionLogger
import timeline.Timeline
import app.network.IntentFactory
import app.network.Logger
import app.notification.ContentListViewModel

class UploadGroupActivity : AppCompatActivity() {

    private lateinit var binding: RecyclerBinding2

    /**
     * Built with the activity during field initialisation, before onCreate; listening is switched
     * on and off in onStart and onStop.
     */
    private val helper = SyncManager(this)

    private val viewModel: ContentListViewModel by lazy { ViewModelProvider(this).get(ContentListViewModel::class.java) }

    /**
     * Built at construction with its listener already set, so every holder created later receives
     * it in onCreateViewHolder.
     */
    private val adapter = UploadAdapter().apply {
        setListener(object : UploadViewHolder.TimelineClickListener {
            override fun onTimelineClick(timeline: Timeline) {
                openTimeline(timeline)
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerBinding2.inflate(layoutInflater)
        setContentView(binding.root)

        // Bound to the activity's lifecycle, so updates are delivered only while the activity is
        // started.
        viewModel.groupsLiveData.observe(this) { timelines ->
            if (timelines != null) {
                adapter.setTimelines(timelines)
            }
        }

        binding.list.adapter = adapter
        binding.list.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.list.setHasFixedSize(true)

        // loadItems fills groupsLiveData; the observer above moves the result into the adapter.
        lifecycleScope.launch(context = Dispatchers.Main) {
            viewModel.loadItems()
        }
    }

    override fun onDestroy() {
        // Mark every timeline still unread as read when leaving the screen
        adapter.timelines
            .filter { !it.read }
            .forEach {
                // onDestroy also runs on configuration changes, so rotating the screen marks the
                // listed unread rows as read too; the callbacks may arrive after the activity is
                // gone.
                TimelineReferences.forId(it.id)
                    .setValue(true) { error, reference -> reportReadErrorOnDestroy(error, reference) }
            }
        super.onDestroy()
    }

    override fun onStart() {
        // Paired with stopListening in onStop, so the listener is active only while the activity
        // is visible.
        helper.startListening()
        super.onStart()
    }

    override fun onStop() {
        helper.stopListening()
        super.onStop()
    }

    private fun openTimeline(timeline: Timeline) {
        if (!timeline.read) {
            TimelineReferences.forId(timeline.id)
                .setValue(true) { error, reference -> reportReadError(error, reference) }
        }
        // Unlike the notification list, an intent that cannot be resolved is ignored without a
        // dialog.
        val intent = IntentFactory.createAppLaunchIntent(this, timeline.getContentPath(this))
        if (IntentFactory.canResolveIntent(this, intent)) {
            this.startActivity(intent)
        }
    }

    /**
     * Completion callback for a read-flag write: a null error means success, and a failure is
     * reported under "fb_notif_api_crash_report".
     */
    private fun reportReadError(error: DatabaseError?, reference: DatabaseReference) {
        if (error != null) {
            error.toException().also {
                Logger.recordError("fb_notif_api_crash_report", it)
                ExceptionLogger.logException(it)
            }
        }
    }

    /**
     * Reports failures the same way as reportReadError, for writes started in onDestroy.
     */
    private fun reportReadErrorOnDestroy(error: DatabaseError?, reference: DatabaseReference) {
        if (error != null) {
            error.toException().also {
                Logger.recordError("fb_notif_api_crash_report", it)
                ExceptionLogger.logException(it)
            }
        }
    }

    /**
     * Same row drawing as TimelineViewHolder, but it has its own listener type to match
     * UploadAdapter.
     */
    private class UploadViewHolder(private val binding: TimelineItemBinding) : RecyclerView.ViewHolder(binding.root) {

        private var listener: TimelineClickListener? = null

        fun bind(timeline: Timeline) {
            binding.unreadIndicator.visibility = if (timeline.read) View.INVISIBLE else View.VISIBLE
            binding.message.text = timeline.getMessage(binding.root.context)
            binding.date.text = timeline.getDate(binding.root.context)
            binding.root.setOnClickListener {
                listener?.onTimelineClick(timeline)
            }
        }

        fun setListener(listener: TimelineClickListener?) {
            this.listener = listener
        }

        interface TimelineClickListener {
            fun onTimelineClick(timeline: Timeline)
        }
    }

    private class UploadAdapter : RecyclerView.Adapter<UploadViewHolder>() {

        private var listener: UploadViewHolder.TimelineClickListener? = null

        /**
         * Public so onDestroy can pick out unread rows; it holds the Timeline objects as they were
         * when setTimelines was last called.
         */
        public val timelines = ArrayList<Timeline>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UploadViewHolder {
            val binding = TimelineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return UploadViewHolder(binding).also { it.setListener(listener) }
        }

        override fun onBindViewHolder(holder: UploadViewHolder, position: Int) {
            holder.bind(timelines[position])
        }

        override fun getItemCount() = timelines.size

        /**
         * Copies the given list and redraws every row.
         */
        fun setTimelines(timelines: ArrayList<Timeline>) {
            this.timelines.clear()
            this.timelines.addAll(timelines)
            this.notifyDataSetChanged()
        }

        fun setListener(listener: UploadViewHolder.TimelineClickListener?) {
            this.listener = listener
        }
    }

    companion object {

        /**
         * Returns an Intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, UploadGroupActivity::class.java)
        }
    }
}
