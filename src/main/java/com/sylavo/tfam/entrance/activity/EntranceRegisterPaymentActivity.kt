/*
 * Shows the user's payment method and next payment date, and sends taps to payment registration,
 * error resolution or the print order flow. The paymentResult observer in onCreate stores the
 * latest data in paymentState and sets the title text and colour. Every click handler reads that
 * stored value, so taps before the first emission either do nothing or open a picker whose
 * selection is dropped. Payment forms are started through paymentLauncher, and any result from
 * them calls loadPaymentInfo again so the screen refreshes on return.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import app.album.PaymentViewDataMapper
import app.entrance.viewmodel.EntranceRegisterPaymentViewModel
import app.screens.PrintMenuItem
import app.ui.binding.ScrollContentBinding
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.payment.CarrierPaymentActivity
import com.sylavo.tfam.payment.CreditCardFormActivity
import com.sylavo.tfam.print2.PrintOrderActivity
import app.payment.PaymentMethodCatalog

/**
 * 決済登録画面.
 */
class EntranceRegisterPaymentActivity : AppCompatActivity() {

    private lateinit var binding: ScrollContentBinding

    /**
     * Created on first use, which happens in onCreate or in the launcher callback;
     * ViewModelProvider returns the same instance across configuration changes of this activity.
     */
    private val viewModel: EntranceRegisterPaymentViewModel by lazy {
        ViewModelProvider(this).get(EntranceRegisterPaymentViewModel::class.java)
    }

