package realtime

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** Realtime database locations of the home screen. */
object MediaDatabaseHelper {

    /** The user's notification badge flag: true while there are unseen notifications. */
    @JvmStatic
    fun notificationBadgeRef(userId: String): DatabaseReference =
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("notification_badge")
}
