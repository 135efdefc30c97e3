/*
 * Lets the user turn notifications on or off for each activity type, starting from a Setting
 * passed in the launching intent. onCreate unwraps the Setting with Parceler and builds six rows,
 * or restores the rows saved in onSaveInstanceState. It shows them in a MergeAdapter between a
 * header and a description footer. Each checkbox change goes straight to
 * PushSettingViewModel.updateSetting. The view model's state stream shows and hides the loading
 * dialog. Its success stream shows a Snackbar, sets RESULT_OK on success and redraws the rows on
 * failure. Callers must launch the activity through createIntent so the required extra is present.
 */
package com.sylavo.tfam.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Setting
import com.sylavo.tfam.setting.PushSettingViewModel.PushLoadState
import app.ui.binding.ListViewBinding
import app.calendar.ui.LoadingDialog
import org.parceler.Parcels
import com.commonsware.cwac.merge.MergeAdapter
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PushSettingActivity : AppCompatActivity() {
    private lateinit var binding: ListViewBinding
    /**
     * Created together with the activity; as an inner class it can call applySetting on this
     * activity.
     */
    private var adapter: SettingsAdapter = SettingsAdapter()
    private lateinit var progressDialog: LoadingDialog
    private val viewModel: PushSettingViewModel by lazy {
        ViewModelProvider(this).get(PushSettingViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        progressDialog = LoadingDialog(this)
        // A missing extra fails fast with IllegalArgumentException before any unwrapping.
        require(intent.hasExtra(EXTRA_SETTINGS)) { "$EXTRA_SETTINGS must not null" }
        // The class-typed getParcelableExtra exists only from API 33; older releases use the
        // untyped call.
        val parcelableExtra: Parcelable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_SETTINGS, Parcelable::class.java)
        } else {
            intent.getParcelableExtra(EXTRA_SETTINGS)
        }
        // The extra is expected to be a Parceler wrapper around Setting, as put there by
        // createIntent's caller.
        val setting = Parcels.unwrap<Setting>(parcelableExtra!!)
        // After recreation the saved rows are used instead of being rebuilt from the intent, so
        // the screen shows the saved row values rather than the ones the activity was launched
        // with.
        if (savedInstanceState != null && savedInstanceState.get(KEY_SETTINGS) != null) {
            val parcelableArrayList =
                savedInstanceState.getParcelableArrayList<PushSettingItem>(KEY_SETTINGS)
            parcelableArrayList?.let(adapter::setItems)
        } else {
            adapter.setItems(buildPushItems(setting))
        }
        // Set after the rows are filled so the merged list shows them at once.
        binding.list.adapter = createConcatAdapter()
        viewModel.stateLiveData.observe(this) { state ->
            if (state == null) {
                return@observe
            }
            when (state) {
                PushLoadState.Loading -> {
                    progressDialog.show()
                }
                // Both outcomes only hide the dialog; feedback about failure comes from
                // successLiveData.
                PushLoadState.LoadSucceeded, PushLoadState.LoadFailed -> {
                    progressDialog.dismiss()
                }
                else -> {}
            }
        }
        viewModel.successLiveData.observe(this) { result ->
            if (result) {
                // One successful update is enough for the caller to receive RESULT_OK, even if
                // later updates fail.
                this.setResult(Activity.RESULT_OK)
                Snackbar.make(binding.list, R.string.setting_success, Snackbar.LENGTH_LONG)
                    .show()
            } else {
                Snackbar.make(binding.list, R.string.setting_failed, Snackbar.LENGTH_LONG)
                    .show()
                // Redraws every row from its item values, so a checkbox the user toggled returns
                // to whatever its item holds.
                adapter.notifyDataSetChanged()
            }
        }
    }

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        progressDialog.dismiss()
        super.onDestroy()
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // PushSettingItem must be Parcelable for this call; onCreate reads the list back under the
        // same key.
        outState.putParcelableArrayList(KEY_SETTINGS, adapter.items)
    }

    /**
     * Row order here is the order on screen: photo collage, profile, anniversary, photo, comment,
     * video, each row taking its pair of flags from Setting.
     */
    private fun buildPushItems(setting: Setting): List<PushSettingItem> {
        return listOf(
            PushSettingItem(
                R.string.family_activity_photo_collage_type,
                setting.isPhotoCollagePushOn,
                setting.isPhotoCollageMailOn
            ), PushSettingItem(
                R.string.family_activity_profile_type,
                setting.isProfilePushOn,
                setting.isProfileMailOn
            ), PushSettingItem(
                R.string.family_activity_anniv_type,
                setting.isAnniversaryPushOn,
                setting.isAnniversaryMailOn
            ), PushSettingItem(
                R.string.family_activity_photo_type,
                setting.isPhotoPushOn,
                setting.isPhotoMailOn
            ), PushSettingItem(
                R.string.family_activity_comment_type,
                setting.isCommentPushOn,
                setting.isCommentMailOn
            ), PushSettingItem(
                R.string.family_activity_video_type,
                setting.isVideoPostPushOn,
                setting.isVideoPostMailOn
            )
        )
    }

    /**
     * Inflated against the list for layout params but not attached; MergeAdapter adds it as a row
     * of its own.
     */
    private fun createHeaderView(li: LayoutInflater, nameRes: Int): View {
        val view = li.inflate(R.layout.list_item_setting_header, binding.list, false)
        view.findViewById<TextView>(R.id.header_title).setText(nameRes)
        return view
    }

    // Header view, the setting rows and a non-selectable footer in one list adapter
    private fun createConcatAdapter(): MergeAdapter {
        val inflater = LayoutInflater.from(this)
        val header = createHeaderView(inflater, R.string.setting_push_settings)
        val footer = inflater.inflate(R.layout.list_setting_push_desc, binding.list, false)
        val builder = MergeAdapter()
        builder.addView(header)
        builder.addAdapter(adapter)
        builder.addView(footer, false)
        return builder
    }

    /**
     * Passes the change to the view model without touching the row; what isMail selects is decided
     * there.
     */
    private fun applySetting(item: PushSettingItem, isMail: Boolean, set: Boolean) {
        viewModel.updateSetting(item, isMail, set)
    }

    private inner class SettingsAdapter : BaseAdapter() {
        /**
         * Kept as an ArrayList because onSaveInstanceState passes it to putParcelableArrayList.
         */
        val items = ArrayList<PushSettingItem>()

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(i: Int): PushSettingItem {
            return items[i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        private fun bindPushCheckBox(view: CheckBox, item: PushSettingItem) {
            if (item.mailAttributeKey != null) {
                view.visibility = View.VISIBLE
                // The listener is removed before isChecked is set, so restoring the stored state
                // does not call applySetting and send an update the user never made.
                view.setOnCheckedChangeListener(null)
                view.isChecked = item.isMailEnabled
                view.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    applySetting(item, false, isChecked)
                }
            } else {
                // A null key hides the box, so the row offers only the other checkbox.
                view.visibility = View.GONE
            }
        }

        private fun bindMailCheckBox(view: CheckBox, item: PushSettingItem) {
            if (item.pushAttributeKey != null) {
                view.visibility = View.VISIBLE
                // Same reset as in bindPushCheckBox: clear the listener, set the stored state,
                // then attach the new listener.
                view.setOnCheckedChangeListener(null)
                view.isChecked = item.isPushEnabled
                view.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
                    applySetting(item, true, isChecked)
                }
            } else {
                view.visibility = View.GONE
            }
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val inflater = LayoutInflater.from(viewGroup.context)
            // A new row is inflated on every call and bound from scratch, so no checkbox state or
            // listener carries over from another row.
            val ret = inflater.inflate(R.layout.list_item_setting_push, viewGroup, false)
            val title: TextView = ret.findViewById(R.id.title)
            val item = getItem(position)
            // settingId is a string resource id and is used as the row title.
            title.setText(item.settingId)
            val mailCheck = ret.findViewById<CheckBox>(R.id.mail_checkbox)
            bindMailCheckBox(mailCheck, item)
            val pushCheck = ret.findViewById<CheckBox>(R.id.push_checkbox)
            bindPushCheckBox(pushCheck, item)
            return ret
        }

        /**
         * Replaces the contents in place instead of swapping the reference, so onSaveInstanceState
         * always saves this same ArrayList.
         */
        fun setItems(settingItems: List<PushSettingItem>) {
            this.items.clear()
            this.items.addAll(settingItems)
            notifyDataSetChanged()
        }
    }

    companion object {
        private const val EXTRA_SETTINGS = "settings"
        private const val KEY_SETTINGS = "settings_item"
        /**
         * setting should be the Parcels-wrapped Setting that onCreate unwraps; it is stored under
         * EXTRA_SETTINGS.
         */
        fun createIntent(context: Context, setting: Parcelable): Intent {
            val intent = Intent(context, PushSettingActivity::class.java)
            intent.putExtra(EXTRA_SETTINGS, setting)
            return intent
        }
    }
}
