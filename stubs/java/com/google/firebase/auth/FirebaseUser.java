// Stand-in for the Firebase Authentication SDK (no registry here serves it): the signed-in user,
// as FirebaseAuth's sign-in with a custom token makes it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract Task<GetTokenResult> getIdToken(boolean forceRefresh);
}
