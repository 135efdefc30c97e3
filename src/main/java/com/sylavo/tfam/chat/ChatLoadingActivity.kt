package com.sylavo.tfam.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.sylavo.tfam.api.structure.MeFamilyAndSetting
import app.network.ApiClientProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import timber.log.Timber

class ChatLoadingActivity : AppCompatActivity() {

    /**
     * Gets all the user and family info
     *
     * @return deferred object containing the user, the family and the settings
     */
    private fun getMeAsync(): Deferred<MeFamilyAndSetting> = lifecycleScope.async(Dispatchers.Default) {
        ApiClientProvider.getApiService(this@ChatLoadingActivity).getMeFamilyAndSetting().blockingGet()
    }

    private fun launchChat(): Job = lifecycleScope.launch(Dispatchers.Main) {
        // This coroutine runs on Main, so await suspends instead of blocking while the request
        // runs on Default.
        try {
            val meFamilyAndSetting = getMeAsync().await()

            val intent = ChatActivity.createIntent(
                this@ChatLoadingActivity,
                meFamilyAndSetting.user.familyId,
                meFamilyAndSetting.family.users[0].userId,
                meFamilyAndSetting.settings.isChatReadOn
            )
            startActivity(intent)
        } catch (t: Throwable) {
            Timber.d(t)
        } finally {
            // The loading screen is closed once the request has finished, whatever its outcome.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            launchChat()
        } catch(t: Throwable) {
            Timber.d(t)
            // The coroutine could not be launched, so it will not close this screen itself.
            finish()
        }

    }
}
