/*
 * Collects a coupon code for an order session and submits it through OrderCouponViewModel,
 * reflecting the request's progress and outcome in dialogs. Callers build the launch intent with
 * createIntent, which stores the session hash that every submit sends along with the typed code.
 * onCreate wires three observers: load status drives the loading dialog, a coupon message ends the
 * screen once acknowledged, and an error message leaves the form open for another try. Emptiness
 * is checked both on submit and after each edit.
 */
package com.sylavo.tfam.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import com.sylavo.tfam.order.OrderCouponViewModel.CouponLoadStatus
import app.ui.binding.InputFormBinding4 as InputFormBinding
import app.calendar.ui.LoadingDialog

class OrderCouponInputActivity : AppCompatActivity() {

    companion object {

        private const val EXTRA_SESSION_HASH = "sessionHash"

        fun createIntent(context: Context, sessionHash: String): Intent {
            return Intent(context, OrderCouponInputActivity::class.java).apply {
                putExtra(EXTRA_SESSION_HASH, sessionHash)
            }
        }

    }

    /**
     * Lazy, so a missing extra throws on the first submit click rather than at launch.
     */
    private val sessionHash: String by lazy {
        intent.getStringExtra(EXTRA_SESSION_HASH)
                ?: throw IllegalStateException("sessionHash must not be null")
    }

    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its pending
     * request survive configuration changes.
     */
    private val viewModel: OrderCouponViewModel by lazy {
        ViewModelProvider(this).get(OrderCouponViewModel::class.java)
    }

    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    private lateinit var binding: InputFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = InputFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.loadStatus.observe(this) { status ->
            when (status) {
                // The status is nullable; null leaves the loading dialog as it is.
                null -> { }
                CouponLoadStatus.Loading -> loadingDialog.show()
                CouponLoadStatus.LoadSucceeded, CouponLoadStatus.LoadFailed -> loadingDialog.dismiss()
            }
        }
        viewModel.couponMessage.observe(this) { message ->
            message?.let {
                // Not cancelable, so the only way out is OK, which finishes the activity; after
                // this message the user cannot go back to editing.
                AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setCancelable(false)
                        .show()
            }
        }
        viewModel.errorMessage.observe(this) { message ->
            message?.let {
                // The null listener only closes the dialog; the activity stays open so the code
                // can be corrected and sent again.
                AlertDialog.Builder(this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
            }
        }

        with (binding) {
            // 提交
            submitButton.setOnClickListener {
                val inputContent = input.text.toString()
                // Only a zero-length string is rejected; input such as " " passes and is sent
                // untrimmed.
                if (TextUtils.isEmpty(inputContent)) {
                    inputLayout.error = getString(R.string.error_coupon_empty)
                    return@setOnClickListener
                }
                viewModel.postCouponCode(sessionHash, inputContent)
            }
            // 监听
            input.addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }

                // Runs after each edit, so deleting every character shows the error even before
                // any submit, and typing a character clears it.
                override fun afterTextChanged(s: Editable) {
                    val charSequence = s.toString()
                    // 检查 coupon
                    if (TextUtils.isEmpty(charSequence)) {
                        inputLayout.error = getString(R.string.error_coupon_empty)
                    } else {
                        inputLayout.error = null
                    }

                }
            })
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog window is not left attached to a
        // destroyed activity.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        // Home is forwarded to the back dispatcher, but the super result is still what gets
        // returned, for home as for every other item.
        return super.onOptionsItemSelected(item)
    }

}
