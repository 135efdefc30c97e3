/*
 * Loads the current user's family-manager info on a background thread and publishes the outcome as
 * LiveData for an invite screen. getInviteData posts Loading first, then posts either
 * LoadSucceeded, with invitation data built from the user and the requested InviteType, or
 * LoadFailed, with a default error string.
 */
package com.sylavo.tfam.familyinvite

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger as DebugLog
import app.network.Logger
import app.network.Optional
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.FamilyManagerInfo
import com.sylavo.tfam.api.structure.User
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FamilyInviteAppealViewModel(application: Application) : AndroidViewModel(application) {

  sealed class UiState {
    object Loading : UiState()
    data class LoadSucceeded(
      val data: FamilyInvitationData,
      val type: InviteType
    ) : UiState()

    data class LoadFailed(val errorMessage: String) : UiState()
  }

  val state = MutableLiveData<UiState>()

  /**
   * postValue is used instead of setValue because this coroutine runs on Dispatchers.IO, not on
   * the main thread.
   */
  fun getInviteData(type: InviteType) =
    viewModelScope.launch(Dispatchers.IO) {
      state.postValue(UiState.Loading)

      fetchUser()?.let {
        val inviteData = Logger.createInvitationData(getApplication<Application>(), it)

        state.postValue(UiState.LoadSucceeded(inviteData, type))
      } ?: run {
        state.postValue(UiState.LoadFailed(
          getApplication<Application>().getString(R.string.family_invite_appeal_error_default)
        ))
      }
    }

  /**
   * Blocks the calling thread until the info arrives, so it must run off the main thread. Any
   * error, including a failed cast, is logged and becomes null.
   */
  fun fetchUser(): User? {
    return try {
      (FamilyManager.getInstance().getInfoOrFetch(getApplication<Application>()).blockingSingle() as Optional<FamilyManagerInfo>).get()?.user
    } catch (t: Throwable) {
      DebugLog.error(t.toString())

      null
    }
  }

  enum class InviteType {
    QR,
    LINK
  }

}
