/*
 * Keeps a LiveData processing signal for the UI and records the family user's login times. While a
 * receiver is registered, each transfer broadcast makes a coroutine fetch the print for the
 * current item date and post 0 once it is done. updateLastLogin loads the family info, checks both
 * ids and saves a LoginRecord, updating the stored one or creating a new one.
 */
package com.sylavo.tfam

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.arch.lifecycle.MutableLiveData
import android.support.v4.content.LocalBroadcastManager
import timber.log.Timber
import com.sylavo.tfam.apiservice.ApiProvider
import com.sylavo.tfam.db.LoginRecordDao
import com.sylavo.tfam.db.entity.LoginRecord
import com.sylavo.tfam.feature.ComponentLocator
import com.sylavo.tfam.print.date.PrintDateCalculator
import com.sylavo.tfam.transfer.TransferReceiver
import kotlinx.coroutines.experimental.launch

class HomeViewModel (application: Application): AndroidViewModel(application) {

    /**
     * Written only through postValue from background coroutines, so observers receive the value on
     * the main thread.
     */
    private val processing: MutableLiveData<Int> = MutableLiveData()

    // Signals 0 once the print for the current item date is no longer processing.
    private val receiver = object : TransferReceiver() {
        override fun onTransfer(intent: String) {
            // The API call runs in a coroutine, so onTransfer returns without waiting for the
            // network.
            launch {
                val service = ApiProvider.getService(getApplication<Application>())
                val itemDate = PrintDateCalculator.getItemDate()
                val print = service.getPrintV3(itemDate.date).h().b()
                if (!print.isProcessing) processing.postValue(0)
            }
        }
    }

    val _processing: MutableLiveData<Int>
        get() = processing

    fun registerReceiver() {
        getBroadcastManager().registerReceiver(receiver, TransferReceiver.getFilter())
    }

    fun unregisterReceiver() {
        getBroadcastManager().unregisterReceiver(receiver)
    }

    // Stores the login time for the current family user, creating the record if needed.
    fun updateLastLogin() {
        launch {
            try {
                val info = ComponentLocator.getInstance()
                    .getFamilyInfo(getApplication<Application>()).h().b().data
                    ?: return@launch

                // A non-positive id ends the coroutine without saving anything; for example,
                // familyId 0 returns before userId is read.
                val familyId = info.user.familyId.let { id ->
                    when (id > 0) {
                        true -> return@let id
                        else -> return@launch
                    }
                }

                val userId = info.user.userId.let { id ->
                    when (id > 0) {
                        true -> return@let id
                        else -> return@launch
                    }
                }

                val now = System.currentTimeMillis()
                // A found record keeps its _created_at and only gets its times refreshed, while a
                // new record gets all three fields set to the same now.
                val record = LoginRecordDao.find(familyId, userId)?.apply {
                    last_login = now
                    _updated_at = now
                }?: run {
                    LoginRecord().apply {
                        last_login = now
                        _created_at = now
                        _updated_at = now
                    }
                }
                LoginRecordDao.save(familyId, userId, record)
            } catch (t: Throwable) {
                Timber.e(t)
            }
        }
    }

    private fun getBroadcastManager(): LocalBroadcastManager {
        // Built from the application context, so register and unregister reach the same manager
        // instance.
        return LocalBroadcastManager.getInstance(getApplication<Application>())
    }
}
