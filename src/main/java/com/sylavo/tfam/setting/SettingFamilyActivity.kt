/*
 * Shows the family settings screen: a list of the user and partner, a list of kids and a list of
 * kindreds, with one button that adds a child and one that invites someone to the family. onCreate
 * subscribes to the SettingFamilyViewModel getters with the activity as lifecycle owner. Each new
 * list replaces that RecyclerView's adapter, and getDataSource is then called to start loading.
 * Add and edit screens share one result launcher, and a RESULT_OK reloads the data. Deleting a
 * kindred needs two confirmations, and the delete-state observer reloads after it succeeds.
 * MemberViewHolder formats the name, age and tag for all three adapters.
 */
package com.sylavo.tfam.setting

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.sylavo.tfam.R
import app.calendar.ui.LoadingDialog
import app.cloud.FamilyManager
import app.network.DateUtils
import app.network.IntentFactory
import app.ui.binding.LinearAvatarBinding
import app.ui.binding.RecyclerButtonsBinding
import com.sylavo.tfam.api.structure.Kid
import com.sylavo.tfam.api.structure.Kindred
import com.sylavo.tfam.familyinvite.FamilyInvitationActivity
import androidx.recyclerview.widget.DividerItemDecoration as DividerDecoration
import java.time.DateTimeException
import java.time.Instant

class SettingFamilyActivity : AppCompatActivity() {

    /**
     * Assigned at the start of onCreate; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RecyclerButtonsBinding

    /**
     * Lazy, so the dialog is built on first use, and onDestroy's dismiss builds it even if it was
     * never shown.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Provider scoped to this activity, so the same view model instance survives configuration
     * changes.
     */
    private val viewModel: SettingFamilyViewModel by lazy {
        ViewModelProvider(this).get(SettingFamilyViewModel::class.java)
    }

    /**
     * Registered in a field initializer, which runs before the activity is STARTED, as
     * registerForActivityResult requires. Every screen launched through it reports back to
     * onEditResult.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this::onEditResult)

    /**
     * Called when a kindred row is tapped; the deletion runs only after OK is pressed in both
     * dialogs.
     */
    private fun requestDeleteKid(kindredId: Long) {
        showDeleteConfirmDialog(kindredId)
    }

    /**
     * Drives the loading dialog for the main data load; null and any other state leave the dialog
     * as it is.
     */
    private fun onLoadStateChanged(loadState: SettingFamilyViewModel.LoadState?) {
        when (loadState) {
            SettingFamilyViewModel.LoadState.Loading -> {
                loadingDialog.show()
            }
            SettingFamilyViewModel.LoadState.LoadSucceed -> {
                loadingDialog.dismiss()
            }
            SettingFamilyViewModel.LoadState.LoadFailed -> {
                loadingDialog.dismiss()
            }
            else -> {}
        }
    }

    /**
     * Same as onLoadStateChanged, but after a successful delete it reloads, so the lists are
     * rebuilt without the removed entry.
     */
    private fun onLoadStateChangedAndRefresh(loadState: SettingFamilyViewModel.LoadState?) {
        when (loadState) {
            SettingFamilyViewModel.LoadState.Loading -> {
                loadingDialog.show()
            }
            SettingFamilyViewModel.LoadState.LoadSucceed -> {
                loadingDialog.dismiss()
                viewModel.getDataSource()
            }
            SettingFamilyViewModel.LoadState.LoadFailed -> {
                loadingDialog.dismiss()
            }
            else -> {}
        }
    }

