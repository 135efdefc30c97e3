/*
 * Shows a one-screen prompt to register a child, with its title and description taken from
 * AppealUrls, and opens the child editor for a result when OK is tapped. Tapping OK marks the
 * prompt completed, logs a done event and launches the editor. When the editor returns, an OK
 * result is passed back to this activity's caller, and the prompt closes either way. A cancel
 * event is logged from onDestroy only if OK was never tapped.
 */
package com.sylavo.tfam.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity
import app.network.Analytics
import app.network.AppealUrls
import com.sylavo.tfam.R
import com.sylavo.tfam.setting.EditChildActivity

class ChildRegistrationPopupActivity : AppCompatActivity() {
  companion object {
    fun createIntent(context: Context): Intent {
      val intent = Intent(context, ChildRegistrationPopupActivity::class.java)
      // CLEAR_TOP reuses an existing instance in the task by finishing the activities above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      return intent
    }
  }

  /**
   * Registered as a field initializer so the launcher exists before the activity is started, as
   * the activity result API requires.
   */
  private val editChildLauncher =
    registerForActivityResult(StartActivityForResult(), ActivityResultCallback(::onEditChildResult))
  private var completed = false

  private fun onDoneClick(view: View?) {
    startEditChild()
  }

  private fun startEditChild() {
    completed = true
    trackEvent("t_done", "foryou_childpop_done")
    val intent = EditChildActivity.createIntent(this, null)
    editChildLauncher.launch(intent)
  }

  private fun onEditChildResult(result: ActivityResult?) {
    if (result != null && result.resultCode == RESULT_OK) {
      setResult(result.resultCode, result.data)
    }
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.childregistration_popup)
    val image = findViewById<ImageView>(R.id.image)
    val title = findViewById<TextView>(R.id.title)
    val description = findViewById<TextView>(R.id.description)
    val ok = findViewById<Button>(R.id.ok)
    ok.setOnClickListener(::onDoneClick)
    image.setImageResource(R.drawable.childreg)
    title.text = AppealUrls.getTitle()
    description.text = AppealUrls.getDescription()
    trackEvent("t_view", "foryou_childpop_view")
  }

  override fun onDestroy() {
    if(!completed){
      trackEvent("t_cancel", "foryou_childpop_cancel")
    }
    super.onDestroy()
  }
  
  private fun trackEvent(type: String, action: String){
    val event = Analytics.EventBuilder(this)
      .setEventName(action)
      .build()
    Analytics.logEvent(this, type, event)
  }
}
