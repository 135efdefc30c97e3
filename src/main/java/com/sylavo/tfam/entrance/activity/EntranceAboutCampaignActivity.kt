/*
 * Presents the campaign explanation screen during the entrance flow, where the user can open the
 * campaign web page, join, or decline after a confirmation dialog. Joining and confirmed declining
 * both go through applyJoinChoice, which sends a click event and stores the choice under the
 * "join_gift_campaign" default preference before ActivityTransitions dismisses the screen. Back
 * navigation, from the system or the action bar up arrow, leaves through ActivityTransitions.back
 * without storing any choice.
 */
package com.sylavo.tfam.entrance.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import com.sylavo.tfam.R
import com.sylavo.tfam.WebViewActivity
import com.sylavo.tfam.transition.ActivityTransitions
import com.sylavo.tfam.util.Tracker
import kotlinx.android.synthetic.main.activity_entrance_about_campaign.*

class EntranceAboutCampaignActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_entrance_about_campaign)

    supportActionBar?.setDisplayHomeAsUpEnabled(true)

    aboutCampaignButton.setOnClickListener {
      startActivity(WebViewActivity.createCampaignIntent(this))
    }

    // A view event is sent as soon as the dialog opens. The negative button has a null listener,
    // so it only closes the dialog and leaves any stored choice unchanged.
    cancelCampaignButton.setOnClickListener {
      Tracker.send(this, "t_view", Tracker.Builder(this)
        .setAction("tutorial_campaign_skip_confirm_alert")
        .build())
      val alertDialogBuilder = AlertDialog.Builder(this)
      alertDialogBuilder.setTitle(R.string.about_campaign_cancel_title)
      alertDialogBuilder.setMessage(R.string.about_campaign_cancel_message)
      // Declining is stored as false only once OK is confirmed.
      alertDialogBuilder.setPositiveButton(android.R.string.ok) { _, _ ->
        applyJoinChoice(false)
        ActivityTransitions.dismiss(this@EntranceAboutCampaignActivity)
      }
      alertDialogBuilder.setNegativeButton(R.string.about_campaign_cancel, null)
      alertDialogBuilder.show()
    }

    joinCampaignButton.setOnClickListener {
      applyJoinChoice(true)
      ActivityTransitions.dismiss(this@EntranceAboutCampaignActivity)
    }
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    return when (item.itemId) {
      // Routes the up arrow through onBackPressed so it uses the same back transition as the
      // system back key.
      android.R.id.home -> {
        onBackPressed()
        true
      }
      else -> super.onOptionsItemSelected(item)
    }
  }

  override fun onBackPressed() {
    super.onBackPressed()
    ActivityTransitions.back(this)
  }

  // The preference is written with apply(), which commits it asynchronously while the caller
  // dismisses the screen right after this returns.
  private fun applyJoinChoice(join: Boolean) {
    val action = when {
      join -> "join_tutorial_campaign"
      else -> "not_join_tutorial_campaign"
    }
    Tracker.send(this, "t_click", Tracker.Builder(this).setAction(action).build())
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("join_gift_campaign", join).apply()
  }

  companion object Launcher {
    fun createIntent(context: Context): Intent = Intent(context, EntranceAboutCampaignActivity::class.java)
  }
}
