/*
 * Starts the anniversary album confirm flow. The launching intent, normally built by createIntent,
 * carries a kid album and a photo count. onCreate repacks both under the same keys and passes them
 * to the NavHostFragment as the graph's start arguments. The toolbar Up button is routed to the
 * back-press dispatcher.
 */
package com.sylavo.tfam.annivalbum

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.sylavo.tfam.R

/** Hosts the anniversary album confirm navigation graph. */
class AnnivAlbumConfirmActivity : AppCompatActivity(R.layout.activity_anniv_album_confirm) {

    private val kidAlbum: AnnivAlbumKidAlbumEntity
        get() = intent.run {
            // A missing extra fails fast with IllegalArgumentException. On older APIs, a value of
            // another type becomes null through the as? cast, and the !! below then throws
            // instead.
            require(hasExtra("kidAlbum")) { "kidAlbum must not null" }
            val extra = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getSerializableExtra("kidAlbum", AnnivAlbumKidAlbumEntity::class.java)
            } else {
                getSerializableExtra("kidAlbum") as? AnnivAlbumKidAlbumEntity
            }
            extra!!
        }

    private val annivPhotoCount: Int
        get() = intent.run { getIntExtra("annivPhotoCount", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val args = Bundle().apply {
            putSerializable("kidAlbum", kidAlbum)
            putInt("annivPhotoCount", annivPhotoCount)
        }
        (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .navController.setGraph(R.xml.anniv_album_confirm, args)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * The extra keys must match the ones the kidAlbum and annivPhotoCount getters read.
         */
        fun createIntent(context: Context, kidAlbum: AnnivAlbumKidAlbumEntity,
                         annivPhotoCount: Int): Intent =
            Intent(context, AnnivAlbumConfirmActivity::class.java).apply {
                putExtra("kidAlbum", kidAlbum)
                putExtra("annivPhotoCount", annivPhotoCount)
            }
    }
}
