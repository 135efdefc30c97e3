/*
 * Previews a single photo given as the intent's data and reports the user's choice back to the
 * caller. createIntent puts the Uri in the intent data, and onCreate loads it through Glide with
 * fit-center scaling. The options menu ends the screen: the close button sets RESULT_CANCELED,
 * while the select item returns RESULT_OK with the same Uri as the result's data.
 */
package com.sylavo.tfam.upload.preview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavo.tfam.R
import app.extensions.setInsetPadding

class PhotoUploadPreviewActivity : AppCompatActivity() {

    companion object UploadPreviewIntents {

        fun createIntent(context: Context, uri: Uri): Intent {
            val intent = Intent(context, PhotoUploadPreviewActivity::class.java)
            intent.data = uri
            return intent
        }
    }

    // UI

    private lateinit var toolbar: Toolbar
    private lateinit var imageView: ImageView

    // Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_preview)

        val insetLayout = findViewById<View>(R.id.insetLayout)
        insetLayout.setInsetPadding()

        toolbar = findViewById(R.id.toolbar)
        imageView = findViewById(R.id.photoView)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white_24dp)

        // Nothing is loaded when the intent has no data, so the image view stays empty.
        intent.data?.let { uri ->
            val options = RequestOptions()
                    .fitCenter()
            Glide.with(this)
                    .load(uri)
                    .apply(options)
                    .into(imageView)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.preview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {
            // The home button is shown as a close icon, so it cancels instead of navigating up.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
                true
            }
            R.id.selectMenuItem -> {
                // The result carries the exact Uri this screen was started with, so the caller
                // gets back what it passed in.
                val data = Intent()
                data.data = intent.data
                setResult(Activity.RESULT_OK, data)
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
