package app.firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** Realtime database locations of the notification timeline. */
object DatabaseRefs {

    /** The keys of the user's timeline items, one child each. */
    @JvmStatic
    fun userTimelines(userId: String): DatabaseReference =
        FirebaseDatabase.getInstance().getReference("users").child(userId).child("timelines")

    /** One timeline item, as [timeline.Timeline] reads it; its "read" child is the read flag. */
    @JvmStatic
    fun timelineItem(key: String): DatabaseReference =
        FirebaseDatabase.getInstance().getReference("timelines").child(key)
}
