/*
 * Shows the Kindred menu: help, an enable switch, terms, privacy, join-us and the app version.
 * Rows are added to the adapter once, while it is still empty. The switch starts from the view
 * model's isKindredEnabled value. Tapping an intent row starts that intent, and switch changes go
 * to the view model. Whenever enabledLiveData reports false, a dialog shows the dialog_restart_app
 * message.
 */
package com.sylavo.tfam.kindred

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.sylavo.tfam.R
import app.ui.binding.KindredOthersBinding
import app.network.IntentFactory
import app.network.Logger

class KindredOthersFragment : Fragment(), KindredOthersAdapter.Listener {
    /**
     * Both are lazy, so the view model and adapter are made on first use and kept across
     * recreations of the view.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this)[KindredOthersViewModel::class.java] }
    private val adapterLazy = lazy { KindredOthersAdapter(this) }
    /**
     * Set only between onCreateView and onDestroyView; getBinding throws outside that window.
     */
    private var binding: KindredOthersBinding? = null

    private fun getAdapter() = adapterLazy.value
    private fun getBinding() = binding!!
    private fun getViewModel() = viewModelLazy.value

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = KindredOthersBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold on to the destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter outlives the view, so on a recreated view it already holds the six rows;
        // this check stops them from being added twice. The order of the addItem calls sets the
        // order of the rows.
        if (getAdapter().itemCount == 0) {
            run {
                val title = getString(R.string.kindred_menu_itemHelp)
                val intent = KindredWebViewActivity.newHelpIntent(requireContext())
                getAdapter().addItem(KindredOthersAdapter.MenuWithIntent(title, intent))
            }
            run {
                val title = getString(R.string.kindred_menu_itemEnable)
                val description = getString(R.string.kindred_menu_itemEnableDesc)
                getAdapter().addItem(KindredOthersAdapter.MenuWithSwitch(title, description))
            }
            run {
                val title = getString(R.string.kindred_menu_itemTerms)
                val intent = KindredWebViewActivity.newTermsIntent(requireContext())
                getAdapter().addItem(KindredOthersAdapter.MenuWithIntent(title, intent))
            }
            run {
                val title = getString(R.string.kindred_menu_itemPrivacy)
                val intent = KindredWebViewActivity.newPrivacyIntent(requireContext())
                getAdapter().addItem(KindredOthersAdapter.MenuWithIntent(title, intent))
            }
            run {
                val title = getString(R.string.kindred_menu_itemJoinUs)
                val intent = IntentFactory.createJoinUsIntent(requireContext())
                getAdapter().addItem(KindredOthersAdapter.MenuWithIntent(title, intent))
            }
            run {
                val title = getString(R.string.kindred_menu_itemVersion)
                val version = Logger.getAppVersionText(requireContext())
                getAdapter().addItem(KindredOthersAdapter.MenuWithDescription(title, version))
            }
        }

        getBinding().recyclerView.setHasFixedSize(true)
        getBinding().recyclerView.layoutManager = LinearLayoutManager(requireContext())
        getBinding().recyclerView.adapter = getAdapter()

        // Sets the switch from the current value before observing, so the row is right when it is
        // first drawn.
        getAdapter().updateSwitch(getViewModel().isKindredEnabled)

        // Tied to the view's lifecycle. The dialog appears only when the value
        // is false.
        getViewModel().enabledLiveData.observe(viewLifecycleOwner) { enabled ->
            if (!enabled) showDialog()
        }
    }

    override fun onMenuSelected(intent: Intent) {
        startActivity(intent)
    }

    /**
     * Only forwards the new state; the switch row gets no update here.
     */
    override fun onSwitchChanged(checkedState: Boolean) {
        getViewModel().updateKindredSettings(checkedState)
    }

    private fun showDialog() {
        // The OK button has a null listener, so it only dismisses the dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.dialog_restart_app)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    companion object {
        fun newInstance(): KindredOthersFragment {
            return KindredOthersFragment()
        }
    }
}
