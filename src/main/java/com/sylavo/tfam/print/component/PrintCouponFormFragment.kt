/*
 * Shows a one-field form for a coupon code and passes any non-empty code to
 * PrintCouponViewModel.postCouponCode. The fragment watches three LiveData values from the view
 * model. The load state shows or hides a loading dialog. An issued-coupon message appears in a
 * dialog that cannot be cancelled, and its OK button closes the host activity. An error message
 * appears in a plain dialog that the user can dismiss. The observers are tied to
 * viewLifecycleOwner, and the view binding exists only between onCreateView and onDestroyView.
 */
package com.sylavo.tfam.print.component

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.sylavo.tfam.R
import app.ui.binding.InputFormBinding
import app.calendar.ui.LoadingDialog

class PrintCouponFormFragment : Fragment() {

    /**
     * The view model is scoped to this fragment, so it and its last posted LiveData values survive
     * a configuration change but not removal of the fragment.
     */
    private val viewModel: PrintCouponViewModel by lazy {
        ViewModelProvider(this).get(PrintCouponViewModel::class.java)
    }

    private val loadingDialog by lazy { LoadingDialog(requireContext()) }

    /**
     * Holds a value only while the view exists: it is set in onCreateView and cleared in
     * onDestroyView, so the destroyed view hierarchy is not kept alive.
     */
    private var binding: InputFormBinding? = null

    /**
     * Throws IllegalStateException if read outside that window, for example from a callback that
     * fires after onDestroyView.
     */
    private val requireBinding get() = checkNotNull(binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = InputFormBinding.inflate(inflater, container!!, false)

        return requireBinding.root
    }

    override fun onDestroyView() {
        // Dismissed before the view goes away, so a dialog shown for a pending request is not left
        // on screen.
        loadingDialog.dismiss()
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null state is ignored. Loading shows the dialog, and either finished state hides it.
        viewModel.state.observe(viewLifecycleOwner) { loadState ->
            when (loadState ?: return@observe) {
                PrintCouponViewModel.LoadState.Loading -> {
                    loadingDialog.show()
                }
                PrintCouponViewModel.LoadState.LoadSucceeded,
                PrintCouponViewModel.LoadState.LoadFailed -> {
                    loadingDialog.dismiss()
                }
            }
        }

        // LiveData replays its last value to a new observer, so a message posted earlier is shown
        // again after the view is recreated.
        viewModel.issueText.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            val ctx = activity ?: return@observe

            // The dialog cannot be cancelled, so the user can only press OK, and OK finishes the
            // host activity once a coupon has been issued.
            AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int -> ctx.finish() }
                .setCancelable(false)
                .show()
        }

        viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            message ?: return@observe
            val ctx = activity ?: return@observe

            // An error leaves the form open, so the user can change the code and submit again.
            AlertDialog.Builder(ctx)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }

        requireBinding.submitButton.setOnClickListener {
            val code = requireBinding.inputField.text.toString()

            // Only an empty string is rejected here; input made only of spaces still goes to the
            // view model.
            if (TextUtils.isEmpty(code)) {
                requireBinding.inputLayout.error = getString(R.string.required_field)
            } else {
                viewModel.postCouponCode(code)
            }
        }
        requireBinding.inputField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The watcher only sets the error when the field becomes empty and never clears
                // it, so the error text stays after the user types again.
                if (TextUtils.isEmpty(s.toString())) requireBinding.inputLayout.error =
                    getString(
                        R.string.required_field
                    )
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
