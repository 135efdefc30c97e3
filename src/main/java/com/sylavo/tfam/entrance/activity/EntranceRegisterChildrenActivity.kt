/*
 * Shows a scrolling list of child entry forms (nickname and birthday), lets the user add forms up
 * to ten or remove them, validates them and hands them to a view model for registration. The
 * adapter owns a list of ChildFormData, while the typed values live in the view holders' fields.
 * Before every add or remove, the activity reads the values back from each holder and replaces the
 * adapter's list, so a full rebind keeps what the user typed. View model state drives a loading
 * dialog and forward navigation on success, and error codes appear in an alert. Back presses are
 * swallowed, and leaving early needs the confirmed skip menu item.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.calendar.ui.DatePickerDialogs
import app.calendar.ui.DatePickerDialogs.OnDateSetListener
import app.calendar.ui.LoadingDialog
import app.entrance.viewmodel.RegisterChildrenViewModel
import app.entrance.viewmodel.RegisterChildrenViewModel.RegisterChildrenState
import app.network.Analytics
import app.network.Analytics.EventBuilder
import app.network.CurrencyFormatter
import app.network.DateFormatting
import app.network.DateUtils
import navigation.NavigationUtils
import app.ui.binding.ChildFormBinding
import app.ui.binding.RecyclerScrollBinding
import com.sylavo.tfam.R
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class EntranceRegisterChildrenActivity : AppCompatActivity() {
    companion object Launcher {
        /**
         * Builds an explicit intent with no extras, so the screen needs no input from its caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EntranceRegisterChildrenActivity::class.java)
        }
    }

    private lateinit var binding: RecyclerScrollBinding
    /**
     * Values are collected before removing so the entry at position is the one dropped and the
     * other forms keep their text; the full rebind then renumbers them. Example: three forms,
     * remove at 1, and the former third is rebound at position 1 and titled as the second.
     */
    private val removeListener = OnChildRemoveListener { position ->
        adapter.setChildForms(collectChildForms())
        adapter.removeChildAt(position)
        adapter.notifyDataSetChanged()

        updateTitle()
    }
    /**
     * Lazy, so the remove listener field declared above is already set when the adapter is first
     * built from onCreate.
     */
    private val adapter: ChildFormAdapter by lazy {
        ChildFormAdapter().apply {
            setRemoveListener(removeListener)
        }
    }
    private val viewModel: RegisterChildrenViewModel by lazy {
        ViewModelProvider(this).get(RegisterChildrenViewModel::class.java)
    }
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }
    /**
     * Enabled from the start, so system back does nothing on this screen; it is left only through
     * skip or a successful registration.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // do nothing
        }
    }

    /**
     * Visits adapter positions 0 until itemCount in order. Each position must have a bound holder
     * at call time, since a null lookup makes the non-null cast throw.
     */
    private fun forEachHolder(action: (holder: ChildFormViewHolder) -> Unit) {
        val count = adapter.itemCount
        for (i in 0..<count) {
            val holder = binding.recycler.findViewHolderForAdapterPosition(i) as ChildFormViewHolder
            action(holder)
        }
    }

    /**
     * Collects first so typed values survive the notifyDataSetChanged rebind, then appends one
     * blank form at the end.
     */
    private fun onAddClick(view: View) {
        adapter.setChildForms(collectChildForms())
        adapter.addChild()
        adapter.notifyDataSetChanged()

        updateTitle()
    }

    private fun onNextClick(view: View) {
        // The click is logged even when validation fails or a request is already running.
        Analytics.logEvent(this, "t_click", EventBuilder(this).setActivity(this).setObjectName("next").build())
        val valid = isAllValid()
        // Registration starts only when every form is valid and no request is in flight, which
        // keeps a second tap from sending twice.
        if (valid && !viewModel.isLoading) {
            val childList = collectChildForms()
            viewModel.registerChildren(childList)
        }
    }

    private fun updateTitle() {
        // The add button hides once ten forms exist, and its label names the next form's ordinal.
        // Example: two forms give itemCount + 1 = 3, the third.
        binding.actionButton.isVisible = adapter.itemCount < 10
        binding.actionButton.text = getString(R.string.add_market_action, CurrencyFormatter.intToOrdinal(adapter.itemCount + 1))
    }

    private fun isAllValid(): Boolean {
        var valid = true
        forEachHolder { holder ->
            val isFormValid = holder.validateNickname() && holder.validateBirthday()
            valid = valid && isFormValid
        }

        return valid
    }

    private fun skipTutorial() {
        Analytics.logEvent(this, "t_click", EventBuilder(this).setActivity(this).setObjectName("skip").build())
        Analytics.logEvent(this, "t_cancel", EventBuilder(this).setEventName("add_child_tutorial").build())
        // Moves on without registering any child, after logging the skip click and the tutorial
        // cancel.
        NavigationUtils.navigateForward(this)
    }

    /**
     * Entries follow adapter position order, which is what setChildForms and removeChildAt rely
     * on.
     */
    private fun collectChildForms(): ArrayList<ChildFormData> {
        val list = ArrayList<ChildFormData>()
        forEachHolder { holder ->
            list.add(holder.toFormData())
        }

        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RecyclerScrollBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.recycler.layoutManager = LinearLayoutManager(this)
        binding.recycler.setHasFixedSize(true)
        binding.recycler.adapter = adapter

        viewModel.stateLiveData.observe(this) { state ->
            when (state) {
                RegisterChildrenState.Loading -> {
                    loadingDialog.show()
                }
                RegisterChildrenState.LoadedData -> {
                    loadingDialog.dismiss()
                }
                // Success logs completion, then leaves the screen forward; LoadedData and
                // LoadFailed only close the dialog.
                RegisterChildrenState.LoadSucceeded -> {
                    Analytics.logEvent(this, "t_done", EventBuilder(this).setEventName("add_child_tutorial").build())
                    loadingDialog.dismiss()
                    NavigationUtils.navigateForward(this)
                }
                RegisterChildrenState.LoadFailed -> {
                    loadingDialog.dismiss()
                }
                else -> {
                }
            }
        }
        viewModel.errorCodeLiveData.observe(this) { errorCode ->
            if (null != errorCode) {
                AlertDialog.Builder(this).setMessage(errorCode).setPositiveButton(android.R.string.ok, null).show()
            }
        }

        binding.actionButton.text = getString(R.string.add_market_action, CurrencyFormatter.intToOrdinal(adapter.itemCount + 1))

        binding.actionButton.setOnClickListener {
            onAddClick(it)
        }
        binding.secondaryButton.setOnClickListener {
            onNextClick(it)
        }

        updateTitle()
        // Registered with the activity as owner, so it is removed when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroy() {
        // Closes the dialog before the activity goes away so it does not outlive the activity's
        // window.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the skip item is handled. skipTutorial runs only from the positive button, the
        // negative button just closes the dialog, and every other item returns false.
        if (item.itemId == R.id.item_skip) {
            AlertDialog.Builder(this).setTitle(R.string.retry).setMessage(R.string.skip_to_app_screen_message).setPositiveButton(
                R.string.skip_tutorial_title) { _, _ ->
                skipTutorial()
            }.setNegativeButton(R.string.continue_tutorial, null).show()

            return super.onOptionsItemSelected(item)
        }

        return false
    }

    class ChildFormViewHolder(
        val binding: ChildFormBinding,
        private val listener: OnChildRemoveListener?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Skeleton for formatBySkeleton: year, abbreviated month name and day, laid out for the
         * current locale.
         */
        private val dateFormat = "yyyyMMMd"

        /**
         * The picked Calendar is stored in the field's tag, which toFormData, validateBirthday and
         * the next picker opening all read; the visible text is only for display.
         */
        private inner class BirthdaySetListener : OnDateSetListener {
            override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                val newDate = Calendar.getInstance()
                // month is passed straight to Calendar.set, so it must use the same zero-based
                // month numbering. Time-of-day fields keep the values from getInstance.
                newDate.set(year, month, dayOfMonth)
                val birthdayString = formatDate(newDate)

                binding.birthdayEdit.setText(birthdayString)
                binding.birthdayEdit.tag = newDate
            }
        }

        companion object Factory {
            fun create(parent: ViewGroup, listener: OnChildRemoveListener?): ChildFormViewHolder {
                val binding = ChildFormBinding.inflate(LayoutInflater.from(parent.context), parent, false)

                return ChildFormViewHolder(binding, listener)
            }
        }

        private fun onRemoveClick(position: Int) {
            listener?.onChildRemoved(position)
        }

        /**
         * The picker opens on the stored birthday, or on today when none is set or the tag holds
         * something else.
         */
        private fun onBirthdayClick() {
            val existDate = binding.birthdayEdit.tag
            val initDay = if (existDate != null && existDate is Calendar) {
                existDate
            } else {
                Calendar.getInstance()
            }

            val context = binding.birthdayEdit.context
            val dateDialog = DatePickerDialogs.createDialog(context, BirthdaySetListener(), initDay[Calendar.YEAR], initDay[Calendar.MONTH], initDay[Calendar.DAY_OF_MONTH])
            dateDialog.show()
        }

        /**
         * Clearing the tag makes toFormData return an empty birthday and validateBirthday check
         * the current time instead.
         */
        private fun onClearBirthdayClick() {
            binding.birthdayEdit.setText("")
            binding.birthdayEdit.tag = null
        }

        private fun formatDate(calendar: Calendar): String {
            return DateFormatting.formatBySkeleton(calendar.timeInMillis, dateFormat)
        }

        /**
         * Listeners are set again on each bind and capture this position, so after a full rebind a
         * remove click reports the form's current position.
         */
        fun bind(position: Int, childFormData: ChildFormData) {
            binding.nicknameEdit.setText(childFormData.nickname)
            binding.birthdayEdit.setText(childFormData.birthday)
            binding.birthdayEdit.tag = childFormData.birthdayCalendar
            // The hint shows a sample built from today's date in the same format as picked
            // birthdays.
            binding.birthdayEdit.hint = binding.birthdayEdit.context.getString(R.string.date_sample) + formatDate(Calendar.getInstance())
            // The first form never offers removal; isInvisible keeps its space so the layout does
            // not shift.
            binding.removeButton.isInvisible = position == 0
            binding.removeButton.setOnClickListener {
                onRemoveClick(position)
            }

            binding.birthdayEdit.setOnClickListener {
                onBirthdayClick()
            }
            binding.clearBirthdayButton.setOnClickListener {
                onClearBirthdayClick()
            }

            // Titles count from one. Example: position 0 is titled as the first.
            binding.titleText.text = binding.titleText.context.getString(R.string.child_form_title, CurrencyFormatter.intToOrdinal(position + 1))
        }

        fun toFormData(): ChildFormData {
            val existDate = binding.birthdayEdit.tag
            val birthdayString = if (existDate != null && existDate is Calendar) {
                // Month is zero-based in Calendar, hence the + 1. Example: year Y, MONTH 0, day 5
                // gives "Y-01-05".
                String.format(Locale.getDefault(), "%d" + "-" + "%02d" + "-" + "%02d",
                        existDate[Calendar.YEAR], existDate[Calendar.MONTH] + 1, existDate[Calendar.DAY_OF_MONTH])
            } else {
                ""
            }

            // The birthday string is empty exactly when the Calendar is null.
            return ChildFormData(binding.nicknameEdit.text.toString(), birthdayString, existDate as Calendar?)
        }

        fun setRemoveVisible(visible: Boolean) {
            // Icon and label always toggle together; the adapter passes itemCount > 1, so a lone
            // form shows neither.
            if (visible) {
                binding.removeIcon.isVisible = true
                binding.removeLabel.isVisible = true
            } else {
                binding.removeIcon.isVisible = false
                binding.removeLabel.isVisible = false
            }
        }

        fun validateBirthday(): Boolean {
            val existDate = binding.birthdayEdit.tag
            // A cleared birthday is checked as the current time rather than failing as empty.
            val target = if (existDate != null && existDate is Calendar) {
                existDate
            } else {
                Calendar.getInstance()
            }

            val context = binding.birthdayEdit.context
            // checkDateRange returns 1 or -1 when the date is out of range
            return when(DateUtils.checkDateRange(target.timeInMillis)) {
                1 -> {
                    binding.birthdayLayout.error = context.getString(R.string.error_date_too_large)
                    false
                }
                -1 -> {
                    binding.birthdayLayout.error = context.getString(R.string.error_date_too_small)
                    false
                }
                else -> {
                    binding.birthdayLayout.error = null
                    true
                }
            }
        }

        fun validateNickname(): Boolean {
            val text = binding.nicknameEdit.text.toString()
            // The nickname must be non-empty and at most 200 characters. Each failure moves focus
            // to this field, so with several invalid forms focus ends on the last one checked.
            val context = binding.nicknameLayout.context ?: return false
            if (TextUtils.isEmpty(text)) {
                binding.nicknameLayout.error = context.getString(R.string.error_field_required)
                binding.nicknameEdit.requestFocus()
                return false
            } else if (text.length > 200) {
                binding.nicknameLayout.error = context.getString(R.string.error_too_long)
                binding.nicknameEdit.requestFocus()
                return false
            } else {
                binding.nicknameLayout.error = null
                return true
            }
        }
    }

    /**
     * Starts with one blank form, so the screen never opens with an empty list.
     */
    class ChildFormAdapter : RecyclerView.Adapter<ChildFormViewHolder>() {
        companion object ChildFormAdapterCompanion {

        }

        private var listener: OnChildRemoveListener? = null
        private var forms: ArrayList<ChildFormData> = arrayListOf(ChildFormData("", "", null))

        fun addChild() {
            forms.add(ChildFormData("", "", null))
        }

        fun removeChildAt(index: Int) {
            forms.removeAt(index)
        }

        override fun onBindViewHolder(holderForm: ChildFormViewHolder, position: Int) {
            val childFormData = forms[position]
            holderForm.bind(position, childFormData)
            // Overrides the remove visibility after bind, so it reflects the current total count.
            holderForm.setRemoveVisible(itemCount > 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildFormViewHolder {
            return ChildFormViewHolder.create(parent, listener)
        }

        fun setRemoveListener(listener: OnChildRemoveListener) {
            this.listener = listener
        }

        fun setChildForms(childFormList: ArrayList<ChildFormData>) {
            // Keeps the passed list itself rather than a copy, so the caller's later changes to it
            // change what the adapter shows.
            this.forms = childFormList
        }

        override fun getItemCount(): Int {
            return forms.size
        }
    }

    /**
     * A fun interface, so the activity can supply the listener as a lambda.
     */
    fun interface OnChildRemoveListener {
        fun onChildRemoved(position: Int)
    }
}
