/*
 * Guides the user through up to three address steps, each shown as a fresh form fragment that is
 * either registered through the view model or skipped from the menu. A successful registration
 * reported by the view model's state stream advances the step, just as a skip does. When the third
 * step is reached the flow ends, with an alert first if any step was skipped. The screen then
 * closes along one of two navigator paths, chosen by whether any address was registered. A
 * countdown label is kept up to date from a subscription that runs between onStart and onStop.
 */
package com.sylavo.tfam.entrance.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.sylavo.tfam.R
import com.sylavo.tfam.address.EntranceRegisterAddressFormBFragment
import com.sylavo.tfam.api.fieldmap.PrintAddressEditMap
import com.sylavo.tfam.apiservice.Analytics
import com.sylavo.tfam.apiservice.UserProperties
import com.sylavo.tfam.entrance.EntranceNavigator
import com.sylavo.tfam.entrance.viewmodel.EntranceRegisterAddressesViewModel
import com.sylavo.tfam.growth.GrowthCountDown
import com.sylavo.tfam.growth.GrowthIntents
import com.sylavo.tfam.view.FullscreenProgressDialog
import com.sylavo.tfam.view.StepperView
import java.util.Locale
import org.threeten.bp.Instant
import rx.Subscription
import rx.subscriptions.Subscriptions

class EntranceRegisterAddressesActivityB : AppCompatActivity() {
    /**
     * Tag of the form currently shown; findFormFragment uses it to reach the form, and it is saved
     * across recreation.
     */
    private var fragmentTag: String? = null
    /**
     * Counts finished steps, whether skipped or registered; it drives the stepper, and the flow
     * ends when it reaches 3.
     */
    private var addressCount: Int = 0
    /**
     * Becomes true once any step is skipped and never resets; at the last step it decides whether
     * the alert is shown before leaving.
     */
    private var skipped: Boolean = false
    /**
     * Counts only successful registrations, so it can be lower than addressCount; leave() checks
     * it.
     */
    private var registeredCount: Int = 0

    /**
     * Starts empty so the field is never null before onStart assigns the countdown subscription.
     */
    private var subscription: Subscription = Subscriptions.empty()
    private val progress: FullscreenProgressDialog by lazy {
        FullscreenProgressDialog(this)
    }
    private val viewModel: EntranceRegisterAddressesViewModel by lazy {
        ViewModelProviders.of(this).get(EntranceRegisterAddressesViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_entrance_register_addresses_b)

        // On a fresh start the first form is added. On recreation the tag, the counts and the skip
        // flag are read back, and the existing form is looked up by that tag.
        if (savedInstanceState == null) {
            addressCount = 0
            showFormFragment()
        } else {
            fragmentTag = savedInstanceState.getString("extra_fragment_tag")
            addressCount = savedInstanceState.getInt("extra_address_count")
            skipped = savedInstanceState.getBoolean("extra_skipped")
            registeredCount = savedInstanceState.getInt("extra_registered_count")
        }

        // Only LoadSucceeded advances the flow; LoadFailed just hides the progress and keeps the
        // same form for another attempt.
        viewModel.stateLiveData.observe(this, Observer {
            it?.let {
                when(it) {
                    EntranceRegisterAddressesViewModel.LoadState.Loading -> {
                        progress.show()
                    }
                    EntranceRegisterAddressesViewModel.LoadState.LoadSucceeded -> {
                        progress.dismiss()
                        onTutorialNext()
                    }
                    EntranceRegisterAddressesViewModel.LoadState.LoadFailed -> {
                        progress.dismiss()
                    }
                    else -> {

                    }
                }
            }
        })

        viewModel.messageLiveData.observe(this, Observer {
            it?.let {
                AlertDialog.Builder(this)
                        .b(it)
                        .a(android.R.string.ok, null)
                        .c()
            }
        })

        // API errors go to the form found by the current tag; if no such form is found, the error
        // is dropped.
        viewModel.errorLiveData.observe(this, Observer {
            it?.let {
                findFormFragment()?.showApiError(it)
            }
        })

        findViewById<Button>(R.id.submitButton).setOnClickListener {
            submit()
        }

        // The countdown stays hidden until onStart shows the placeholder.
        setCountDown(null)
    }

    override fun onStart() {
        super.onStart()

        setCountDown(getString(R.string.entrance_count_down_text_placeholder))

        // Each emitted text replaces the label; on error the label is hidden again.
        subscription = GrowthCountDown.countDown(this, GrowthCountDown.DEFAULT_TARGET)
                .a(rx.a.b.a_2.a())
                .a(object : rx.f_2<String>() {
                    override fun a_(text: String) {
                        setCountDown(text)
                    }

                    override fun a(tr: Throwable) {
                        tr.printStackTrace()

                        setCountDown(null)
                    }

                    override fun c() {
                    }
                })
    }

    override fun onStop() {
        subscription.b()

        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys must match the ones read back in onCreate, or the step state is lost on
        // recreation.
        outState.putString("extra_fragment_tag", fragmentTag)
        outState.putInt("extra_address_count", addressCount)
        outState.putBoolean("extra_skipped", skipped)
        outState.putInt("extra_registered_count", registeredCount)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_entrance_register_addresses_b, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.action_skip -> onSkip()
        }

