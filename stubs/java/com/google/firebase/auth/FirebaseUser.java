// Stand-in for the Firebase Authentication SDK (no registry here serves it): a signed-in user. The
// signed-out stand-in never has one.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
