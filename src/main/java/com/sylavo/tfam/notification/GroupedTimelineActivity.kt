/*
 * Shows the timeline entries of one notification group in a list with dividers. The group id comes
 * from the extra written by createIntent and is stored on the view model, whose live data feeds
 * the adapter. Loading starts on an IO coroutine only after the observer and adapter are in place.
 * Tapping an entry opens KindredViewsActivity with a session id cut from the entry's content path
 * and, if the entry is unread, writes true to its Firebase reference. SyncManager listens only
 * between onStart and onStop.
 */
package com.sylavo.tfam.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.firebase.database.DatabaseReference
import com.sylavo.tfam.R
import app.firebase.SyncManager
import firebase.TimelineReferences
import app.network.Logger
import app.notification.GroupListViewModel
import app.ui.binding.RecyclerListBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timeline.Timeline

class GroupedTimelineActivity : AppCompatActivity() {

    private lateinit var binding: RecyclerListBinding
    private val viewModel: GroupListViewModel by lazy {
        ViewModelProvider(this).get(GroupListViewModel::class.java)
    }
    private val tracker = SyncManager(this)
    private val adapter = TimelineAdapter().apply {
        listener = object : TimelineViewHolder.TimelineClickListener {
            override fun onTimelineClick(timeline: Timeline) {
                val contentPath: String = timeline.contentPath
                // For example "/kindred_view/abc" gives "abc"; replace removes every occurrence,
                // not only a leading one.
                val sessionId = contentPath.replace("/kindred_view/", "")
                startActivity(KindredViewsActivity.createIntent(this@GroupedTimelineActivity, sessionId))
                // The screen opens regardless of this write, and a failed write is only logged.
                if (!timeline.read) {
                    TimelineReferences.forId(timeline.id).setValue(true, DatabaseReference.CompletionListener { error, _ ->
                        error?.let {
                            val exception = it.toException()
                            Logger.v("fb_notif_api_crash_report", exception)
                            Logger.d(exception)
                        }
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = RecyclerListBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // Without the extra, onCreate throws and the activity cannot start.
        val groupId = intent.getStringExtra(KEY_GROUP_ID) ?: throw IllegalStateException("group id is null")

        // Only this group id gets its own title; other groups keep the default title.
        if (groupId == "kindred_view") {
            title = getString(R.string.kindred_title_recently_viewed)
        }

        viewModel.groupId = groupId
        viewModel.groupsLiveData.observe(this, Observer<ArrayList<Timeline>> {
            // Null lists are ignored, so the adapter keeps what it last showed.
            if (it != null) {
                adapter.setTimelines(it)
            }
        })

        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        binding.recyclerView.setHasFixedSize(true)
        // lifecycleScope cancels this load if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.IO) {
            viewModel.loadGroups(groupId)
        }
    }

    override fun onStart() {
        // Listening starts before super.onStart and stops before super.onStop, so it spans exactly
        // the visible period.
        this.tracker.startListening()
        super.onStart()
    }

    override fun onStop() {
        this.tracker.stopListening()
        super.onStop()
    }

    companion object {

        private const val KEY_GROUP_ID = "group_id"

        fun createIntent(context: Context, groupId: String): Intent {
            return Intent(context, GroupedTimelineActivity::class.java).apply {
                putExtra(KEY_GROUP_ID, groupId)
            }
        }
    }
}