        return true
    }

    /**
     * Back is ignored, so this screen closes only through leave().
     */
    override fun onBackPressed() {
        // disable
    }

    /**
     * For example, skipping the first step sets addressCount to 1, shows a new form and starts the
     * growth screen; a skip on the third step goes straight to the alert, since skipped is always
     * true here.
     */
    private fun onSkip() {
        skipped = true
        addressCount += 1

        if (addressCount == 3) {
            showTutorialAlert()
        } else {
            showFormFragment()

            // The growth screen opens only once, after the first step finishes, on top of the next
            // form.
            if (addressCount == 1) {
                startActivity(GrowthIntents.createIntent(this))
            }
        }

        findViewById<StepperView>(R.id.stepper).setCurrentStep(addressCount)
    }

    /**
     * Runs only after a successful registration. For example, register, skip, register gives
     * addressCount 3 and registeredCount 2 with skipped true, so the alert shows and then
     * finishWithAddresses runs.
     */
    private fun onTutorialNext() {
        addressCount += 1
        registeredCount += 1
        // After the increment the tutorial name carries the step number, from 1 to 3.
        Analytics.send(this,
                "t_done",
                Analytics.EventBuilder(this)
                        .tutorial(String.format(Locale.US, "add_address_tutorial_%s", addressCount))
                        .build()
        )
        UserProperties.setAddressCount(registeredCount)

        if (addressCount == 3) {
            if (skipped) {
                showTutorialAlert()
            } else {
                leave()
            }
        } else {
            showFormFragment()

            if (addressCount == 1) {
                startActivity(GrowthIntents.createIntent(this))
            }
        }

        findViewById<StepperView>(R.id.stepper).setCurrentStep(addressCount)
    }

    /**
     * leave() runs only from the OK button of this alert.
     */
    private fun showTutorialAlert() {
        AlertDialog.Builder(this)
                .b(R.string.tutorial_address_alert_message)
                .a(android.R.string.ok, DialogInterface.OnClickListener { _, _ ->
                    leave()
                })
                .a(false)
                .c()
    }

    /**
     * The tag is built from the current instant so each new form gets its own tag; the form takes
     * 1 as its argument on the first step and 99 on later ones.
     */
    private fun showFormFragment() {
        val fragmentTag: String = "register_address_form_" + Instant.now().b()

        g().a()
                .b(R.id.container, EntranceRegisterAddressFormBFragment.newInstance((if (addressCount == 0) 1 else 99)), fragmentTag)
                .c()

        // The field is updated only after the new form is placed, so later lookups find that form
        // and not the one it replaced.
        this.fragmentTag = fragmentTag

        Analytics.send(this,
                "t_screen",
                Analytics.EventBuilder(this)
                        .screen(this)
                        .label(addressCount.toString())
                        .build()
        )
    }

    /**
     * The click is logged before validation, so every press is counted, even an invalid one. A
     * valid form is mapped into an edit map and handed to the view model, whose state stream then
     * moves the flow on.
     */
    private fun submit() {
        Analytics.send(this,
                "t_click",
                Analytics.EventBuilder(this)
                        .screen(this)
                        .action("register")
                        .label(addressCount.toString())
                        .build()
        )

        val formFragment = findFormFragment()

        if (formFragment != null) {
            val validateResult = formFragment.validateForm()

            if (validateResult.isValid) {
                // If validation passes but no form data comes back, submit stops without showing
                // anything.
                val formData = formFragment.collectFormData() ?: return
                val editMap = PrintAddressEditMap.from(
                        formData.name,
                        formData.countryCode,
                        formData.regionId,
                        formData.zipCode,
                        formData.address1,
                        formData.address2,
                        formData.addressType,
                        null
                )

                viewModel.registerAddress(editMap)
            } else {
                AlertDialog.Builder(this)
                        .a(getString(R.string.error_print_address_validate_dialog_title))
                        .b(validateResult.message)
                        .a(android.R.string.ok, null)
                        .c()
            }
        }
    }

    /**
     * A single registered address is enough for finishWithAddresses, even when the other steps
     * were skipped.
     */
    private fun leave() {
        if (registeredCount > 0) {
            EntranceNavigator.finishWithAddresses(this)
        } else {
            EntranceNavigator.finishWithoutAddresses(this)
        }
    }

    private fun setCountDown(text: String?) {
        // Null and empty text both hide the label and clear it.
        if (TextUtils.isEmpty(text)) {
            findViewById<TextView>(R.id.countDown).visibility = View.GONE
            findViewById<TextView>(R.id.countDown).text = null
        } else {
            findViewById<TextView>(R.id.countDown).visibility = View.VISIBLE
            findViewById<TextView>(R.id.countDown).text = text
        }
    }

    /**
     * Returns null when no fragment has the current tag or when the fragment found is not this
     * form type.
     */
    private fun findFormFragment(): EntranceRegisterAddressFormBFragment? {
        return g().a(fragmentTag)
                .let {
                    if (it != null && it is EntranceRegisterAddressFormBFragment) {
                        it
                    } else {
                        null
                    }
                }
    }

    companion object {
        /**
         * Builds an explicit intent for this screen; it carries no extras, so the flow always
         * starts at the first step.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceRegisterAddressesActivityB::class.java)
        }
    }
}
