package app.remote

import android.content.Context
import app.network.ApiClientProvider
import com.sylavo.tfam.api.structure.KindredInvitation
import java.io.IOException

class KindredInvitationRepository {
    companion object {
        @Volatile
        private var instance: KindredInvitationRepository? = null

        fun getInstance(): KindredInvitationRepository {
            // The volatile read avoids locking once an instance exists; the second check under the
            // lock keeps two threads from creating separate instances.
            return instance ?: synchronized(this) {
                instance ?: KindredInvitationRepository().also { instance = it }
            }
        }
    }

    /**
     * Requests an invitation token from the server API.
     *
     * @param context An instance of [Context] to be used with Retrofit API service.
     * @param invitationId An instance of [Int].
     * @param name An instance of [String].
     * @return Returns A [KindredInvitation], or null when the request was not successful.
     */
    @Throws(IOException::class)
    fun getKindredInvitationToken(context: Context, invitationId: Int, name: String): KindredInvitation? {
        // execute() blocks the calling thread, and network failures reach the caller as
        // IOException.
        val invitation = ApiClientProvider.getApiService(context).getKindredInvitationTokenSync(invitationId, name).execute()
        // Non-successful responses give null, and a successful one with no body also gives null.
        return if (invitation.isSuccessful) invitation.body() else null
    }
}
