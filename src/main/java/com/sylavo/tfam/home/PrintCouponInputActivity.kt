/*
 * Shows the coupon input layout with an Up arrow in the action bar. Pressing Up is routed through
 * the back dispatcher.
 */
package com.sylavo.tfam.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.sylavo.tfam.R

class PrintCouponInputActivity: AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_coupon_input)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sending Up through the back dispatcher runs any registered back callbacks, the same way
        // the system Back does. The result of super is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, PrintCouponInputActivity::class.java)
        }
    }
}
