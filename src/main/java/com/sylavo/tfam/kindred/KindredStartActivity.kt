/*
 * Shows a three-button panel that the user can leave only through the second button, which
 * finishes with RESULT_OK. The first and third buttons open web views on top and leave this screen
 * in place. Back presses are swallowed, so a caller that started this screen for a result gets
 * RESULT_OK only through that button.
 */
package com.sylavo.tfam.kindred

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.WebViewActivity
import app.ui.binding.ButtonPanelBinding
import app.extensions.setInsetPadding

class KindredStartActivity : AppCompatActivity() {
    private lateinit var binding: ButtonPanelBinding
    /**
     * Created enabled and never disabled, so back is blocked for the whole life of the activity.
     */
    private val backCallback: OnBackPressedCallback = BackCallback()

    private class BackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Not allowed to press back!
        }
    }

    private fun openWebView(view: View) {
        val intent = WebViewActivity.createAboutAlbumIntent(this)
        startActivity(intent)
    }

    private fun closeWithResult(view: View) {
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK)
        finish()
    }

    private fun openKindredWebView(view: View) {
        val intent = KindredWebViewActivity.newTermsIntent(this)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonPanelBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()

        binding.button1.setOnClickListener(::openWebView)
        binding.button2.setOnClickListener(::closeWithResult)
        binding.button3.setOnClickListener(::openKindredWebView)

        // Registered without a lifecycle owner, so it stays active for as long as the activity
        // exists.
        onBackPressedDispatcher.addCallback(backCallback)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, KindredStartActivity::class.java)
        }
    }
}
