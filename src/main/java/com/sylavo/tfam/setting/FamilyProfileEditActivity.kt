/*
 * Edits one wedding-anniversary date that the caller passes in as an intent string, and posts the
 * result through FamilyProfileEditViewModel. The date is held twice: as text in binding.editText
 * and as the weddingDate Calendar. The parse in onCreate and the date picker keep the two in step,
 * and saving formats the Calendar. Saving first checks the date's range; after that, the view
 * model's state, message and success LiveData drive the loading dialog, the error alerts and
 * closing the screen with RESULT_OK. Any text change marks the form as edited, and back or up then
 * asks before discarding it.
 */
package com.sylavo.tfam.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.ScrollFormBinding2
import app.cloud.FamilyManager
import com.sylavo.tfam.R
import app.calendar.ui.DatePickerDialogs
import app.calendar.ui.LoadingDialog
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FamilyProfileEditActivity : AppCompatActivity() {
    /**
     * The text watcher sets this on any text change, including picker fills and clearing, and
     * nothing here resets it, so once set every back press asks first.
     */
    private var hasUnsavedChanges = false
    /**
     * Starts as the current moment and keeps its time of day when the picker changes only year,
     * month and day; saving formats this value, not the field's text.
     */
    private var weddingDate: Calendar = Calendar.getInstance()

    private val viewModel: FamilyProfileEditViewModel by lazy { ViewModelProvider(this)[FamilyProfileEditViewModel::class.java] }

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this@FamilyProfileEditActivity) }

    private lateinit var binding: ScrollFormBinding2

    /**
     * Enabled from the start and registered in onCreate. Choosing OK in the dialog finishes
     * without saving, and cancel keeps the screen open.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (hasUnsavedChanges) {
                AlertDialog.Builder(this@FamilyProfileEditActivity)
                    .setMessage(R.string.family_profile_dialog_discard_edition_message)
                    .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            } else {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollFormBinding2.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The field is filled before the watcher is added below, so the initial text does not
        // count as an unsaved change.
        binding.editText.setText(intent?.getStringExtra(KEY_WEDDING_ANNIVERSARY))
        // The stored date is read in the format that saving posts, so saving it untouched keeps it.
        intent?.getStringExtra(KEY_WEDDING_ANNIVERSARY)?.let { anniversary ->
            SimpleDateFormat(getString(R.string.yyyy_mm_dd), Locale.US).parse(anniversary, ParsePosition(0))?.let { weddingDate.time = it }
        }

        binding.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable) {
                hasUnsavedChanges = true
            }
        })

        binding.editText.setOnClickListener(::showDatePicker)
        binding.imageView.setOnClickListener(::clearDate)
        binding.button.setOnClickListener(::onSaveClicked)

        // A null message shows nothing, so only non-null values raise an alert.
        viewModel.messageLiveData.observe(this) { message ->
            if (message != null) {
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
        }
        viewModel.stateLiveData.observe(this) { state ->
            handleSaveState(state)

        }
        // Only a non-null anniversary counts as success: it reports RESULT_OK to the caller, calls
        // FamilyManager.prefetch and closes the screen.
        viewModel.successLiveData.observe(this) { anniversary ->
            if (anniversary != null) {
                Toast.makeText(applicationContext, R.string.family_profile_edit_video_posted, Toast.LENGTH_LONG).show()
                setResult(RESULT_OK)
                FamilyManager.prefetch(this)
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onDestroy() {
        // Dismisses the loading dialog here so a save still in progress does not leave it shown
        // after the activity is gone.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Only the text is cleared and weddingDate keeps its old value, which saving ignores because
     * an empty field posts an empty string.
     */
    private fun clearDate(view: View) {
        binding.editText.setText("")
    }

    private fun onSaveClicked(view: View) {
        if (!validateDate()) {
            return
        }
        // The posted value comes from weddingDate, not from the field's text; for example, a
        // picked 5 March 2010 is posted in the yyyy_mm_dd pattern whatever format the field shows.
        val dateString = if (!TextUtils.isEmpty(binding.editText.text)) {
            val formatInput = getString(R.string.yyyy_mm_dd)
            DateFormat.format(formatInput, weddingDate).toString()
        } else {
            ""
        }
        viewModel.postWeddingAnniversary(dateString)
    }

    /**
     * Loading shows the loading dialog, both Failed and Succeed dismiss it, and a null state is
     * ignored.
     */
    private fun handleSaveState(state: FamilyProfileEditViewModel.SaveState?) {
        state?: return
        when (state) {
            FamilyProfileEditViewModel.SaveState.Loading -> loadingDialog.show()
            FamilyProfileEditViewModel.SaveState.Failed -> loadingDialog.dismiss()
            FamilyProfileEditViewModel.SaveState.Succeed -> loadingDialog.dismiss()

        }
    }

    // An entered date must lie between 1900-01-01 and today
    private fun validateDate(): Boolean {
        val today = Calendar.getInstance()
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // Calendar months are zero-based, so (1900, 0, 1) is 1 January 1900; set keeps the current
        // time of day on both bounds.
        start.set(1900, 0, 1)
        end.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        // An empty field always passes. Otherwise a weddingDate of 31 December 1899 falls below
        // start and fails with the error shown on the input layout, and a date after today fails
        // the same way.
        if (!TextUtils.isEmpty(binding.editText.text.toString())) {
            if (weddingDate.compareTo(start) < 0) {
                binding.inputLayout.error = getString(R.string.validation_before_max_date)
                return false
            } else if (weddingDate.compareTo(end) > 0){
                binding.inputLayout.error = getString(R.string.validation_after_min_date)
                return false
            } else {
                binding.editText.error = null
            }
        } else {
            return true
        }
        return true
    }

    private fun showDatePicker(view: View) {
        binding.inputLayout.error = null
        // The picker opens on weddingDate's current year, month and day, and the layout error is
        // cleared first so a new pick starts without the old range message.
        val dialog = DatePickerDialogs.createDialog(this, object : DatePickerDialogs.OnDateSetListener {
            override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // set selected date into textview
                weddingDate[year, month] = dayOfMonth
                val formatInput = getString(R.string.dd_mm_yyyy)

                val date = DateFormat.format(formatInput, weddingDate)
                // Setting this text fires the watcher, so every pick marks the form as changed.
                binding.editText.setText(date)
            }
        },
            weddingDate[Calendar.YEAR],
            weddingDate[Calendar.MONTH],
            weddingDate[Calendar.DAY_OF_MONTH]
        )
        // show DatePicker
        dialog.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up goes through the dispatcher so it gets the same unsaved-changes prompt as back.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Launcher {

        private const val KEY_WEDDING_ANNIVERSARY = "weddingAnniversary"

        /**
         * With a null anniversary, onCreate finds no extra, leaves the field empty and keeps
         * weddingDate at the current moment.
         */
        fun createIntent(context: Context, anniversary: String?): Intent {
            val intent = Intent(context, FamilyProfileEditActivity::class.java)
            intent.putExtra(KEY_WEDDING_ANNIVERSARY, anniversary)
            return intent
        }
    }
}
