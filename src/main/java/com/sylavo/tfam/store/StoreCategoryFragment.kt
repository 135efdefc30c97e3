/*
 * Shows one tab of the store as a list of sections and opens the app content behind a row or
 * button. The tab index given to newInstance is stored in the arguments, read back once the view
 * exists and handed to the view model, whose section LiveData fills the adapter. The fragment
 * itself handles both row and button clicks. Each click builds a launch intent for the content
 * path and shows an alert when nothing can resolve it.
 */
package com.sylavo.tfam.store

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.feed.ButtonClickListener
import app.feed.ItemClickListener
import app.feed.StoreSectionAdapter
import app.network.Analytics
import app.network.IntentFactory
import app.ui.binding.RecyclerViewBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.StoreJson

class StoreCategoryFragment : Fragment(), ItemClickListener,
  ButtonClickListener {
  companion object {
    fun newInstance(tabsPosition: Int): StoreCategoryFragment {
      val result = StoreCategoryFragment()
      val arguments = Bundle()
      arguments.putInt("tabsPosition", tabsPosition)
      result.setArguments(arguments)
      return result
    }
  }

  /**
   * Valid only between onCreateView and onDestroyView; requireBinding throws outside that window.
   */
  private var binding: RecyclerViewBinding? = null
  private var adapter: StoreSectionAdapter? = null
  private val requireBinding: RecyclerViewBinding
    get() = binding!!
  /**
   * Created on first use and scoped to this fragment's ViewModelStore.
   */
  private val viewModel by lazy {
    ViewModelProvider(this).get(
      StoreCategoriesViewModel::class.java
    )
  }

  private fun showContentPathError(contentPath: String?) {
    val activity: FragmentActivity = requireActivity()
    val event =
      Analytics.EventBuilder(activity).setActivity(activity).setFragment(this).setEventName("content_path_error")
        .setObjectName(contentPath).build()
    Analytics.logEvent(activity, "t_cancel", event)
    AlertDialog.Builder(activity).setMessage(R.string.android_studio_required)
      .setPositiveButton(android.R.string.ok, null).show()
  }

  /**
   * Unlike row clicks, a failed button click shows the alert without logging an error event.
   */
  override fun onButtonClick(contentPath: String) {
    val intent: Intent = IntentFactory.createAppLaunchIntent(requireContext(), contentPath)
    if (IntentFactory.canResolveIntent(requireContext(), intent)) {
      startActivity(intent)
    } else {
      val activity: FragmentActivity = requireActivity()
      AlertDialog.Builder(activity).setMessage(R.string.android_studio_required)
        .setPositiveButton(android.R.string.ok, null).show()
    }
  }

  override fun onItemClick(item: StoreJson.Row) {
    val contentPath = item.contentPath
    val intent: Intent = IntentFactory.createAppLaunchIntent(requireContext(), contentPath)
    if (IntentFactory.canResolveIntent(requireContext(), intent)) {
      startActivity(intent)
      // The click is logged only after the activity was started, with the row id as the event id.
      val event = Analytics.EventBuilder(requireContext())
        .setObjectName("foryou_row_click")
        .setEventId(item.storeRowId.toString())
        .build()
      Analytics.logEvent(requireContext(), "t_click", event)
    } else {
      showContentPathError(contentPath)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    binding = RecyclerViewBinding.inflate(inflater, container, false)
    return requireBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Cleared here so the fragment does not keep the old view hierarchy after only its view is
    // destroyed.
    binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)
    adapter = StoreSectionAdapter(this, this)
    val list = requireBinding.list
    list.setAdapter(adapter)
    list.setHasFixedSize(true)
    list.setLayoutManager(LinearLayoutManager(list.getContext()))
    val arguments = requireNotNull(arguments) { "fragment has no tab position" }
    val tabsPosition = arguments.getInt("tabsPosition")
    // Observed with the view lifecycle, so updates stop once the view is destroyed. Null data
    // leaves the current sections in place.
    viewModel.sectionsLiveData.observe(
      getViewLifecycleOwner()
    ) { data: List<StoreJson.Section>? ->
      if (data != null) {
        adapter?.setSections(data)
        requireBinding.list.scheduleLayoutAnimation()
      }
    }
    viewModel.loadSections(tabsPosition)
  }
}
