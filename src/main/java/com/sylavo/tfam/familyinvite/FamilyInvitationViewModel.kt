/*
 * Backs a family-invite form: the relationship choice and name input feed canSubmit, and
 * requestInviteMessage turns them into invitationData and loadState. A partner choice builds the
 * invitation locally from the signed-in user. Any other choice fetches a token from
 * KindredInvitationRepository off the main thread and formats a message with the kids' names and
 * the link expiry. Failures show an alert on the passed context and post LoadFailed.
 */
package com.sylavo.tfam.familyinvite

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.text.format.DateFormat
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cloud.FamilyManager
import app.network.Logger
import app.remote.KindredInvitationRepository
import com.sylavo.tfam.R
import com.sylavo.tfam.api.structure.User
import java.net.UnknownHostException
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FamilyInvitationViewModel(application: Application) :
    AndroidViewModel(application) {

    val relationshipChoice = MutableLiveData<Int>()
    val nameInput = MutableLiveData<String>()
    val invitationData = MutableLiveData<FamilyInvitationData>()
    var loadState = MutableLiveData<LoadState>()

    /**
     * Recomputed whenever either the relationship or the name changes, so it has no value until
     * one of them is first set.
     */
    val canSubmit = MediatorLiveData<Boolean>().apply {
        addSource(relationshipChoice) {
            value = isFormValid()
        }

        addSource(nameInput) {
            value = isFormValid()
        }
    }

    private val repository = KindredInvitationRepository.getInstance()

    /**
     * Loading is posted first, then the code branches on the chosen type. loaded is null only when
     * there is no signed-in user, no relationship chosen, or no name for a non-partner type, and
     * those cases post LoadFailed here. Otherwise the branch posts its own outcome. The returned
     * Job covers only this dispatch, not the nested fetch.
     */
    fun requestInviteMessage(context: Context): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            loadState.postValue(LoadState.Loading)

            val relationType = relationshipChoice.value?.let {
                RelationType.fromTypeId(it)
            }

            val loaded = FamilyManager.getInstance().info?.user?.let { me ->
                when (relationType) {
                    RelationType.PARTNER -> {
                        buildUserInvitation(context, me)
                    }
                    null -> null
                    else -> {
                        nameInput.value?.let { phone ->
                            fetchKindredInvitationMessage(context, relationType, phone)
                        }
                    }
                }
            }

            if (loaded == null) {
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    /**
     * Launches its own coroutine and returns that Job. A null repository response is turned into
     * an exception, so it takes the same catch path as network errors.
     */
    private fun fetchKindredInvitationMessage(
        context: Context,
        relationType: RelationType,
        phone: String
    ): Job {
        return viewModelScope.launch(Dispatchers.Main) {
            try {
                val relationshipCode = relationType.toRelationshipCode()

                // The request blocks, so it runs on the io dispatcher and the rest on main.
                withContext(Dispatchers.IO) {
                    repository.getKindredInvitationToken(context, relationshipCode, phone)
                }?.let { resp ->
                    val invitationUrl = resp.tranShortUrl.url
                    val invitationCodeExpire = resp.familyInvite.invitationCodeExpire
                    val calendar = Calendar.getInstance().apply {
                        // The expiry is in seconds and Date takes milliseconds, so 90 becomes
                        // 90000.
                        time = Date(invitationCodeExpire * 1000L)
                    }
                    val invitationExpire =
                        DateFormat.format("yyyy/MM/dd kk:mm", calendar).toString()
                    // The same kid list fills two placeholders of the message.
                    val displayNames = buildKidNames(context)

                    invitationData.postValue(
                        FamilyInvitationData(
                            invitationUrl,
                            context.getString(
                                R.string.kindred_invite_invite_description_msg,
                                displayNames,
                                displayNames,
                                invitationUrl,
                                invitationExpire
                            )
                        )
                    )
                    loadState.postValue(LoadState.LoadSucceeded)
                } ?: throw IllegalStateException("The server refused the invitation")
            } catch (e: Throwable) {
                // Any Throwable lands here, including the IllegalStateException above. With a
                // non-Activity context the destroyed check is false, so a dialog is always shown.
                e.printStackTrace()

                // Unresolvable hosts get the disconnected message. Every other failure gets the
                // generic invite error. A screen destroyed while the request ran shows neither.
                if ((context as? Activity)?.isDestroyed == true) {
                } else if (e is UnknownHostException) {
                    AlertDialog.Builder(context)
                        .setMessage(R.string.weather_disconnected_error_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                } else {
                    AlertDialog.Builder(context)
                        .setMessage(R.string.kindred_invite_error_msg)
                        .setPositiveButton(android.R.string.ok, null)
                        .show()
                }

                // Posted in every failure case, even when no dialog is shown.
                loadState.postValue(LoadState.LoadFailed)
            }
        }
    }

    /**
     * Joins non-empty nicknames with ", " and skips null or empty ones, so kids named A and B give
     * "A, B". When no names are usable, including when there is no family data, the default kid
     * name string is returned.
     */
    private fun buildKidNames(context: Context): String {
        val kidNames = arrayListOf<CharSequence>()

        FamilyManager.getInstance().info?.family?.kids?.let { kids ->
            for (kid in kids) {
                kid.nickname?.let { nickname ->
                    if (nickname.isNotEmpty()) {
                        kidNames.add(nickname)
                    }
                }
            }
        }

        val displayNames = TextUtils.join(", ", kidNames)

        return if (displayNames.isEmpty()) {
            context.getString(R.string.kindred_invite_default_kid_name_msg)
        } else {
            displayNames
        }
    }

    /**
     * PARTNER maps to 0 like UNSELECTED. requestInviteMessage never sends a partner here, because
     * that case goes to buildUserInvitation.
     */
    private fun RelationType.toRelationshipCode(): Int {
        return when (this) {
            RelationType.UNSELECTED -> 0
            RelationType.MOTHER -> 2
            RelationType.FATHER -> 1
            RelationType.PARTNER -> 0
            RelationType.OTHER -> 99
        }
    }

    /**
     * Builds the invitation synchronously from the signed-in user and posts success, with no
     * failure path.
     */
    private fun buildUserInvitation(context: Context, me: User) {
        Logger.buildInvitationData(context, me).also {
            invitationData.postValue(it)
        }

        loadState.postValue(LoadState.LoadSucceeded)
    }

    /**
     * A missing or unselected choice is invalid, and a partner needs no name. Every other type
     * needs a non-blank name of at most 10 characters, so "0123456789" passes and an 11-character
     * entry fails. The elvis binds before <=.
     */
    private fun isFormValid(): Boolean {
        return relationshipChoice.value?.let {
            when (RelationType.fromTypeId(it)) {
                RelationType.UNSELECTED -> false
                RelationType.PARTNER -> true
                else -> !nameInput.value.isNullOrBlank() && nameInput.value?.length ?: 0 <= 10
            }
        } ?: false
    }

    /**
     * The stages of the latest request as posted to loadState. There is no idle value, so
     * loadState is empty before the first request.
     */
    enum class LoadState {
        Loading,
        LoadSucceeded,
        LoadFailed
    }
}
