/*
 * Lists one album entry per age of the kid passed in the launching intent, from the current age
 * down to 0, and routes each tap. The kid and the required photo count arrive only as intent
 * extras written by createIntent, and AgeViewModel supplies the age, the per-age entries and the
 * existing-album check. A tap is checked in a fixed order: too few photos opens a dialog that
 * restarts the task at the home screen, an existing album opens a re-edit or renew dialog, and
 * anything else goes straight to the confirm screen.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ConstraintRecyclerBinding
import com.sylavo.tfam.HomeActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Kid
import androidx.recyclerview.widget.DividerItemDecoration
import app.network.Analytics
import app.network.DateFormatting
import com.sylavo.tfam.annivalbum.AgeViewModel

class AnnivAlbumSelectAgeActivity : AppCompatActivity() {
    private lateinit var binding: ConstraintRecyclerBinding
    private lateinit var adapter: AnnivAlbumKidAlbumAdapter
    /**
     * Resolved on first access, which happens inside onCreate once the kid extra is present.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(AgeViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConstraintRecyclerBinding.inflate(layoutInflater)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // API 33 added the typed overload; older releases use the untyped call, and the as? cast
        // turns a Parcelable of another type into null instead of throwing.
        val kid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("kid", Kid::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<Parcelable>("kid") as? Kid
        }

        // With no kid extra, the adapter and layout manager are never set and the list stays
        // empty.
        if (kid != null) {
            val currentAge = viewModel.getCurrentAge(kid = kid)
            // Build list of albums for each age up to currentAge (inclusive).
            val albums = ArrayList<AnnivAlbumKidAlbumEntity>()
            // A negative age skips the loop entirely, and ages for which getKidAlbum returns null
            // are dropped, so the list can be shorter than currentAge + 1. For currentAge 2 the
            // loop asks for ages 0, 1 and 2, and after the reverse the rows read 2, 1, 0.
            if (currentAge >= 0) {
                for (age in 0..currentAge) {
                    viewModel.getKidAlbum(kid, age)?.let { albums.add(it) }
                }
            }
            // Reverse so the newest age is first
            albums.reverse()
            adapter = AnnivAlbumKidAlbumAdapter(albums, object : AnnivAlbumKidAlbumAdapter.OnKidAlbumClickListener {
                override fun onKidAlbumClick(kidAlbum: AnnivAlbumKidAlbumEntity) {
                    // A missing extra reads as 0, so only a negative photoCount can fail this
                    // first check.
                    val requiredCount = intent.getIntExtra(
                        "anniv_photo_count",
                        0
                    )
                    val currentCount = kidAlbum.photoCount
                    // The photo shortage is checked before the existing-album check. For example,
                    // a required count of 20 and a photoCount of 15 show the renew dialog with 5
                    // missing, even if an album exists.
                    if (currentCount < requiredCount) {
                        // Not enough photos: tell how many are missing
                        showRenewDialog(kidAlbum, requiredCount - currentCount)
                    } else if (viewModel.hasExistingAlbum(this@AnnivAlbumSelectAgeActivity, kidAlbum)) {
                        // Album already exists
                        showExistingAlbumDialog(kidAlbum)
                    } else {
                        openConfirmScreen(kidAlbum)
                    }
                }
            })
            binding.recyclerView.adapter = adapter
            // The item count is fixed once the adapter is built here, so size changes never
            // trigger a relayout.
            binding.recyclerView.setHasFixedSize(true)
            binding.recyclerView.layoutManager = LinearLayoutManager(this)
            binding.recyclerView.addItemDecoration(
                DividerItemDecoration(
                    this, RecyclerView.VERTICAL
                )
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Routing the Up arrow through the back dispatcher makes it behave exactly like
                // system Back.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openConfirmScreen(kidAlbum: AnnivAlbumKidAlbumEntity) {
        // This re-reads the same extra as the click handler, so both the direct path and the
        // dialog paths pass the same count to the confirm screen.
        val requiredCount = intent.getIntExtra(
            "anniv_photo_count", 0
        )
        startActivity(AnnivAlbumConfirmActivity.createIntent(this, kidAlbum, requiredCount))
    }

    private fun showRenewDialog(kidAlbum: AnnivAlbumKidAlbumEntity, missingCount: Int) {
        // Both ends of the album's date range are formatted with the same skeleton for the
        // message, next to the missing count.
        val startDate = DateFormatting.formatBySkeleton(kidAlbum.startDate.time, "yyyyMMdd")
        val endDate = DateFormatting.formatBySkeleton(kidAlbum.endDate.time, "yyyyMMdd")
        AlertDialog.Builder(this)
            .setTitle(R.string.anniv_album_age_renew_title)
            .setMessage(getString(R.string.anniv_album_age_renew_message, missingCount, startDate, endDate))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val intent = HomeActivity.newAnnivAlbumIntent(this)
                // CLEAR_TASK with NEW_TASK discards the whole back stack and starts a fresh task
                // at the home album screen. finish() then closes this screen as well.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setCancelable(false)
            .show()
    }

    private fun showExistingAlbumDialog(kidAlbum: AnnivAlbumKidAlbumEntity) {
        val title = getString(R.string.anniv_album_age_period_title, kidAlbum.kidName, kidAlbum.kidAge)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(R.string.anniv_album_age_period_exist_message)
            .setPositiveButton(R.string.anniv_album_confirm_re_edit) { _, _ ->
                trackClick("annivalbum_existing_reedit_button")
                // Re-edit opens the confirm screen without calling renewAlbum.
                openConfirmScreen(kidAlbum)
            }
            .setNegativeButton(R.string.anniv_album_confirm_renew) { _, _ ->
                trackClick("annivalbum_existing_renew_button")
                // renewAlbum is called before the confirm screen is started. Re-edit and renew
                // differ only in this call and in their analytics names.
                viewModel.renewAlbum(context = this@AnnivAlbumSelectAgeActivity, kidAlbum = kidAlbum)
                openConfirmScreen(kidAlbum)
            }
            .setNeutralButton(android.R.string.cancel, null)
            .setCancelable(false)
            .show()
    }

    /**
     * Every button click is logged under the fixed "t_click" event, with the button identified by
     * the event name.
     */
    private fun trackClick(eventAction: String) {
        Analytics.logEvent(
            this,
            "t_click",
            Analytics.EventBuilder(this)
                .setEventName(eventAction)
                .build()
        )
    }

    companion object {
        fun createIntent(
            context: Context, kid: Kid, photoCount: Int
        ): Intent {
            // This puts both extras this activity reads, using the keys onCreate and
            // openConfirmScreen expect.
            return Intent(context, AnnivAlbumSelectAgeActivity::class.java)
                .putExtra("kid", kid)
                .putExtra("anniv_photo_count", photoCount)
        }
    }
}
