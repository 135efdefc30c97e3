/*
 * Lets a user set an email and password for login, or sign in with Google instead. The host
 * activity is told through OnUpdateCallback when either path succeeds. The email path validates
 * the form, sends the credentials, then refetches the family manager info. A shared loading dialog
 * stays up until that chain ends, and an alert is shown on failure. The Google path launches a
 * sign-in activity and reacts to its result code. The host must implement OnUpdateCallback, and
 * the binding exists only between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.setting

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import app.ui.binding.ScrollFormBinding3
import app.calendar.ui.LoadingDialog
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.cloud.FamilyManager
import app.screens.LoginFormValidator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.observers.DisposableObserver
import retrofit2.HttpException
import io.reactivex.rxjava3.schedulers.Schedulers
import app.network.Analytics
import app.network.ApiClientProvider
import app.network.EmailValidator
import java.net.UnknownHostException

class UpdateLoginInfoFragment : Fragment() {

    companion object

    /**
     * Holds the view binding only while the view exists; clearing it in onDestroyView keeps the
     * fragment from holding a destroyed view.
     */
    private var bindingValue: ScrollFormBinding3? = null
    /**
     * Built on first use, because requireContext needs the fragment attached; one dialog instance
     * serves both sign-in paths.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(requireContext()) }
    /**
     * Tracks the running update request so onDestroyView can drop it; clear, unlike dispose,
     * leaves the container usable for later requests.
     */
    private val disposables = CompositeDisposable()
    private lateinit var onUpdateCallback: OnUpdateCallback

    /**
     * Throws if used while no view exists, such as after onDestroyView.
     */
    private fun getBinding() = bindingValue!!
    private fun getLoadingDialog() = loadingDialogLazy.value

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onGoogleSignInResult(result)
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement OnUpdateCallback, so
        // this fragment only works in such an activity.
        onUpdateCallback = context as OnUpdateCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        bindingValue = ScrollFormBinding3.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops a pending request and closes its dialog before the view goes away.
        disposables.clear()
        getLoadingDialog().dismiss()
        bindingValue = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner at RESUMED, so the menu appears only while the view is
        // resumed and is removed with the view.
        requireActivity().addMenuProvider(object: MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.menu_form, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                // Every item is reported as handled by returning true; only menu_submit runs
                // LoginFormValidator on the email and password fields.
                if (menuItem.itemId == R.id.menu_submit) {
                    val helper = LoginFormValidator()
                    helper.validate(getBinding().emailEditText, getBinding().passwordEditText)
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        getBinding().frameLayout.setOnClickListener(::onGoogleLoginClick)
        getBinding().submitButton.setOnClickListener(::onSubmitClick)
    }

    private fun onGoogleLoginClick(view: View) {
        Analytics.logEvent(requireContext(), "t_click", Analytics.EventBuilder(requireContext())
            .setActivity(requireActivity())
            .setObjectName("google_login")
            .build())

        // The loading dialog opened here stays up until onGoogleSignInResult dismisses it.
        val intent = SignInWithGoogleActivity.createSignUpIntent(requireContext())
        activityResultLauncher.launch(intent)
        getLoadingDialog().show()
    }


    private fun onSubmitClick(view: View) {
        submitUpdate()
    }

    private fun submitUpdate() {
        // When validation fails, nothing is sent and no dialog appears; validateInputs has already
        // marked the bad field.
        if (!validateInputs()) return
        getLoadingDialog().show()
        val email = getBinding().emailEditText.text.toString()
        val password = getBinding().passwordEditText.text.toString()

        // Updates the login info and, once that succeeds, refetches the family manager info.
        // Completion of the whole chain, not its emitted items, marks success. The work runs on
        // the IO scheduler and the results arrive on the main thread, where the dialog and alerts
        // must be handled.
        disposables.add(ApiClientProvider.getApiService(requireContext()).updateUserLoginInfo(email, password)
            .flatMapObservable { FamilyManager.fetch(requireContext()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object : DisposableObserver<FamilyManagerInfo>() {
                // Emitted info is ignored; only completion matters here.
                override fun onNext(info: FamilyManagerInfo) = Unit

                // Reached only after both the update and the refetch succeed, so the host learns
                // of completion once the data is fresh.
                override fun onComplete() {
                    getLoadingDialog().dismiss()
                    onUpdateCallback.onComplete()
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                    getLoadingDialog().dismiss()

                    // check network available
                    if (e is UnknownHostException) {
                        AlertDialog.Builder(requireContext())
                            .setMessage(R.string.error_offline)
                            .setPositiveButton(android.R.string.ok, null)
                            .show()
                        return
                    }

                    // HTTP errors are parsed into a server code. 201013 shows
                    // error_email_not_registered, while 101004 and any unmatched code show
                    // error_unknown.
                    if (e is retrofit2.HttpException) {
                        val error = ApiClientProvider.parseHttpError(requireContext(), e)
                        when (error.code) {
                            101004 -> {
                                AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.error_unknown)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                            }
                            201013 -> {
                                AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.error_email_not_registered)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                            }
                            else -> {
                                AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.error_unknown)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show()
                            }
                        }
                        return
                    }

                    // Any other failure falls back to error_unknown.
                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.error_unknown)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }

            }))
    }

    /**
     * Handles the sign-in activity's result. The result code is read null-safely, so a null result
     * matches no branch but else and shows error_common.
     */
    private fun onGoogleSignInResult(result: ActivityResult?) {
        getLoadingDialog().dismiss()

        // RESULT_OK reports completion, 201001 shows error_email_or_password_wrong, and 101001
        // shows error_unknown. Any unlisted code shows error_common.
        when(result?.resultCode) {
            Activity.RESULT_OK -> {
                onUpdateCallback.onComplete()
            }
            201001 -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.error_email_or_password_wrong)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            101001 -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.error_unknown)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            // A cancelled sign-in, as when the user backs out, only closes the dialog and shows no
            // alert.
            Activity.RESULT_CANCELED -> {}
            else -> {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.error_common)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Checks the email first and stops at the first bad field, focusing it. Each field that passes
     * has its error cleared, so an old message vanishes once fixed. Example: a valid email with
     * password "abc12" clears the email error, passes the empty check, then fails because its
     * length is 5, showing error_password_shortage.
     */
    private fun validateInputs(): Boolean {
        if (!EmailValidator.isEmailValidView(getBinding().emailEditText)) {
            getBinding().emailLayout.error = getString(R.string.error_email_wrong_format)
            getBinding().emailEditText.requestFocus()
            return false
        } else {
            getBinding().emailLayout.error = null
        }

        val password = getBinding().passwordEditText.text.toString()
        if (TextUtils.isEmpty(password)) {
            getBinding().passwordLayout.error = getString(R.string.error_password_empty)
            getBinding().passwordEditText.requestFocus()
            return false
        } else if (password.length < 6) {
            getBinding().passwordLayout.error =
                getString(R.string.error_password_shortage)
            getBinding().passwordEditText.requestFocus()
            return false
        } else {
            getBinding().passwordLayout.error = null
        }
        return true
    }

    /**
     * Implemented by the host activity, which is called once an update by either path completes.
     */
    interface OnUpdateCallback {
        fun onComplete()
    }
}