    private fun onAddChildClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // To add a new child.
        launcher.launch(EditChildActivity.createIntent(this, null))
    }

    /**
     * Passes a null wedding date when FamilyManager has no info or no profiles.
     */
    private fun onEditFamilyClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        // To edit family info.
        val info = FamilyManager.getInstance().info
        val wedDate = info?.family?.profiles?.weddingDate
        launcher.launch(FamilyProfileEditActivity.createIntent(this, wedDate))
    }

    private fun onInviteClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        openFamilyInvitation()
    }

    /**
     * First confirmation; the cancel button has a null listener, so it only closes the dialog.
     */
    private fun showDeleteConfirmDialog(kindredId: Long) {
        AlertDialog.Builder(this)
            .setMessage(R.string.alert_delete_child)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                showDeleteFinalDialog(kindredId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Second confirmation; only its OK button reaches deleteKid.
     */
    private fun showDeleteFinalDialog(kindredId: Long) {
        AlertDialog.Builder(this)
            .setMessage(R.string.alert_delete_child_final)
            .setPositiveButton(android.R.string.ok) { _: DialogInterface, _: Int ->
                deleteKid(kindredId)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun deleteKid(kindredId: Long) {
        viewModel.deleteKindred(kindredId)
    }

    private fun openFamilyInvitation() {
        val intent = FamilyInvitationActivity.createIntent(this)
        startActivity(intent)
    }

    /**
     * A cancelled or null result leaves the lists unchanged.
     */
    private fun onEditResult(result: ActivityResult?) {
        if (result?.resultCode == RESULT_OK)
            viewModel.getDataSource()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // INVISIBLE keeps the button's layout space, unlike GONE.
        binding.cancelButton.visibility = View.INVISIBLE

        viewModel.getLoadState().observe(this) { loadState ->
            onLoadStateChanged(loadState)
        }

        // A null emission is skipped, and each non-null list gets a new adapter instead of an
        // update to the old one.
        viewModel.getKids().observe(this) { kids ->
            kids ?: return@observe
            binding.secondaryList.adapter = object : KidAdapter(kids) {
                override fun onKidClicked(kid: Kid) {
                    launcher.launch(EditChildActivity.createIntent(this@SettingFamilyActivity, kid))
                }
            }
            // The add-child button shows while there are 10 kids or fewer: 10 kids keeps it
            // visible, 11 hides it.
            binding.secondaryButton.visibility = if (kids.size <= 10) View.VISIBLE else View.GONE
        }

        viewModel.getCouples().observe(this) { couples ->
            couples ?: return@observe
            // The partner row opens a read-only info screen without the launcher, so returning
            // from it triggers no reload.
            binding.listView.adapter = object : CoupleAdapter(couples) {
                override fun onCoupleClicked(couple: SettingFamilyViewModel.Couple) {
                    // Show the partner's info; otherwise edit the own profile.
                    if (couple.isPartner) {
                        val intent = PartnerInfoActivity.createIntent(this@SettingFamilyActivity, couple.user)
                        startActivity(intent)
                    } else {
                        launcher.launch(EditProfileActivity.createIntent(this@SettingFamilyActivity, couple.user))
                    }
                }
            }
        }

        viewModel.getKindreds().observe(this) { kindreds ->
            kindreds ?: return@observe
            // Kindred rows have no edit screen; a tap only leads to the delete confirmation.
            binding.tertiaryList.adapter = object : KindredAdapter(kindreds) {
                override fun onKindredClicked(kindred: Kindred) {
                    // Tapping a kindred asks whether to delete it.
                    requestDeleteKid(kindred.kindredId)
                }
            }
        }

        viewModel.getMessage().observe(this) { msg ->
            msg ?: return@observe
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        }

        // Delete progress uses the refresh variant, while the main load state above does not
        // reload.
        viewModel.getDeleteState().observe(this) { loadState ->
            onLoadStateChangedAndRefresh(loadState)
        }

        // An intent from the view model opens through a chooser only if some app can resolve it;
        // otherwise a toast is shown.
        viewModel.getIntent().observe(this) { intent ->
            intent ?: return@observe
            if (IntentFactory.canResolveIntent(this, intent)) {
                startActivity(Intent.createChooser(intent, null))
            } else {
                Toast.makeText(this, R.string.error_no_apps_to_share, Toast.LENGTH_SHORT).show()
            }
        }

        // 1 is DividerItemDecoration.VERTICAL; the same decoration instance is added to all three
        // lists.
        val divider = DividerDecoration(
                this,       // Context
                1)

        binding.secondaryList.addItemDecoration(divider)
        binding.listView.addItemDecoration(divider)
        binding.tertiaryList.addItemDecoration(divider)

        binding.secondaryButton.setOnClickListener { onAddChildClicked(it) } // Add Child
        binding.cancelButton.setOnClickListener { onEditFamilyClicked(it) } // Family
        binding.primaryButton.setOnClickListener { onInviteClicked(it) } // Invite To Family

        // Called after all observers are registered, so the first emissions reach them.
        viewModel.getDataSource()
    }

    /**
     * Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
     */
    override fun onDestroy() {
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow acts like the system back action.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * One holder type serves kids, kindreds and couples; each bind method calls bindNameAndAge
     * with the fields it has.
     */
    class MemberViewHolder(private val binding: LinearAvatarBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Returns the years part of the period from birthday to now, or null when birthday is null
         * or DateUtils throws DateTimeException.
         */
        private fun ageOf(birthday: String?): Int? {
            return try {
                DateUtils.getAgePeriod(birthday ?: return null, Instant.now().epochSecond).years
            } catch (_: DateTimeException) {
                null
            }
        }

        /**
         * Turns empty strings into null so listOfNotNull drops them. With first name "" and last
         * name "L", the name is "L" rather than " L".
         */
        private fun nullIfEmpty(str: String?): String? {
            return if (str.isNullOrEmpty()) null else str
        }

        /**
         * A non-empty nickname is used as is. Otherwise first and last name are joined in the
         * order of the signed-in user's country. If that is also empty, a fallback label is used.
         */
        private fun bindNameAndAge(nickName: String?,
                                   firstName: String?,
                                   lastName: String?,
                                   birthday: String?,
                                   extra: String?) {
            // Without a context nothing is bound, and the row keeps whatever it showed before.
            val context: Context = binding.root.context ?: return

            var name = nickName

            // Format name if nickname is not set.
            if (name.isNullOrEmpty()) {
                val info = FamilyManager.getInstance().info
                val user = info?.user

                val code = user?.countryCode

                // A null or unlisted country code gives first-then-last order. With code "JP",
                // last "L" and first "F", the result is "L F".
                name = if (code in surnameFirstCountries) {
                    // Put last name before first name.
                    listOfNotNull(nullIfEmpty(lastName), nullIfEmpty(firstName)).joinToString(" ")
                } else {
                    // Put last name after first name.
                    listOfNotNull(nullIfEmpty(firstName), nullIfEmpty(lastName)).joinToString(" ")
                }

                // The name can be blank, so don't leave it blank.
                if (name.isEmpty()) {
                    // A nameless row tagged family_tag2 (the user's own couple row) shows that tag
                    // as its name; any other nameless row shows the noname string.
                    name = if (extra == context.getString(R.string.family_tag2))
                        context.getString(R.string.family_tag2)
                    else
                        context.getString(R.string.noname)
                }
            }

            val age = ageOf(birthday)

            if (age != null) {
                // The format string gets the name and the whole years as arguments.
                binding.firstText.text = context.getString(R.string.name_age_format, name, age)
            } else {
                binding.firstText.text = name
            }

            // Reset on every bind because holders are recycled, so a tag from an earlier row could
            // otherwise stay visible.
            binding.thirdText.visibility = View.GONE

            if (!extra.isNullOrEmpty()){
                binding.thirdText.visibility = View.VISIBLE
                binding.thirdText.text = extra
            }
        }

        fun bindKid(kid: Kid) {
            binding.avatar.setIcon(kid)
            // Kids get no tag line, so thirdText stays hidden.
            bindNameAndAge(kid.nickname, kid.firstName, kid.lastName, kid.birthday, null)
        }

        fun bindKindred(kindred: Kindred) {
            binding.avatar.setIcon(kindred)

            // Used for every kindredType except 1 and 2.
            var relationLabel = binding.root.resources.getString(R.string.kindred_more)  // Other

            when (kindred.kindredType) {
                1 -> {
                    relationLabel = binding.root.resources.getString(R.string.dad)
                }
                2 -> {
                    relationLabel = binding.root.resources.getString(R.string.mom)
                }
            }

            // Only the nickname is passed, so a kindred with an empty nickname falls back to a
            // label.
            bindNameAndAge(kindred.nickname, null, null, null, relationLabel)
        }

        fun bindCouple(couple: SettingFamilyViewModel.Couple) {
            binding.avatar.setIcon(couple)

            // The partner row is tagged family_tag1 and the user's own row family_tag2;
            // bindNameAndAge compares against family_tag2.
            val familyTag = if (couple.isPartner)
                itemView.resources.getString(R.string.family_tag1)
            else
                itemView.resources.getString(R.string.family_tag2)

            bindNameAndAge(couple.user.nickname, couple.user.firstName, couple.user.lastName,
                    couple.user.birthday, familyTag)
        }

        companion object {
            /**
             * Inflates with attachToRoot false, because RecyclerView attaches the view itself.
             */
            fun create(parent: ViewGroup): MemberViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding = LinearAvatarBinding.inflate(inflater, parent, false)
                return MemberViewHolder(binding)
            }
        }
    }

    /**
     * Open so the activity can override onKidClicked in an anonymous subclass; without the
     * override the base method throws.
     */
    open class KidAdapter(private val kids: List<Kid>)
        : RecyclerView.Adapter<MemberViewHolder>() {

        override fun getItemCount() = kids.size

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            holder.bindKid(kids[position])
            // The listener captures the bind-time position and reads the item from the list this
            // adapter was built with.
            holder.itemView.setOnClickListener {
                onKidClicked(kids[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            return MemberViewHolder.create(parent)
        }

        open fun onKidClicked(kid: Kid) {
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as KidAdapter, binding rows through bindKindred.
     */
    open class KindredAdapter(private val kindreds: List<Kindred>)
        : RecyclerView.Adapter<MemberViewHolder>() {

        override fun getItemCount() = kindreds.size

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            holder.bindKindred(kindreds[position])
            holder.itemView.setOnClickListener {
                onKindredClicked(kindreds[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            return MemberViewHolder.create(parent)
        }

        open fun onKindredClicked(kindred: Kindred) {
            throw NullPointerException()
        }
    }

    /**
     * Same pattern as KidAdapter; the couple list holds the user's own row and the partner row.
     */
    open class CoupleAdapter(private val couples: List<SettingFamilyViewModel.Couple>)
        : RecyclerView.Adapter<MemberViewHolder>() {

        override fun getItemCount() = couples.size

        override fun onBindViewHolder(holder: MemberViewHolder, position: Int) {
            holder.bindCouple(couples[position])
            holder.itemView.setOnClickListener {
                onCoupleClicked(couples[position])
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MemberViewHolder {
            return MemberViewHolder.create(parent)
        }

        open fun onCoupleClicked(couple: SettingFamilyViewModel.Couple) {
            throw NullPointerException()
        }
    }

    companion object {

        /**
         * Country codes of the signed-in user for which bindNameAndAge puts the last name first.
         */
        private val surnameFirstCountries = arrayOf("JP", "KR", "KP", "CN", "TW", "HU")

        /**
         * Explicit intent that starts this screen; it carries no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, SettingFamilyActivity::class.java)
        }
    }
}
