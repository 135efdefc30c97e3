/*
 * Runs two account actions from an entry screen, each in viewModelScope. createFamily reports
 * through updateState and resultCode LiveData. deleteDummyAccount reports through the one-shot
 * events flow.
 */
package app.entrance.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.SwitchFeatureCache
import app.firebase.FirebaseAuthenticator
import app.network.Logger
import app.network.AppPreferences
import app.network.ApiClientProvider
import app.remote.FamilyApi
import app.user.FamilyService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * EntranceUpdateLoginInfo view model
 */
class EntranceUpdateLoginInfoViewModel(application: Application) : AndroidViewModel(application) {
  enum class UpdateLoadState { Loading, LoadSucceeded, LoadFailed }

  /**
   * Events are delivered only to active collectors of events, because the backing
   * MutableSharedFlow has no replay or buffer; one emitted with no collector is lost.
   */
  sealed interface UpdateEvent {
    class Success : UpdateEvent
    class Failure(throwable: Throwable) : UpdateEvent
  }

  companion object {
    private const val ACCOUNT_TYPE_PERSONAL = 1
    private const val ACCOUNT_STATUS_CANCELLED = 2
    private const val ACCOUNT_STATUS_DELETED = 5
  }

  private val accountService = FamilyApi.getInstance()
  private val accountStore = FamilyService(getApplication())

  val updateState = MutableLiveData<UpdateLoadState>()
  val resultCode = MutableLiveData<Int>()
  private val eventFlow = MutableSharedFlow<UpdateEvent>()
  val events = eventFlow.asSharedFlow()

  /**
   * clearSession blocks the calling thread until the cache observable emits, so it must stay off
   * the main thread; createFamily calls it from Dispatchers.Default.
   */
  private fun clearSession() {
    val accountCache = SwitchFeatureCache.getInstance()
    accountCache.clear()
    accountCache.observe(getApplication()).blockingSingle()
  }

  fun createFamily() {
    val accountId = accountStore.getFamilyName()
    val userToken = accountStore.getNickname()
    viewModelScope.launch(Dispatchers.Default) {
      try {
        updateState.postValue(UpdateLoadState.Loading)
        val updateSuccess = accountService.createFamily(
          getApplication(), ACCOUNT_TYPE_PERSONAL, accountId, userToken
        )
        // A null response counts as failure, just like a false isResult().
        val status = if (updateSuccess?.isResult() == true) {
          // Authentication and the session reset finish before resultCode is posted, so observers
          // see the final status only after both are done.
          FirebaseAuthenticator.authenticate(getApplication())
          clearSession()
          ACCOUNT_STATUS_DELETED
        } else {
          ACCOUNT_STATUS_CANCELLED
        }
        resultCode.postValue(status)
        // LoadSucceeded only means the call returned without throwing; whether the account action
        // worked is carried by resultCode, which may be the cancelled code.
        updateState.postValue(UpdateLoadState.LoadSucceeded)
      } catch (throwable: Throwable) {
        // Any exception, including one from authenticate or clearSession, maps to the cancelled
        // code with LoadFailed.
        resultCode.postValue(ACCOUNT_STATUS_CANCELLED)
        updateState.postValue(UpdateLoadState.LoadFailed)
        Logger.d(throwable)
      }
    }
  }

  fun deleteDummyAccount(context: Context) {
    // A missing token is sent as an empty string rather than skipping the request.
    val deleteToken = AppPreferences.getDeleteToken(context) ?: ""
    // This launch uses the scope's default dispatcher, and only the blocking execute() call is
    // moved to Dispatchers.IO.
    viewModelScope.launch {
      val result = runCatching {
        withContext(Dispatchers.IO) {
          // Success means execute() did not throw and the HTTP status was successful. The body
          // is not inspected.
          val response = ApiClientProvider.getApiService(context).deleteUser(deleteToken).execute()
          check(response.isSuccessful) { "Delete request failed" }
          response.body()
        }
      }

      // Success also logs the user out before the Success event is emitted, so collectors react
      // after logout.
      result.onSuccess {
        Logger.logout(context)

        eventFlow.emit(UpdateEvent.Success())
      }
      // Failure covers both thrown network errors and the failed check on the HTTP status.
      result.onFailure {
        eventFlow.emit(UpdateEvent.Failure(it))
      }
    }
  }
}
