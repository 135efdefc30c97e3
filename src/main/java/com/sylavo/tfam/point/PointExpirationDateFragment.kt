/*
 * Lists the user's point expirations, or shows an empty-state panel with a button when there are
 * none. onViewCreated sets up the RecyclerView, then creates a PointExpirationsRepository with
 * this fragment as its view and starts the fetch. The repository reports back through
 * showPointExpirations or showError. Because the repository is created in onViewCreated, each new
 * view starts a fresh fetch.
 */
package com.sylavo.tfam.point

import adapters.ExpirationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.PointExpirations
import app.ui.binding.ListPanelBinding
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import app.extensions.autoCleared
import app.network.Logger
import app.remote.PointExpirationsRepository
import app.network.ApiClientProvider
import app.network.IntentFactory

class PointExpirationDateFragment : Fragment(), PointExpirationsRepository.PointExpirationsView {

    companion object {
        fun newInstance(): PointExpirationDateFragment {
            return PointExpirationDateFragment()
        }
    }

    private var binding by autoCleared<ListPanelBinding>()

    private lateinit var adapter: ExpirationAdapter
    private lateinit var presenter: PointExpirationsRepository


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ListPanelBinding.bind(inflater.inflate(R.layout.list_panel, container, false))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter = ExpirationAdapter()

        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        // 1 = vertical list orientation
        binding.recyclerView.addItemDecoration(DividerDecoration(requireContext(), 1))

        val apiService = ApiClientProvider.getApiService(requireContext())
        // The fragment passes itself as the callback target, so results come back to the two
        // overrides below.
        presenter = PointExpirationsRepository(this, apiService)
        presenter.fetchPointExpirations()
    }

    override fun showPointExpirations(pointExpirations: PointExpirations) {
        if (pointExpirations == null) {
            return
        }

        // An empty list hides the RecyclerView and shows contentLayout instead. Its action button
        // gets its click handler only on this path, so it is wired only when it can be seen.
        if (pointExpirations.expirations.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            binding.contentLayout.setVisibility(View.VISIBLE)

            binding.actionButton.setOnClickListener { openPrintPage(it) }
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE

            // Non-empty data swaps the panels the other way, so a later result can undo an earlier
            // empty state.
            adapter.setItems(pointExpirations.expirations)
        }
    }

    override fun showError(throwable: Throwable) {
        // Failures are only logged, and the view keeps whatever panel it showed before.
        Logger.log(throwable)
    }

    private fun openPrintPage(view: View) {
        val intent = IntentFactory.createAppLaunchIntent(requireContext(), "/print")
        startActivity(intent)
    }
}
