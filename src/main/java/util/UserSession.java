package util;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import app.cloud.AppSession;
import app.firebase.FirebaseAuthenticator;

/** The signed-in user: the app session's user, and the Firebase user that it signs in as. */
public final class UserSession {

    private UserSession() {
    }

    /** Signs in to Firebase for the session's user; blocks, so it runs off the main thread. */
    public static void prepare(Context context) {
        FirebaseAuthenticator.Companion.authenticate(context);
    }

    /** The Firebase user's id, or "" before sign-in. */
    public static String getUserId() {
        final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return user == null ? "" : user.getUid();
    }

    public static boolean hasUser(Context context) {
        return AppSession.getInstance().getUserId(context) > 0;
    }
}