    /**
     * Registered as a property initializer so registration happens before the activity starts, as
     * the result API requires. The callback ignores the result code, so cancelling a form also
     * reloads the payment info.
     */
    private val paymentLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        viewModel.loadPaymentInfo()
    }

    /**
     * Holds the latest paymentResult emission and stays null until the first one arrives; every
     * click handler reads it to decide what a tap does.
     */
    private var paymentState: PaymentViewDataMapper.PaymentData? = null

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceRegisterPaymentActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollContentBinding.inflate(
            layoutInflater
        )
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.paymentResult.observe(this) { data ->
            paymentState = data

            // 表示
            binding.detailText.text = getString(
                R.string.payment_register_explanation,
                data.nextPaymentDate
            )
            binding.titleText.text = data.paymentMethodTitle
            // An error takes priority even when a method is registered: isPaymentError true with
            // hasPaymentMethod true still gives red. Black needs a method and no error, and dark
            // gray means neither.
            if (data.isPaymentError) {
                binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
            } else if (data.hasPaymentMethod) {
                binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.black, null))
            } else {
                binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.dark_gray, null))
            }
        }

        binding.secondaryButton.setOnClickListener {
            startActivity(
                WebViewActivity.createPrintTermsIntent(this)
            )
        }

        // Before any data arrives, the null-safe check yields false and the picker opens, but its
        // selection is discarded because paymentState is still null.
        binding.contentLayout.setOnClickListener {
            if (paymentState?.isPaymentError == true) {
                // 支払いエラーの解決方法を選択する
                showResolveDialog()
            } else {
                // 新しく支払い方法を登録する
                showPaymentMethodPicker()
            }
        }

        binding.primaryButton.setOnClickListener {
            // Does nothing while paymentState is null.
            paymentState?.let { data ->
                if (data.isPaymentError) {
                    // 支払いエラーダイアログを表示
                    showPaymentErrorDialog()
                } else if (data.hasPaymentMethod) {
                    // 印刷画面に遷移
                    TaskStackBuilder.create(this).apply {
                        // Builds a back stack with the home screen on its subscription page and
                        // the print order screen on top. startActivities launches the first intent
                        // as the root of a new, cleared task, so Back from print order returns to
                        // home rather than to this screen.
                        addNextIntent(
                            HomeActivity.newInitialPageIntent(
                                this@EntranceRegisterPaymentActivity,
                                PrintMenuItem.SUBSCRIPTION.rank()
                            )
                        )
                        addNextIntent(
                            PrintOrderActivity.createIntent(this@EntranceRegisterPaymentActivity)
                        )
                    }.startActivities()
                } else {
                    // 未払い状態を表示
                    showUnpaidStatus()
                }
            }
        }

        // This is the initial load; later reloads come only from paymentLauncher results.
        viewModel.loadPaymentInfo()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * repaymentMode is passed unchanged to each form's intent factory. Methods other than the four
     * listed fall into the empty branch, so selecting one starts nothing.
     */
    private fun launchPaymentForm(
        paymentMethod: PaymentMethodCatalog.PaymentMethod,
        repaymentMode: Boolean,
    ) {
        when (paymentMethod) {
            PaymentMethodCatalog.PaymentMethod.CREDIT_CARD -> {
                paymentLauncher.launch(
                    CreditCardFormActivity.createIntent(
                        this,
                        repaymentMode
                    )
                )
            }

            PaymentMethodCatalog.PaymentMethod.DOCOMO -> {
                paymentLauncher.launch(
                    CarrierPaymentActivity.createDocomoIntent(
                        this,
                        repaymentMode
                    )
                )
            }

            PaymentMethodCatalog.PaymentMethod.AU -> {
                paymentLauncher.launch(
                    CarrierPaymentActivity.createAuIntent(
                        this,
                        repaymentMode
                    )
                )
            }

            PaymentMethodCatalog.PaymentMethod.SOFTBANK -> {
                paymentLauncher.launch(
                    CarrierPaymentActivity.createSoftbankIntent(
                        this,
                        repaymentMode
                    )
                )
            }

            else -> {}
        }
    }

    /**
     * Overrides the observer's rendering only until the next paymentResult emission, which
     * replaces both the text and the colour.
     */
    private fun showUnpaidStatus() {
        binding.titleText.setTextColor(ResourcesCompat.getColor(resources, R.color.red, null))
        binding.titleText.text = getString(R.string.payment_status_unpaid)
    }

    private fun showPaymentErrorDialog() {
        // The dismiss listener runs however the dialog closes, including through the OK button, so
        // the resolve choices always follow this message.
        AlertDialog.Builder(this)
            .setTitle(R.string.payment_dialog_unsubscribe_error_title)
            .setMessage(R.string.payment_dialog_unsubscribe_error_message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener {
                showResolveDialog()
            }
            .show()
    }

    /**
     * repaymentMode is true when a method is already registered or an error is pending; a
     * first-time user with neither gets false. The onEmpty error dialog finishes this screen only
     * through its OK button, and closing it any other way leaves the screen open.
     */
    private fun showPaymentMethodPicker() {
        PaymentMethodCatalog().show(
            activity = this,
            onSelected = { paymentMethod ->
                paymentState?.let { data ->
                    launchPaymentForm(
                        paymentMethod,
                        repaymentMode = data.hasPaymentMethod || data.isPaymentError
                    )
                }
            },
            onEmpty = {
                AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_common_error_message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        finish()
                    }
                    .show()
            }
        )
    }

    /**
     * Item positions map to fixed branches: 0 pays again with the current method, 1 opens the
     * picker, and any other position throws. The entries in payment_error_resolve_way must
     * therefore stay in this order.
     */
    private fun showResolveDialog() {
        AlertDialog.Builder(this)
            .setItems(R.array.payment_error_resolve_way) { _, which ->
                when (which) {
                    0 -> {
                        // 現在の支払い方法で再決済する
                        paymentState?.let { data ->
                            when (data.paymentMethod) {
                                PaymentMethodCatalog.PaymentMethod.CREDIT_CARD -> {
                                    // Credit card repayment goes through the view model rather
                                    // than a launched form, so it does not pass through
                                    // paymentLauncher's reload callback.
                                    viewModel.resumeCreditCard()
                                }

                                PaymentMethodCatalog.PaymentMethod.DOCOMO -> {
                                    // Carrier retries always pass true for repayment mode,
                                    // whatever the current flags say.
                                    paymentLauncher.launch(
                                        CarrierPaymentActivity.createDocomoIntent(
                                            this,
                                            true
                                        )
                                    )
                                }

                                PaymentMethodCatalog.PaymentMethod.SOFTBANK -> {
                                    paymentLauncher.launch(
                                        CarrierPaymentActivity.createSoftbankIntent(
                                            this,
                                            true
                                        )
                                    )
                                }

                                PaymentMethodCatalog.PaymentMethod.AU -> {
                                    paymentLauncher.launch(
                                        CarrierPaymentActivity.createAuIntent(
                                            this,
                                            true
                                        )
                                    )
                                }

                                else -> {}
                            }
                        }
                    }

                    1 -> {
                        // クレジットカードや携帯キャリアの支払い方法選択ダイアログに進む
                        showPaymentMethodPicker()
                    }

                    else -> throw IllegalArgumentException("Unknown payment resolve way: $which")
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
