/*
 * Reads, watches and writes per-user login records in Firestore at
 * families/{familyId}/users/{userId}. The fetch and save calls block the calling thread for up to
 * 15 seconds and throw on timeout or task failure, so they belong on a background thread. The
 * public methods lock on a shared object, while the path helpers are synchronized on the
 * companion.
 */
package app.firebase

import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import timeline.UserLoginInfo
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class FamilyUserDocuments {
    companion object {
        /**
         * Monitor held by every public method, so reads, writes and listener registration never
         * run at the same time.
         */
        private val lock = Object()

        @Synchronized
        private fun usersCollection(
            familyId: Int,
        ): CollectionReference {
            return FirebaseFirestore.getInstance()
                .collection("families")
                .document(familyId.toString())
                .collection("users")
        }

        @Synchronized
        private fun userDocument(
            familyId: Int,
            userId: Int,
        ): DocumentReference {
            return FirebaseFirestore
                .getInstance()
                .collection("families")
                .document(familyId.toString())
                .collection("users")
                .document(userId.toString())
        }

        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun fetchLastLogin(
            familyId: Int,
            userId: Int,

        ): UserLoginInfo? {
            synchronized(lock) {
                // toObject returns null when the user document does not exist, so a missing record
                // comes back as null rather than an error.
                return Tasks.await(userDocument(familyId, userId).get(), 15, TimeUnit.SECONDS).toObject(UserLoginInfo::class.java)
            }
        }

        fun addUserListener(
            familyId: Int,
            listener: EventListener<QuerySnapshot>,
        ): ListenerRegistration {
            synchronized(lock) {
                // Returns at once; the listener keeps firing on changes to any user in the family
                // until the caller removes the returned registration.
                return usersCollection(familyId).addSnapshotListener(listener)
            }
        }

        @Throws(InterruptedException::class, ExecutionException::class, TimeoutException::class)
        fun saveLastLogin(
            familyId: Int,
            userId: Int,
            lastLogin: UserLoginInfo,
        ) {
            synchronized(lock) {
                // set replaces the whole document with the given login info rather than merging
                // fields.
                Tasks.await(userDocument(familyId, userId).set(lastLogin), 15, TimeUnit.SECONDS)
            }
        }
    }
}
