/*
 * Lets the user edit one birthday-board profile (photo, name, birthday, weight, height with units,
 * and a teeth count), loading it from BirthdayBoardPreferences and writing it back on save.
 * onCreate fills the form either from the saved instance state or from stored preferences, then
 * wires each field to a filter, focus handler, picker dialog or photo editor. Photo choices come
 * back through an activity result and are held in temporary fields that take precedence over the
 * stored photo until the form is saved. Saving runs validateForm, copies the form into the
 * preferences object via saveFormToViewModel, persists it and finishes with RESULT_OK.
 * onSaveInstanceState uses the same copy step, so edits survive recreation.
 */
package com.sylavo.tfam.birthdayboard

import app.network.Logger
import app.calendar.ui.DatePickerDialogs
import app.calendar.ui.NumberPickerDialogs
import app.network.DateFormatting
import app.source.BirthdayBoardPreferences
import app.ui.binding.ScrollFormBinding4

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker

import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sylavo.tfam.R

import java.time.format.FormatStyle
import java.util.Calendar
import java.util.regex.Pattern

class BirthdayBoardInfoEditActivity : AppCompatActivity() {
    private lateinit var binding: ScrollFormBinding4
    /**
     * Created on first use, which happens in onCreate, so the activity passed in is already
     * attached as a context.
     */
    private val viewModel: BirthdayBoardPreferences by lazy {
        BirthdayBoardPreferences(this)
    }
    /**
     * Set only by a successful photo-editor result; while null, the getters below fall back to the
     * values stored in the preferences object.
     */
    private var tempPhotoId: Int? = null
    private var tempPhotoUri: String? = null
    private var croppedPhotoFilePath: String? = null
    /**
     * Lazy because getString needs the activity's resources, which are not ready when field
     * initializers run.
     */
    private val weightUnits: Array<String> by lazy {
        arrayOf(getString(R.string.lbs), getString(R.string.kg))
    }
    private val heightUnits: Array<String> by lazy {
        arrayOf(getString(R.string.in_height), getString(R.string.cm))
    }

