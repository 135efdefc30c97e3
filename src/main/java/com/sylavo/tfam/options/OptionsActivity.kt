/*
 * Shows a vertical list of options, each keyed by a string resource id that serves both as the
 * row's title and as the key for which screen to open. onCreate picks one of two id arrays,
 * depending on whether the switched features report coupons as available, and hands it to
 * OptionsAdapter. The adapter creates an OptionViewHolder for each row. Each holder sets the title
 * and sends taps back through OptionSelectListener to onOptionSelected, which starts the matching
 * activity.
 */
package com.sylavo.tfam.options

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import butterknife.ButterKnife

import com.sylavo.tfam.FammInformationActivity
import com.sylavo.tfam.R
import com.sylavo.tfam.feature.SwitchFeatureManager
import com.sylavo.tfam.collage.CollageMenuActivity
import com.sylavo.tfam.home.PrintCouponInputActivity
import com.sylavo.tfam.setting.HelpActivity
import com.sylavo.tfam.setting.SettingAccountActivity
import com.sylavo.tfam.setting.SettingFamilyActivity

import kotlinx.android.synthetic.main.activity_options.*
import kotlinx.android.synthetic.main.list_item_options.view.*

class OptionsActivity : AppCompatActivity(), OptionSelectListener {

    // Matches basicOptions but adds print coupon before settings. Each id here also needs a branch
    // in onOptionSelected, or tapping that row does nothing.
    private val couponOptions = listOf(
            R.string.options_famm_information,
            R.string.options_family_settings,
            R.string.options_collage,
            R.string.options_print_coupon,
            R.string.options_settings,
            R.string.options_help
    ).toIntArray()

    private val basicOptions = listOf(
            R.string.options_famm_information,
            R.string.options_family_settings,
            R.string.options_collage,
            R.string.options_settings,
            R.string.options_help
    ).toIntArray()

    companion object IntentFactory {
        fun createIntent(context: Context) = Intent(context, OptionsActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_options)

        ButterKnife.bind(this)
        // If switchFeatures is null, the Elvis below yields false, so only the five entries of
        // basicOptions are shown.
        val features = SwitchFeatureManager.getInstance().switchFeatures
        // The print coupon entry is only listed when the coupon feature is switched on
        val couponAvailable = features?.isCouponAvailable ?: false

        optionList.adapter = OptionsAdapter(this, if (couponAvailable) couponOptions else basicOptions, this)
        // The id array is fixed once onCreate runs, so the list's size never changes afterwards.
        optionList.setHasFixedSize(true)
        optionList.layoutManager = LinearLayoutManager(this)
        optionList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    // Every menu item, including the home/up button, is handled as back, and returning true marks
    // it consumed.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    // The when has no else branch, so an id without a matching branch is ignored.
    override fun onOptionSelected(optionId: Int) {
        when (optionId) {
            R.string.options_settings -> {
                startActivity(SettingAccountActivity.createIntent(this))
            }
            R.string.options_family_settings -> {
                startActivity(SettingFamilyActivity.SettingFamilyLauncher.createIntent(this))
            }
            R.string.options_collage -> {
                startActivity(CollageMenuActivity.createIntent(this))
            }
            R.string.options_help -> {
                startActivity(HelpActivity.createIntent(this))
            }
            R.string.options_famm_information -> {
                startActivity(FammInformationActivity.createIntent(this))
            }
            R.string.options_print_coupon -> startActivity(PrintCouponInputActivity.createIntent(this))
        }
    }

    // optionIds may be null, in which case getItemCount reports zero rows and no binding happens.
    class OptionsAdapter(private val context: Context, private val optionIds: IntArray?, private val callback: OptionSelectListener) : RecyclerView.Adapter<OptionViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder.createOptionHolder(context, parent)

        override fun onBindViewHolder(holder: OptionViewHolder, position: Int) = holder.bindOption(optionIds, position, callback)

        override fun getItemCount() = optionIds?.size ?: 0
    }

    class OptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        companion object {
            /**
             * attachToRoot is false because the RecyclerView attaches the row itself; the parent
             * is passed only so the layout params resolve.
             */
            fun createOptionHolder(context: Context, parent: ViewGroup): OptionViewHolder {
                val view = LayoutInflater.from(context)
                        .inflate(R.layout.list_item_options, parent, false)

                return OptionViewHolder(view)
            }
        }

        /**
         * position must be within optionIds. The RecyclerView only asks for positions below
         * getItemCount, so that holds.
         */
        fun bindOption(optionIds: IntArray?, position: Int, callback: OptionSelectListener) {
            optionIds?.let { options ->
                itemView.optionTitle.setText(options[position])
                // Only the title view is clickable. The lambda captures position at bind time and
                // looks up the id again on each tap.
                itemView.optionTitle.setOnClickListener { callback.onOptionSelected(options[position]) }
            }
        }
    }
}
