/*
 * Shows an address form that first loads the family's country code, then adds a form fragment in
 * edit mode if the intent carries an Address and in add mode if it does not. The Save menu item
 * asks the fragment to validate and collect its data, then POSTs a new address or updates an
 * existing one. Each network call runs on the io scheduler, delivers its result on the main thread
 * and reports back to the caller through setResult. Back presses ask for confirmation when the
 * fragment reports unsaved changes. Every subscription goes into one CompositeDisposable that is
 * disposed in onDestroy.
 */
package com.sylavo.tfam.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Address
import com.sylavo.tfam.api.structure.AddressPostMap
import com.sylavo.tfam.api.structure.AddressUpdateMap
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import app.ui.binding.ScrollFrameBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.network.ApiClientProvider
import app.network.Optional
import retrofit2.HttpException
import io.reactivex.rxjava3.schedulers.Schedulers
import app.calendar.ui.LoadingDialog
import java.net.UnknownHostException

class AddressFormActivity : AppCompatActivity() {

    private lateinit var binding: ScrollFrameBinding
    private var progressDialog: LoadingDialog? = null
    /**
     * Holds every Rx subscription, so disposing it in onDestroy stops callbacks from touching a
     * destroyed activity or its fragment manager.
     */
    private val disposables = CompositeDisposable()

