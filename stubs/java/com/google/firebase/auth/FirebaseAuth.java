// Stand-in for the Firebase Authentication SDK (no registry here serves it). Sign-in services are
// not rebuilt: the stand-in stays signed out. signInWithCustomToken answers with a failed task, as a
// refused sign-in does, and getCurrentUser is always null.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return null;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        return Tasks.forException(new Exception("Firebase sign-in is not available (stand-in SDK)"));
    }

    public void signOut() {
    }
}
