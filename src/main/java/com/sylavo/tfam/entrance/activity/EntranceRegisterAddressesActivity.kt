/*
 * Runs a step-by-step address registration tutorial in which the user adds addresses one after
 * another through a shared form. It asks the view model for a country code, then shows a fresh
 * address form fragment for the current step. Each successful registration increments a step
 * counter, logs analytics and swaps in a new form. The submit button validates the form and sends
 * its data to the view model, which reports loading, success and errors back through LiveData
 * observers. The step counter and the form's fragment tag survive recreation through the saved
 * instance state, and the back gesture is swallowed.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ScrollDetailBinding
import com.sylavo.tfam.R
import com.sylavo.tfam.address.AddressFormFragment2
import com.sylavo.tfam.api.fieldmap.PrintAddressEditMap
import app.network.AdjustEventTracker
import app.network.Analytics
import app.network.AppPreferences
import app.calendar.ui.LoadingDialog
import navigation.NavigationUtils
import util.TutorialConfig
import app.entrance.viewmodel.RegisterAddressesViewModel
import java.time.Instant
import java.util.Locale

/**
 * 수신인 주소 등록 입구
 *
 * 공통 주소 폼을 프래그먼트로 두고, 등록 단계(최대 3단계)마다 프래그먼트를 교체합니다.
 */

class EntranceRegisterAddressesActivity : AppCompatActivity() {
    /**
     * Scoped to this activity through ViewModelProvider, so the same instance and its LiveData
     * values survive configuration changes.
     */
    private val viewModel: RegisterAddressesViewModel by lazy {
        ViewModelProvider(this)[RegisterAddressesViewModel::class.java]
    }
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    private lateinit var binding: ScrollDetailBinding
    /**
     * Set only in handleCountryCode; showCurrentStep reads it, so showing a form before a non-null
     * code arrives would throw.
     */
    private lateinit var countryCode: String

