/*
 * Shows the user's point balance, the next point expiry and an optional membership card, and sends
 * its buttons to other screens. All data comes from PointTopViewModel. onCreate inflates the
 * binding and wires the click handlers, then observes three LiveData values, each of which redraws
 * its own part of the card. The load state drives a shared loading dialog and an error dialog. The
 * lazy view model is first touched at the membership observe call, so its init, and with it the
 * loading, starts there.
 */
package com.sylavo.tfam.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.calendar.ui.LoadingDialog
import app.network.DateFormatting
import app.screens.PrintMenuItem
import app.screens.WebUrlProvider
import app.ui.binding.ProfileCardBinding
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.api.structure.PointStatus

class PointTopActivity : AppCompatActivity() {

    /**
     * Lazy and shared by handleLoadState and onDestroy, so the instance that was shown is the one
     * that gets dismissed.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    /**
     * ViewModelProvider returns the same instance across configuration changes, so the fetch in
     * its init runs only when it is first created.
     */
    private val viewModel: PointTopViewModel by lazy {
        ViewModelProvider(this).get(PointTopViewModel::class.java)
    }

    /**
     * Assigned at the start of onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProfileCardBinding

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PointTopActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // These buttons only start other activities and change no state on this screen.
        binding.actionButton.setOnClickListener { openPointDetail(it) }
        binding.footerButton.setOnClickListener { openCampaign710(it) }
        binding.deleteButton.setOnClickListener { openSubscriptionHome(it) }
        binding.shareButton.setOnClickListener { openCampaign10350(it) }
        binding.editButton.setOnClickListener { openHomeTab(it) }

        // The title and the card are shown or hidden together. The view model starts the flag at
        // false, so both stay hidden until the date check posts true.
        viewModel.membershipDateIn2Weeks.observe(this, Observer { membershipDateIn2Weeks ->
            binding.memberShipPointTitle.visibility = if (membershipDateIn2Weeks) View.VISIBLE else View.GONE
            binding.memberShipPointCard.visibility = if (membershipDateIn2Weeks) View.VISIBLE else View.GONE
            // The listener is set again on every emission, replacing the previous one; while the
            // card is hidden it cannot be clicked.
            binding.memberShipPointCard.setOnClickListener {
                startActivity(WebViewActivity.createCampaign10601Intent(this))
            }
        })

        viewModel.pointStatus.observe(this, Observer { pointStatus: PointStatus ->
            binding.title.text = getString(R.string.point_top_text_points_template, pointStatus.balance)

            val nearestExpireDate = pointStatus.nearestExpireDate
            val nearestExpirePoints = pointStatus.nearestExpirePoints
            // The expiry line needs both values; if either is null it is hidden. The date is in
            // seconds, so it is multiplied by 1000 before formatting.
            if (nearestExpireDate != null && nearestExpirePoints != null) {
                binding.status.visibility = View.VISIBLE
                binding.status.text = getString(
                    R.string.point_top_text_expire_next_template,
                    DateFormatting.formatBySkeleton(nearestExpireDate * 1000, "yyyyMMMd"),
                    nearestExpirePoints,
                )
            } else {
                binding.status.visibility = View.GONE
            }
        })
        viewModel.loadState.observe(this, Observer { state -> handleLoadState(state) })
    }

    /**
     * Dismissing before super.onDestroy keeps the dialog window from outliving the activity if it
     * is destroyed while loading.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow enabled in onCreate acts like the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openSubscriptionHome(view: View) {
        startActivity(HomeActivity.newInitialPageIntent(this, PrintMenuItem.SUBSCRIPTION.rank()))
    }

    private fun openCampaign10350(view: View) {
        startActivity(WebViewActivity.createUrlIntent(this, WebUrlProvider.baseUrl(this) + "/marketing_campaign/10350"))
    }

    private fun openHomeTab(view: View) {
        startActivity(HomeActivity.newInitialPageIntent(this, 3))
    }

    private fun openPointDetail(view: View) {
        startActivity(PointDetailTabsActivity.newIntent(this))
    }

    private fun openCampaign710(view: View) {
        startActivity(WebViewActivity.createUrlIntent(this, WebUrlProvider.baseUrl(this) + "/marketing_campaign/710"))
    }

    private fun handleLoadState(state: PointTopViewModel.LoadState?) {
        if (state == null) return
        when (state) {
            PointTopViewModel.LoadState.Loading -> loadingDialog.show()
            PointTopViewModel.LoadState.LoadSucceeded -> loadingDialog.dismiss()
            // A failure closes the loading dialog and opens an error dialog whose single OK button
            // just closes it.
            PointTopViewModel.LoadState.LoadFailed -> {
                loadingDialog.dismiss()
                showErrorDialog()
            }
            else -> {}
        }
    }

    private fun showErrorDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.app_message_failed_to_get_information)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
