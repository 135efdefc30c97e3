/*
 * Screen where the user enters how many points to apply to an order, started through createIntent
 * with the current balance, the points already applied and a session hash. The entered amount is
 * sent to PointInputViewModel, and its three observed states drive what happens next. Post results
 * close the screen, set an error on the field or show a dialog, status loads show or hide the
 * loading dialog, and balance updates rewrite the label. An amount over the order total triggers a
 * new status fetch, and that fetch then updates the shown balance.
 */
package com.sylavo.tfam.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import app.calendar.ui.LoadingDialog
import app.ui.binding.InputFormBinding2
import com.sylavo.tfam.order.PointInputViewModel.PostUseState

class PointInputActivity : AppCompatActivity() {

    companion object {
        /**
         * The extra keys used here must match the ones read by the lazy properties below.
         */
        fun createIntent(context: Context, balance: Int, appliedPoint: Int, sessionHash: String): Intent {
            return Intent(context, PointInputActivity::class.java)
                .putExtra("balance", balance)
                .putExtra("applied_point", appliedPoint)
                .putExtra("sessionHash", sessionHash)
        }
    }

    private lateinit var binding: InputFormBinding2

    /**
     * Lazy properties read the intent on first use; a missing balance or applied point defaults to
     * 0.
     */
    private val balance by lazy { intent.getIntExtra("balance", 0) }
    private val appliedPoint by lazy { intent.getIntExtra("applied_point", 0) }
    /**
     * Throws IllegalStateException on first access if the extra is missing, and this happens only
     * on submit.
     */
    private val sessionHash by lazy {
        checkNotNull(intent.getStringExtra("sessionHash")) { "sessionHash must not be null" }
    }
    private val viewModel by lazy { ViewModelProvider(this).get(PointInputViewModel::class.java) }

    private val loadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = InputFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.label.text = getString(R.string.current_point, balance)
        // A prefill happens only for a positive applied amount, so 0 leaves the field empty.
        if (appliedPoint > 0) {
            binding.input.setText(appliedPoint.toString())
        }
        binding.secondaryButton.setOnClickListener { onAutoFillClick(it) }
        binding.actionButton.setOnClickListener {
            onSubmitClick(it)
        }

        // Observers are tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        viewModel.postUseState.observe(this) { onPointStateChanged(it) }
        viewModel.pointStatusState.observe(this) { onLoadStateChanged(it) }
        viewModel.pointBalance.observe(this) { onBalanceChanged(it) }
    }

    override fun onDestroy() {
        // Closing the dialog here keeps it from outliving the activity window; because the
        // property is lazy, this also creates the dialog if it was never shown.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up navigation is handled as a back press, and the superclass result is still
            // returned.
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun onAutoFillClick(view: View) {
        // The balance from the intent is used here, not a value later delivered to
        // onBalanceChanged.
        binding.input.setText(balance.toString())
    }

    private fun onBalanceChanged(pointBalance: Int?) {
        if (pointBalance == null) return

        binding.label.text = getString(R.string.current_point, pointBalance)
    }

    private fun onLoadStateChanged(loadState: PointInputViewModel.LoadState?) {
        when (loadState) {
            PointInputViewModel.LoadState.Loading -> loadingDialog.show()
            PointInputViewModel.LoadState.LoadSucceeded -> loadingDialog.dismiss()
            PointInputViewModel.LoadState.LoadFailed -> loadingDialog.dismiss()
                .also { showLoadFailedDialog() }
            null -> {}
        }
    }

    private fun onPointStateChanged(postUseState: PostUseState?) {
        if (postUseState == null) return

        when (postUseState) {
            PostUseState.Loading -> loadingDialog.show()
            // The dialog is dismissed before every outcome, so no branch leaves the spinner
            // showing.
            PostUseState.LoadSucceeded -> loadingDialog.dismiss().also {
                finish()
            }

            PostUseState.InvalidPoint -> loadingDialog.dismiss().also {
                binding.inputLayout.error = getString(R.string.payment_point_over_order_amount_error)
                // The point status is fetched again, which goes through onLoadStateChanged and may
                // refresh the balance label.
                viewModel.getPointStatus()
            }

            PostUseState.InsufficientPointBalance -> loadingDialog.dismiss().also {
                binding.inputLayout.error = getString(R.string.payment_insufficient_error)
            }

            PostUseState.PointNotAvailableGoods -> loadingDialog.dismiss().also {
                showNotAvailableDialog()
            }

            else -> loadingDialog.dismiss().also { showLoadFailedDialog() }
        }
    }

    /**
     * Only emptiness is checked here; text that is not a base-10 Int, such as an amount beyond
     * the Int range, shows the insufficient balance error.
     */
    private fun onSubmitClick(view: View) {
        val text = binding.input.text.toString()
        if (TextUtils.isEmpty(text)) {
            binding.inputLayout.error = getString(R.string.payment_invalid_point_empty)
            return
        }

        val point = text.toIntOrNull()
        if (point == null) {
            binding.inputLayout.error = getString(R.string.payment_insufficient_error)
            return
        }

        // The server decides validity, and its answer comes back through postUseState.
        viewModel.postUsePoints(sessionHash, point)
    }

    private fun showLoadFailedDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.payment_globalerrors_load_error)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    private fun showNotAvailableDialog() {
        AlertDialog.Builder(this).setTitle(R.string.payment_popups_notavailable_title)
            .setMessage(R.string.popups_notavailable_text)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
