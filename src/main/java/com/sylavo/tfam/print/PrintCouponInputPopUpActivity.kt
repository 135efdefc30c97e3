/*
 * Opens a pop-up screen that adds 16 dp of inset padding to its root view and reports RESULT_OK to
 * its caller.
 */
package com.sylavo.tfam.print

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.LinearLayoutBinding
import app.extensions.dpToPx
import app.extensions.setInsetPadding

class PrintCouponInputPopUpActivity : AppCompatActivity() {

    private lateinit var binding: LinearLayoutBinding

    companion object {

        @JvmStatic
        fun createIntent(
            context: Context
        ): Intent {
            return Intent(context, PrintCouponInputPopUpActivity::class.java)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = LinearLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dpValue = 16.dpToPx()

        binding.root.setInsetPadding(dpValue)

        // The result is set as soon as the screen is created, so the caller receives RESULT_OK
        // whenever this activity finishes, including by back press, unless a later setResult
        // replaces it.
        setResult(Activity.RESULT_OK)
    }
}
