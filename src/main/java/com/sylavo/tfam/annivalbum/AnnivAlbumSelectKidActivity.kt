/*
 * Shows the kids available for an anniversary album, forwards a tapped kid with the required photo
 * count to the age screen, and opens family settings from the add row. onCreate registers
 * observers on the view model's loadState and kids LiveData, and every onResume asks the view
 * model to reload. That reload drives a loading dialog and refills the adapter, so the list is
 * current again after the user returns from settings. A private item decoration draws a drawable
 * divider between rows.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerListBinding3
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.Kid
import com.sylavo.tfam.setting.SettingFamilyActivity
import app.calendar.ui.LoadingDialog

class AnnivAlbumSelectKidActivity : AppCompatActivity() {
    private lateinit var binding: RecyclerListBinding3
    private val kidViewModel by lazy {
        ViewModelProvider(this).get(AnnivAlbumSelectKidViewModel::class.java)
    }

    /**
     * Created on first use, whether that is the first Loading state or the dismiss in onDestroy.
     */
    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * The adapter is built while the activity is constructed, before onCreate, so the listener
     * reads the intent only when a click happens.
     */
    private val adapter = KidAlbumAdapter(object : KidAlbumAdapter.OnKidClickListener {
        override fun onKidSelected(kid: Kid) {
            // The count is passed on unchanged, and a missing extra becomes 0.
            val requiredCount = intent.getIntExtra("anniv_photo_count", 0)
            startActivity(
                AnnivAlbumSelectAgeActivity.createIntent(
                    this@AnnivAlbumSelectKidActivity,
                    kid,
                    requiredCount
                )
            )
        }

        override fun onAddClick() {
            startActivity(SettingFamilyActivity.createIntent(this@AnnivAlbumSelectKidActivity))
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RecyclerListBinding3.inflate(layoutInflater)

        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The divider is added only if the drawable resolves; otherwise the rows have no
        // separators.
        ContextCompat.getDrawable(this, R.drawable.jigu)?.let {
            binding.recyclerView.addItemDecoration(DividerDecoration(it))
        }

        // The observers are registered here, before the first onResume starts a load, so the first
        // Loading state and the first list are not missed.
        observeKids()
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        loadingDialog.dismiss()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including after returning from the age screen or family
        // settings.
        kidViewModel.getAnnivAlbumKids()
    }

    private fun observeKids() {
        kidViewModel.loadState.observe(this) { loadState ->
            if (loadState == null) return@observe

            // Success and failure both only hide the dialog. Failure shows no message here, and
            // any other state is ignored.
            when (loadState) {
                AnnivAlbumSelectKidViewModel.LoadState.Loading -> {
                    loadingDialog.show()
                }
                AnnivAlbumSelectKidViewModel.LoadState.LoadSucceeded -> {
                    loadingDialog.dismiss()
                }
                AnnivAlbumSelectKidViewModel.LoadState.LoadFailed -> {
                    loadingDialog.dismiss()
                }
                else -> {
                    // no-op
                }
            }
        }
        kidViewModel.kids.observe(this) { kids ->
            adapter.setKids(kids)
        }
    }

    companion object {
        fun createIntent(context: Context, photoCount: Int): Intent {
            return Intent(context, AnnivAlbumSelectKidActivity::class.java)
                .putExtra("anniv_photo_count", photoCount)
        }
    }

    /**
     * Draws the drawable under every visible child except the last, spanning the list between its
     * left and right padding. For example, three visible rows get two dividers.
     */
    private class DividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val dividerLeft = parent.paddingLeft
            val dividerRight = parent.width - parent.paddingRight

            for (i in 0 until parent.childCount - 1) {
                val child = parent.getChildAt(i)

                // Each divider starts at the child's bottom edge plus its bottom margin and is as
                // tall as the drawable's intrinsic height. Because onDraw paints before the
                // children, a row that overlaps this band covers it.
                val params = child.layoutParams as RecyclerView.LayoutParams

                val dividerTop = child.bottom + params.bottomMargin
                val dividerBottom = dividerTop + divider.intrinsicHeight

                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                divider.draw(c)
            }
        }
    }
}
