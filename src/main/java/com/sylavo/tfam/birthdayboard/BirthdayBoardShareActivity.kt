/*
 * Shows one share button that opens the system share chooser and records that it was pressed. Back
 * and the action-bar up button both end in backCallback. That callback finishes with RESULT_OK
 * only if share was pressed, and otherwise leaves the default result. The pressed flag is saved in
 * the instance state so it survives recreation.
 */
package com.sylavo.tfam.birthdayboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.network.IntentFactory
import com.sylavo.tfam.R
import app.ui.binding.ButtonRowBinding

class BirthdayBoardShareActivity : AppCompatActivity() {

    private lateinit var binding : ButtonRowBinding
    private var shareClicked = false

    /**
     * The enabled callback takes over back handling and sets the result before finish(), so the
     * caller receives it.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if(shareClicked) setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ButtonRowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.actionButton.setOnClickListener { onShareClicked(it) }

        // Restoring the flag means that after a rotation a back press still reports a share made
        // before it.
        if(savedInstanceState != null) shareClicked = savedInstanceState.getBoolean(EXTRA_IS_CLICK_SHARE_BUTTON)

        onBackPressedDispatcher.addCallback(this, backCallback)
    }

    private fun onShareClicked(view: View) {
        shareClicked = true  // Let the board know that the user has pressed share

        // Create intent to start share activity with
        val shareTitle = getString(R.string.birthday_board_share_share_title)
        val chooser = IntentFactory.createShareChooser(shareTitle, null)

        startActivity(chooser)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the dispatcher so that it runs the same backCallback and
                // result logic as the back button.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(EXTRA_IS_CLICK_SHARE_BUTTON, shareClicked)
        super.onSaveInstanceState(outState)
    }


    companion object {
        private const val EXTRA_IS_CLICK_SHARE_BUTTON: String = "extra_is_click_share_button"

        fun createIntent(context: Context): Intent {
            return Intent(context, BirthdayBoardShareActivity::class.java)
        }
    }
}
