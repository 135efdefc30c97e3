package firebase

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/** Where a timeline notification's read flag is stored in the realtime database. */
object TimelineReferences {
    fun forId(id: String): DatabaseReference =
        FirebaseDatabase.getInstance().getReference("timelines").child(id).child("read")
}