    /**
     * Tag of the form fragment currently in the container, used by findFormFragment; null until
     * the first form is shown unless restored from saved state.
     */
    private var currentFragmentTag: String? = null
    /**
     * Zero-based index of the current step: 0 shows step 1. It drives the titles, images,
     * analytics sequence and navigation target.
     */
    private var registeredAddressCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 1. ViewModel의 상태를 관찰함
        viewModel.stateLiveData.observe(this) { handleLoadState(it) }
        // Only an explicit true advances the tutorial; false or null leaves the step unchanged.
        viewModel.successLiveData.observe(this) { success ->
            if (success == true) {
                advanceTutorialStep()
            }
        }
        // Every non-null error code shows the same generic message; the code's value is not
        // inspected.
        viewModel.errorCodeLiveData.observe(this) {
            if (it != null) {
                AlertDialog.Builder(this)
                    .setMessage(getString(R.string.error_http_response_1000))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
        // Messages are passed to the current form; if no form is found, the message is dropped.
        viewModel.errorLiveData.observe(this) { errorMessage ->
            errorMessage?.let { findFormFragment()?.showError(it) }
        }
        viewModel.countryCodeLiveData.observe(this) { handleCountryCode(it) }
        binding.button.setOnClickListener { submitAddressForm() }

        // 2. 화면이 다시 생성된 경우 등록 단계 복구
        savedInstanceState?.let {
            // LiveData observers fire only once the activity is started, so these restored values
            // are in place before any callback reads them.
            currentFragmentTag = it.getString("out_state_current_fragment_tag")
            registeredAddressCount = it.getInt("out_state_registered_address_count")
        }

        // 3. viewModel에게 국가코드 받아오라고 부탁
        viewModel.fetchCountryCode()

        // 4. 뒤로 가기를 비활성화함
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Dismissed here so the dialog does not outlive the activity's window if it is destroyed
        // while loading.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * 등록 단계 안내 다이얼로그를 보여주고, 확인 시 다음 화면으로 이동합니다.
     */
    private fun showRegisterMoreDialog() {
        // Example: skipping after one registration gives count 1, title dialog_register_address_2,
        // and goToStep(this, 1); a count of 2 or more uses the third title.
        val titleResId = when (registeredAddressCount) {
            0 -> R.string.dialog_register_address_addition
            1 -> R.string.dialog_register_address_2
            else -> R.string.dialog_register_address_3
        }

        // Not cancelable, so the user must press OK, which triggers the navigation.
        AlertDialog.Builder(this)
            .setTitle(titleResId)
            .setMessage(R.string.dialog_register_address_even_more)
            .setPositiveButton(android.R.string.ok) { _, _ ->

                NavigationUtils.goToStep(this, registeredAddressCount)

            }
            .setCancelable(false)
            .show()
    }

    private fun advanceTutorialStep() {
        // Incremented first, so the first success logs "add_address_tutorial_1" and Adjust level
        // 1, then shows step 2.
        registeredAddressCount++

        // log analytics
        val label = String.format(Locale.US, "add_address_tutorial_%s", registeredAddressCount)
        Analytics.logEvent(this, "t_done", Analytics.EventBuilder(this).setEventName(label).build())

        AdjustEventTracker.trackLevelEvent(registeredAddressCount)

        // Runs before the completion check, so a new form is also swapped in on the final step.
        showCurrentStep()

        // Navigates only when the counter exactly equals the configured step count.
        if (registeredAddressCount == TutorialConfig.getInstance().getStepCount()) {
            NavigationUtils.goToStep(this, registeredAddressCount)
        }
    }

    /**
     * 화면에 현재 등록 단계를 반영합니다.
     */
    private fun showCurrentStep() {
        // 첫 단계에서만 가이드를 표시합니다.
        val is_guide_dirty = if (registeredAddressCount == 0) 1L else 0L

        // The tag includes the current epoch second and is stored below so findFormFragment can
        // locate this form; commit is asynchronous, so the lookup succeeds only after the
        // transaction runs.
        val tag = "register_address_form_${Instant.now().epochSecond}"
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                AddressFormFragment2.newInstance(countryCode, false, is_guide_dirty),
                tag)
            .commit()
        currentFragmentTag = tag

        // The sequence is the zero-based count, one less than the displayed step.
        Analytics.logEvent(this, "t_screen", Analytics.EventBuilder(this).setActivity(this).setSequence(registeredAddressCount.toString()).build())


        // 단계별 제목, 이미지, 설명을 표시합니다.
        val step = registeredAddressCount + 1
        // If there is no action bar, the title is skipped but the rest still runs; for a step
        // above 3 the else branch returns from showCurrentStep, leaving the previous texts and
        // image.
        supportActionBar?.let { actionBar ->
            val subTitle = when (step) {
                1 -> R.string.fragment_register_address_add_first
                2 -> R.string.fragment_register_address_add_second3
                3 -> R.string.fragment_register_address_add_third3
                else -> return
            }
            actionBar.title = getString(subTitle)
        }
        // Example: step 2 shows im_rdaddeceasedfamily with the second3 label as subtitle.
        val imageResId = when (step) {
            1 -> R.drawable.im_gotocare
            2 -> R.drawable.im_rdaddeceasedfamily
            3 -> R.drawable.im_rdaddceasedfriend
            else -> return
        }
        binding.image.setImageResource(imageResId)
        val subTitleResId = when (step) {
            1 -> R.string.fragment_register_address_add_first_description
            2 -> R.string.fragment_register_address_add_second3_label
            3 -> R.string.fragment_register_address_add_third3_label
            else -> return
        }
        binding.subtitle.setText(subTitleResId)
        // Steps 2 and 3 share the same title text.
        val titleResId = when (step) {
            1 -> R.string.fragment_register_address_add_first_label
            2, 3 -> R.string.fragment_register_address_add_second3_description
            else -> return
        }
        binding.title.text = getString(titleResId)
    }

    private fun handleCountryCode(countryCode: String?) {
        // Without a country code no form is shown; OK closes the activity.
        if (countryCode == null) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error_country_not_found)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .show()
        } else {
            this.countryCode = countryCode
            showCurrentStep()
        }
    }

    private fun handleLoadState(it: RegisterAddressesViewModel.RegisterAddressesState?) {
        // A null state is ignored; states other than the three listed leave the dialog as it is.
        when (it ?: return) {
            RegisterAddressesViewModel.RegisterAddressesState.Loading -> loadingDialog.show()
            RegisterAddressesViewModel.RegisterAddressesState.LoadSucceeded,
            RegisterAddressesViewModel.RegisterAddressesState.LoadFailed -> loadingDialog.dismiss()

            else -> {}
        }
    }

    private fun findFormFragment(): AddressFormFragment2? {
        // The safe cast yields null when there is no fragment with this tag or it has another
        // type; callers treat null as nothing to do.
        return supportFragmentManager.findFragmentByTag(currentFragmentTag) as? AddressFormFragment2
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_finish, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning true marks the item as handled, so the superclass is not consulted.
            R.id.action_finish -> {
                showSkipDialog()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showSkipDialog() {
        // Logs the skip click with the zero-based sequence; the confirm handler logs the next
        // step's label, e.g. count 0 gives "add_address_tutorial_1", before showing the
        // register-more dialog.
        Analytics.logEvent(this, "t_click", Analytics.EventBuilder(this).setActivity(this).setObjectName("skip").setSequence(registeredAddressCount.toString()).build())
        AlertDialog.Builder(this)
            .setTitle(R.string.dialog_mission_skip_title)
            .setMessage(R.string.dialog_mission_skip_description)
            .setPositiveButton(R.string.dialog_mission_skip_positive) { dialog, which ->
                val label = String.format(Locale.US, "add_address_tutorial_%s", registeredAddressCount + 1)
                Analytics.logEvent(this, "t_cancel", Analytics.EventBuilder(this).setEventName(label).build())
                showRegisterMoreDialog()
            }
            .setNegativeButton(R.string.action_cancel, null)
            .show()
    }

    private fun submitAddressForm() {
        // Nothing happens if no form is shown yet.
        val formFragment = findFormFragment() ?: return
        val validationResult = formFragment.validateForm()
        // An invalid form shows the validation message and stops before logging or sending
        // anything.
        if (!validationResult.valid) {
            AlertDialog.Builder(this)
                .setTitle(getString(R.string.error_validation_title))
                .setMessage(validationResult.message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return
        }

        Analytics.logEvent(
            this, "t_click",
            Analytics.EventBuilder(this)
                .setActivity(this)
                .setObjectName("register")
                .setSequence(registeredAddressCount.toString())
                .build()
        )

        // The form's fields are mapped into the edit map in this order, with null as the last
        // argument.
        val formData = formFragment.collectFormData()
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
        // The result returns asynchronously through stateLiveData, successLiveData and the error
        // LiveData observed in onCreate.
        viewModel.registerAddress(editMap)
    }

    /**
     * Enabled from construction and does nothing, so the back gesture is consumed while this
     * activity is shown. As a property initializer it exists before onCreate registers it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // 아무일도 일어나지 않음
        }
    }

    companion object {
        /**
         * Carries no extras; the country code and progress come from the view model and saved
         * state.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceRegisterAddressesActivity::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys must match the ones read back in onCreate.
        outState.putString("out_state_current_fragment_tag", currentFragmentTag)
        outState.putInt("out_state_registered_address_count", registeredAddressCount)
        super.onSaveInstanceState(outState)
    }

    /**
     * The tutorial flag is written on every start, not only the first.
     */
    override fun onStart() {
        super.onStart()

        // 튜토리얼 플래그를 기록함
        AppPreferences.TutorialPreferences.markFlag(this, "first_print")
    }
}
