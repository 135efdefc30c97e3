package firebase

import app.firebase.DatabaseRefs
import com.google.firebase.database.DatabaseReference

/** Where a timeline notification's read flag is stored in the realtime database. */
object TimelineReferences {
    fun forId(id: String): DatabaseReference = DatabaseRefs.timelineItem(id).child("read")
}
