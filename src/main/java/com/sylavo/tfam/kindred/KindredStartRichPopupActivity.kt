/*
 * Shows a card whose single button finishes the activity without setting a result, so a caller
 * that started it for a result gets the default canceled result; back keeps its default behavior.
 */
package com.sylavo.tfam.kindred

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.RelativeCardBinding
import app.extensions.setInsetPadding

class KindredStartRichPopupActivity : AppCompatActivity() {
    private lateinit var binding: RelativeCardBinding

    private fun onCloseClick(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RelativeCardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.setInsetPadding()

        binding.button1.setOnClickListener(::onCloseClick)
    }

    companion object {
        /**
         * A plain explicit intent with no extras, so the card receives no data from the caller.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, KindredStartRichPopupActivity::class.java)
        }
    }
}
