/*
 * Shows the user's timeline notifications in a RecyclerView, filled from NotificationListViewModel
 * through its groupsLiveData. Tapping a row first marks an unread timeline as read in the
 * database, then picks one destination: the upload group list, a grouped timeline screen, or an
 * app-launch intent built from the content path. If no activity can handle that intent, an
 * analytics event is logged and an error dialog is shown. The adapter outlives the view binding,
 * which exists only between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavo.tfam.R
import app.ui.binding.RecyclerViewBinding2
import firebase.TimelineReferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.Logger as ExceptionLogger
import timeline.Timeline
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import app.network.Analytics
import app.network.IntentFactory
import app.network.Logger
import app.notification.NotificationListViewModel

class NotificationFragment : Fragment() {

    companion object {

        /**
         * Takes no arguments, so the fragment needs no Bundle.
         */
        fun newInstance(): NotificationFragment {
            return NotificationFragment()
        }
    }

    /**
     * Scoped to this fragment through ViewModelProvider, so it survives configuration changes and
     * keeps its loaded data.
     */
    private val viewModel: NotificationListViewModel by lazy { ViewModelProvider(this).get(NotificationListViewModel::class.java) }

    /**
     * Kept across view recreation; setupAdapter builds it once and attaches it to each new
     * RecyclerView.
     */
    private var adapter: TimelineAdapter2? = null
    private var _binding: RecyclerViewBinding2? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private val timelineListener = object : TimelineViewHolder2.TimelineClickListener {
        override fun onTimelineClick(timeline: Timeline) {
            // The write is not awaited, so navigation below goes ahead even if the write later
            // fails.
            if (!timeline.read) {
                TimelineReferences.forId(timeline.id)
                    .setValue(true) { error, _ ->
                        if (error != null) {
                            // Both calls go to app.network.Logger, which is imported under two
                            // names.
                            error.toException().also {
                                Logger.recordError("fb_notif_api_crash_report", it)
                                ExceptionLogger.logException(it)
                            }
                        }
                    }
            }

            // The collapsed notification-center entry opens the upload group list
            if (timeline.locKey == getString(R.string.notif_notification_center)) {
                startActivity(UploadGroupActivity.createIntent(requireContext()))
                return
            }

            // This runs after the notification-center check, so a notification-center entry that
            // also has a groupId still opens the upload list.
            if (timeline.groupId != null) {
                startActivity(GroupedTimelineActivity.createIntent(requireContext(), timeline.groupId))
                return
            }

            // Plain entries fall through to here: the content path is turned into an app-launch
            // intent.
            val path = timeline.getContentPath(requireContext())
            val intent = IntentFactory.createAppLaunchIntent(requireContext(), path)
            // Checking resolution first avoids ActivityNotFoundException; unresolvable paths show
            // the error dialog instead.
            if (IntentFactory.canResolveIntent(requireContext(), intent)) {
                startActivity(intent)
            } else {
                showContentError(path)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observes with the fragment's lifecycle rather than the view's, so this single
        // registration lasts across view recreation; the null-safe call skips updates while no
        // adapter exists.
        viewModel.groupsLiveData.observe(this) { groups ->
            if (groups != null) {
                adapter?.setTimelines(groups)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = RecyclerViewBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy so it is not held while the fragment stays alive without a
        // view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext(), 1))
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        setupAdapter()
        // Runs in the fragment's lifecycleScope on the main thread; loaded rows reach the list
        // through the groupsLiveData observer, not through a return value.
        lifecycleScope.launch(context = Dispatchers.Main) {
            viewModel.loadNotifications()
        }
    }

    private fun setupAdapter() {
        // The listener is attached only when the adapter is first created, because the adapter is
        // reused across views.
        if (adapter == null) {
            adapter = TimelineAdapter2()
            adapter?.setListener(timelineListener)
        }
        binding.recyclerView.adapter = adapter
    }

    private fun showContentError(path: String) {
        // Uses requireActivity, so this must only run while the fragment is attached, as it is
        // during a click.
        val context = requireActivity()
        // Records the unresolved path as the event's object name before telling the user.
        Analytics.logEvent(
            context,
            "t_cancel",
            Analytics.EventBuilder(context)
                .setActivity(context)
                .setFragment(this)
                .setEventName("content_path_error")
                .setObjectName(path)
                .build()
        )
        AlertDialog.Builder(context)
            .setMessage(R.string.content_not_found)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