    /**
     * Registered as a field initializer, which meets the rule that result launchers be registered
     * before the activity reaches STARTED.
     */
    private val photoPickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // On cancel, the header prompt returns only when no image has been loaded, so a
            // previously shown photo keeps its header hidden.
            if (it?.resultCode == RESULT_CANCELED) {
                if (binding.optionsImage.drawable == null) {
                    binding.headerText.visibility = View.VISIBLE
                }
            } else if (it?.resultCode == RESULT_OK) {
                binding.headerText.visibility = View.GONE
                // A missing id extra is read as 0 rather than null, so after any OK result
                // getTempPhotoId never falls back to the stored id.
                tempPhotoId = it?.data?.getIntExtra("extra_temp_photo_id", 0)
                tempPhotoUri = it?.data?.getStringExtra("extra_temp_photo_uri")
                croppedPhotoFilePath = it?.data?.getStringExtra("extra_cropped_photo_file_path")
                loadPhoto(tempPhotoUri)
            }
        }

    /**
     * A getter, so each access builds a new listener; the three photo views all open the same
     * editor, seeded with the current temporary or stored photo.
     */
    private val photoClickListener: View.OnClickListener
        get() = View.OnClickListener {
            val intent = BirthdayBoardPhotoEditActivity.createIntentWithExtras(
                this, getTempPhotoId(), getTempPhotoUri(), true
            )
            photoPickerLauncher.launch(intent)
        }

    /**
     * Reports the outcome of each keystroke check on the name field as an error on its layout,
     * with an empty string clearing it.
     */
    private val nameFilter = LetterInputFilter(object : LetterInputFilter.LetterInputListener {
        override fun onValidInput() {
            binding.passwordLayout.error = ""
        }

        override fun onInvalidInput() {
            binding.passwordLayout.error = getString(R.string.invalid_input)
        }
    })

    /**
     * Leading and duplicate dots show the same message; only excess decimal places get their own
     * text.
     */
    private val weightFilter = DecimalInputFilter(object : DecimalInputFilter.DecimalInputListener {
        override fun onValidInput() {
            binding.verifyPasswordLayout.error = ""
        }

        override fun onLeadingDot() {
            binding.verifyPasswordLayout.error = getString(R.string.invalid_dot)
        }

        override fun onTooManyDecimals() {
            binding.verifyPasswordLayout.error = getString(R.string.invalid_decimal_places)
        }

        override fun onDuplicateDot() {
            binding.verifyPasswordLayout.error = getString(R.string.invalid_dot)
        }
    })

    private val heightFilter = DecimalInputFilter(object : DecimalInputFilter.DecimalInputListener {
        override fun onValidInput() {
            binding.optTxt1Layout.error = ""
        }

        override fun onLeadingDot() {
            binding.optTxt1Layout.error = getString(R.string.invalid_dot)
        }

        override fun onTooManyDecimals() {
            binding.optTxt1Layout.error = getString(R.string.invalid_decimal_places)
        }

        override fun onDuplicateDot() {
            binding.optTxt1Layout.error = getString(R.string.invalid_dot)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ScrollFormBinding4.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Restoring from the bundle instead of preferences keeps edits that onSaveInstanceState
        // copied into the preferences object before recreation.
        if (savedInstanceState != null) {
            viewModel.restoreState(savedInstanceState)
        } else {
            viewModel.loadFromPreferences()
        }
        // Uses only the stored URI here; a temporary photo picked before recreation is not part of
        // this call.
        loadPhoto(viewModel.readPhotoUri())

        binding.submitButton.setOnClickListener(photoClickListener)
        binding.optionLayout.setOnClickListener(photoClickListener)
        binding.cutOutLayout.setOnClickListener(photoClickListener)
        binding.cutOutLayout.setBgColor(getColor(R.color.edit_image))

        binding.passwordText.setText(viewModel.infoName)
        binding.verifyPasswordText.setText(viewModel.weight)
        binding.verifyWindowsPasswordText.setText(viewModel.weightUnit)
        binding.optTxt1.setText(viewModel.height)
        binding.optTxt2.setText(viewModel.heightUnit)
        binding.usernameText.setText(viewModel.teethCount)

        // -1 marks a missing birthday; any other millis value is shown, so an unset field opens the
        // picker at today.
        val birthdayMillis = viewModel.infoBirthday ?: -1L
        if (birthdayMillis != -1L) {
            binding.addressText.setText(formatBirthday(birthdayMillis))
        }


        // A view keeps a single focus-change listener, so for the name, weight and height fields
        // the validation listeners set further down are the ones that stay attached.
        bindFocusHint(binding.passwordText, R.string.enter_name)
        bindFocusHint(binding.addressText, R.string.enter_unit)
        bindFocusHint(binding.verifyPasswordText, R.string.enter_weight)
        bindFocusHint(binding.verifyWindowsPasswordText, R.string.enter_unit)
        bindFocusHint(binding.optTxt1, R.string.enter_height)
        bindFocusHint(binding.optTxt2, R.string.enter_unit)
        bindFocusHint(binding.usernameText, R.string.enter_unit)

        binding.passwordText.requestFocus()
        // Filters replace any existing array, so each field gets exactly the one filter listed
        // here.
        binding.passwordText.filters = arrayOf(nameFilter)
        binding.passwordText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateField(binding.passwordLayout, binding.passwordText)
            }
        }
        binding.verifyPasswordText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateField(binding.verifyPasswordLayout, binding.verifyPasswordText)
                // Runs after validation, so a value such as "12." is checked as non-empty and then
                // shown as "12".
                trimTrailingDot(binding.verifyPasswordText)
            }
        }
        binding.optTxt1.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                validateField(binding.optTxt1Layout, binding.optTxt1)
                trimTrailingDot(binding.optTxt1)
            }
        }
        binding.addressText.setOnClickListener {
            showBirthdayPicker()
        }
        binding.verifyPasswordText.filters = arrayOf(weightFilter)
        binding.optTxt1.filters = arrayOf(heightFilter)

        binding.verifyWindowsPasswordText.setOnClickListener {
            // Picking an item writes the unit text; the dismiss handler validates whether or not
            // an item was chosen, so closing the list empty marks the field.
            AlertDialog.Builder(this)
                .setItems(weightUnits) { _, which ->
                    binding.verifyWindowsPasswordText.setText(weightUnits[which])
                }.setOnDismissListener {
                    validateField(binding.verifyWindowsPasswordLayout, binding.verifyWindowsPasswordText)
                }
                .show()
        }
        binding.optTxt2.setOnClickListener {
            AlertDialog.Builder(this)
                .setItems(heightUnits) { _, which ->
                    binding.optTxt2.setText(heightUnits[which])
                }
                .setOnDismissListener {
                    validateField(binding.optTxt2Layout, binding.optTxt2)
                }
                .show()
        }
        binding.usernameText.setOnClickListener {
            // The teeth field opens a number dialog instead of taking typed input.
            showTeethCountPicker()
        }
    }

    /**
     * An empty hint when unfocused lets the layout's own label show without overlapping
     * placeholder text.
     */
    private fun updateHint(editText: TextInputEditText, @StringRes resId: Int, hasFocus: Boolean) {
        editText.hint = if (hasFocus) getString(resId) else ""
    }

    // Shows the hint text only while the field has focus.
    private fun bindFocusHint(editText: TextInputEditText, @StringRes resId: Int) {
        editText.setOnFocusChangeListener { _, hasFocus -> updateHint(editText, resId, hasFocus) }
    }

    /**
     * A null URL leaves the image view untouched; otherwise the bitmap is fitted inside the view,
     * with the camera icon while loading and the error icon on failure.
     */
    private fun loadPhoto(url: String?) {
        url ?: return
        Glide.with(this)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .centerInside()
                    .placeholder(R.drawable.ic_camera)
                    .error(R.drawable.ic_error)
            )
            .into(binding.optionsImage)
    }

    /**
     * Starting date priority: the date currently in the field, then the stored birthday, then now;
     * text that cannot be parsed drops to the next choice.
     */
    private fun showBirthdayPicker() {
        val calendar = Calendar.getInstance()
        val parsed = parseBirthday(binding.addressText.text.toString())
        if (parsed != null) {
            calendar.timeInMillis = parsed
        } else {
            val savedMillis = viewModel.infoBirthday ?: -1L
            calendar.timeInMillis =
                if (savedMillis != -1L) savedMillis else System.currentTimeMillis()
        }

        DatePickerDialogs.buildCalendarDialog(
            context = this,
            listener = object : DatePickerDialogs.OnDateSetListener {
                override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // Only the date parts are set, so the time of day comes from the current clock;
                // the field then shows the short localized date.
                val selected = Calendar.getInstance().apply {
                    set(year, month, dayOfMonth)
                }
                binding.addressText.setText(formatBirthday(selected.timeInMillis))
            } },
            calendar = calendar
        ).setOnDismissListener {
            // Runs on any dismissal, so closing without picking a date on an empty field shows the
            // empty-field error.
            validateField(binding.addressLayout, binding.addressText)
        }.show()
    }

    private fun showTeethCountPicker() {
        // An empty field starts the picker at 0, within the allowed range of 0 to 32.
        val currentValue = if (TextUtils.isEmpty(binding.usernameText.text)) {
            0
        } else {
            Integer.parseInt(binding.usernameText.text.toString())
        }

        val numberPicker = NumberPickerDialogs.createNumberPicker(
            context = this, minValue = 0, maxValue = 32, value = currentValue
        )

        NumberPickerDialogs.createNumberDialog(
            context = this,
            picker = numberPicker,
            onSetValueListener = object : NumberPickerDialogs.OnValueSetListener {
                override fun onValueSet(value: Int) {
                binding.usernameText.setText(value.toString())
            } },
            listener = null
        ).setOnDismissListener {
            validateField(binding.usernameLayout, binding.usernameText)
        }.show()
    }

    /**
     * Only emptiness is checked here; content rules are left to the input filters and
     * validateForm.
     */
    private fun validateField(layout: TextInputLayout, editText: TextInputEditText) {
        if (TextUtils.isEmpty(editText.text.toString())) {
            layout.error = getString(R.string.empty_field)
        } else {
            layout.error = ""
        }
    }

    /**
     * Removes one trailing dot only: "5." becomes "5" and "5.." becomes "5.". Empty text is left
     * alone.
     */
    private fun trimTrailingDot(editText: TextInputEditText) {
        val text = editText.text.toString()
        if (TextUtils.isEmpty(text)) return

        if (text.last() == '.') {
            val trimmed = text.substring(0, text.length - 1)
            editText.setText(trimmed)
        }
    }

    /**
     * Any failure, including empty text, is logged and returns null, so callers treat unparseable
     * text the same as no date.
     */
    private fun parseBirthday(value: String): Long? {
        return try {
            DateFormatting.parseDateToMillis(value, FormatStyle.SHORT)
        } catch (e: Throwable) {
            Logger.d(e)
            null
        }
    }

    private fun formatBirthday(milliseconds: Long): String {
        return DateFormatting.formatMillisLocalized(milliseconds, FormatStyle.SHORT)
    }

    /**
     * Checks every field instead of stopping at the first problem, marking each failing layout and
     * collecting its hint label so one dialog can list them all.
     */
    private fun validateForm(): Boolean {
        val errors = mutableListOf<String>()

        // Passes when either a newly picked photo or a stored photo URI exists.
        if (getTempPhotoUri() == null) {
            errors.add(getString(R.string.photo_required))
        }
        if (TextUtils.isEmpty(binding.passwordText.text.toString())) {
            binding.passwordLayout.error = getString(R.string.empty_field)
            errors.add(binding.passwordLayout.hint.toString())
        } else if (!Pattern.matches("""[a-zA-Z ]+""", binding.passwordText.text.toString())) {
            binding.passwordLayout.error = getString(R.string.invalid_input)
            errors.add(binding.passwordLayout.hint.toString())
        }

        if (TextUtils.isEmpty(binding.addressText.text.toString())) {
            binding.addressLayout.error = getString(R.string.empty_field)
            errors.add(binding.addressLayout.hint.toString())
        }

        if (TextUtils.isEmpty(binding.verifyPasswordText.text.toString())) {
            binding.verifyPasswordLayout.error = getString(R.string.empty_field)
            errors.add(binding.verifyPasswordLayout.hint.toString())
        } else {
            // Valid weights are normalized in place, so a saved value never ends with a dot.
            trimTrailingDot(binding.verifyPasswordText)
        }
        if (TextUtils.isEmpty(binding.verifyWindowsPasswordText.text.toString())) {
            binding.verifyWindowsPasswordLayout.error = getString(R.string.empty_field)
            errors.add(binding.verifyWindowsPasswordLayout.hint.toString())
        }

        if (TextUtils.isEmpty(binding.optTxt1.text.toString())) {
            binding.optTxt1Layout.error = getString(R.string.empty_field)
            errors.add(binding.optTxt1Layout.hint.toString())
        } else {
            trimTrailingDot(binding.optTxt1)
        }
        if (TextUtils.isEmpty(binding.optTxt2.text.toString())) {
            binding.optTxt2Layout.error = getString(R.string.empty_field)
            errors.add(binding.optTxt2Layout.hint.toString())
        }

        if (TextUtils.isEmpty(binding.usernameText.text.toString())) {
            binding.usernameLayout.error = getString(R.string.empty_field)
            errors.add(binding.usernameLayout.hint.toString())
        }

        if (errors.isNotEmpty()) {
            // Each missing or invalid field appears on its own line, named by its layout hint.
            val message = TextUtils.join("\n", errors)
            AlertDialog.Builder(this)
                .setTitle(R.string.invalid_input_s)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
            return false
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }

            R.id.action_save -> {
                // On failure the dialog from validateForm is shown and nothing is saved; the call
                // then falls through to the superclass handler.
                if (validateForm()) {
                    // The form must be copied into the preferences object before persisting, or
                    // the stored values would be the ones loaded at start.
                    saveFormToViewModel()
                    viewModel.saveToPreferences()
                    setResult(RESULT_OK)
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Copies the current form first so the bundle written by saveState holds unsaved edits,
        // which onCreate reads back through restoreState.
        saveFormToViewModel()
        viewModel.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * A photo chosen in this session wins; otherwise the stored id is used.
     */
    private fun getTempPhotoId(): Int? {
        tempPhotoId?.let { return it }
        return viewModel.readPhotoId()
    }

    private fun getTempPhotoUri(): String? {
        tempPhotoUri?.let { return it }
        viewModel.readPhotoUri()?.let { return it }
        return null
    }

    /**
     * Same precedence as the URI: the path from the latest editor result, then the stored path.
     */
    private fun getCroppedPhotoPath(): String? {
        croppedPhotoFilePath?.let { return it }
        viewModel.readCroppedPhotoPath()?.let { return it }
        return null
    }

    private fun saveFormToViewModel() {
        // Because of the fallbacks, leaving the photo untouched keeps the stored photo fields as
        // they were.
        viewModel.photoId = getTempPhotoId()
        viewModel.photoUri = getTempPhotoUri()
        viewModel.croppedPhotoPath = getCroppedPhotoPath()

        viewModel.infoName = binding.passwordText.text.toString()
        // Null when the field is empty or cannot be parsed, which onCreate later treats as a
        // missing birthday.
        viewModel.infoBirthday =
            parseBirthday(
                binding.addressText.text.toString()
            )
        viewModel.weight = binding.verifyPasswordText.text.toString()
        viewModel.weightUnit = binding.verifyWindowsPasswordText.text.toString()
        viewModel.height = binding.optTxt1.text.toString()
        viewModel.heightUnit = binding.optTxt2.text.toString()
        viewModel.teethCount = binding.usernameText.text.toString()
    }

    companion object {
        /**
         * Carries no extras; the form gets its data from the preferences object, not the intent.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BirthdayBoardInfoEditActivity::class.java)
        }
    }
}