    /**
     * Enabled from construction, so it handles every back press, including Up through the
     * dispatcher call in onOptionsItemSelected. While the country code is still loading there is
     * no fragment yet, and the activity simply finishes.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            getFormFragment()?.let {
                if (it.hasUnsavedChanges()) {
                    AlertDialog.Builder(this@AddressFormActivity)
                        .setMessage(R.string.msg_confirm_exit)
                        .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                        .setNegativeButton(android.R.string.cancel, null)
                        .show()
                } else {
                    finish()
                }

            } ?: finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ScrollFrameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        progressDialog = LoadingDialog(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Defaults to true both when the extra is absent and when the intent itself is null.
        val visiblePhoneNumber = intent?.getBooleanExtra("visible_phone_number", true) ?: true
        // Work runs on the io scheduler and results arrive on the main thread, because fragment
        // transactions and dialogs must run there.
        disposables.add(FamilyManager.getInstance().getInfoOrFetch(this)
            .map(CountryCodeMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                // An empty string is what CountryCodeMapper returns for missing info, so it is
                // handled exactly like an error.
                if (!it.isNullOrEmpty()) {
                    // The typed getParcelableExtra overload exists only from API 33 on
                    val addressToEdit = if (Build.VERSION.SDK_INT >= 33) {
                        intent?.getParcelableExtra("key_address", Address::class.java)
                    } else {
                        // The safe cast yields null for any extra that is not an Address, and that
                        // case falls through to add mode.
                        intent?.getParcelableExtra<Parcelable>("key_address") as? Address
                    }
                    addressToEdit?.let { editAddress ->
                        supportActionBar?.setTitle(R.string.title_an_address)
                        // The null check keeps a second fragment from being added when the
                        // activity is recreated and the fragment manager has already restored the
                        // earlier one.
                        if (getFormFragment() == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, AddressFormFragment2.newInstanceWithAddress(it, editAddress, visiblePhoneNumber)).commit()
                    } ?: kotlin.run {
                        supportActionBar?.setTitle(R.string.title_add_an_address)
                        if (getFormFragment() == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, AddressFormFragment2.newInstance(it, visiblePhoneNumber)).commit()
                    }
                } else showFailureDialog()
            }, Consumer {
                showFailureDialog()
            }))

        binding.scrollView.isVerticalScrollBarEnabled = false

        // Registering with this activity as lifecycle owner removes the callback automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_address_form, menu)
        return true
    }

    override fun onDestroy() {
        progressDialog?.dismiss()
        disposables.dispose()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.save -> {
                // If there is no fragment yet, or validateForm returns null, nothing happens, but
                // the item still counts as handled.
                getFormFragment()?.validateForm()?.let {
                    if (it.valid.not()) {
                        AlertDialog.Builder(this@AddressFormActivity)
                            .setTitle(getString(R.string.title_unable_to_save_address))
                            .setMessage(it.message)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                    } else {
                        getFormFragment()?.collectFormData()?.let {
                            // A null addressId marks a form that started without an Address and
                            // goes to POST. A form built from an existing Address goes to update.
                            if (it.addressId == null) {
                                postAddress2(it)
                            } else {
                                updateAddress2(it)
                            }
                        }
                    }
                }
                true
            }
            android.R.id.home -> {
                // Sends Up through the same callback as system back, so the unsaved-changes
                // confirmation covers both.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun postAddress2(formData: AddressFormFragment2.AddressFormData) {
        val post = AddressPostMap.from(
            formData.name, formData.countryCode, formData.regionId, formData.zipCode,
            formData.address1, formData.address2, formData.addressType, formData.phoneNumber
        )
        // The dialog is dismissed on both the success path and the error path, so a failed request
        // never leaves it showing.
        progressDialog?.show()
        disposables.add(ApiClientProvider.getApiService(this)
            .postAddress(post)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                progressDialog?.dismiss()
                val data = Intent().apply {
                    // Hands the server-assigned id of the new address back to the caller.
                    putExtra("extra_result_data", it.addressId)
                }
                setResult(Activity.RESULT_OK, data)
                finish()
            }, Consumer { e ->
                progressDialog?.dismiss()
                showError(e)
            }))
    }

    private fun updateAddress2(formData: AddressFormFragment2.AddressFormData) {
        val addressId = formData.addressId
        // When addressId is null, update is null and nothing is sent. postAddress2 handles that
        // case instead.
        val update = addressId?.let {
            AddressUpdateMap.from(
                it, formData.name, formData.countryCode, formData.regionId, formData.zipCode,
                formData.address1, formData.address2, formData.addressType, formData.phoneNumber
            )
        }
        update?.let {
            progressDialog?.show()
            disposables.add(ApiClientProvider.getApiService(this)
                .updateAddress(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    progressDialog?.dismiss()
                    // An update returns RESULT_OK with no data, because the caller already knows
                    // the address id.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, Consumer { e ->
                    progressDialog?.dismiss()
                    showError(e)
                }))
        }

    }

    private fun getFormFragment(): AddressFormFragment2? {
        // Returns null when the container is empty, for example before the country code has
        // loaded.
        return supportFragmentManager.findFragmentById(R.id.fragment_container) as AddressFormFragment2?
    }

    private fun showError(e1: Throwable) {
        // An unresolvable host means no connection and gets a connection message. An HTTP error
        // body is parsed and passed to the fragment to display. Any other failure shows a generic
        // server message.
        if (e1 is UnknownHostException) {
            AlertDialog.Builder(this@AddressFormActivity)
                .setMessage(R.string.msg_connection_error)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        } else if (e1 is HttpException) {
            val errorResponse = ApiClientProvider.parseHttpError(this, e1)
            getFormFragment()?.showError(errorResponse)
        } else {
            AlertDialog.Builder(this@AddressFormActivity)
                .setMessage(R.string.msg_request_server_encountered_an_issue)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }

    private fun showFailureDialog() {
        // Not cancelable, and OK closes the activity, because the form cannot be built without a
        // country code.
        AlertDialog.Builder(this@AddressFormActivity)
            .setTitle(R.string.title_communication)
            .setMessage(R.string.msg_family_info_load_fail)
            .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * A missing info object or family becomes an empty country code (Rx carries no null), which
     * the subscriber treats as a failure.
     */
    private object CountryCodeMapper : Function<Optional<FamilyManagerInfo>, String> {

        /**
         * For example, info whose family has countryCode "JP" maps to "JP", while an empty
         * Optional or a null family maps to "".
         */
        override fun apply(t: Optional<FamilyManagerInfo>): String {
            return extractCountryCode(t) ?: ""
        }

        private fun extractCountryCode(op: Optional<FamilyManagerInfo>): String? {
            return op.get()?.family?.countryCode
        }
    }

    companion object {

        /**
         * Leaving address null opens add mode. The extra keys must match the ones onCreate reads.
         */
        fun newIntent(context: Context, address: Address? = null, visiblePhoneNumber: Boolean = true): Intent {
            return Intent(context, AddressFormActivity::class.java).apply {
                putExtra("key_address", address)
                putExtra("visible_phone_number", visiblePhoneNumber)
            }
        }
    }
}
