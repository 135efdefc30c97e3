// Stand-in for the Firebase Authentication SDK (no registry here serves it), a plain sign-in:
// signInWithCustomToken signs in the user that the custom token names. The token is the one the
// app's server issues (the server stand-in's GET /api/v3/firebase/token): a JWT whose payload holds
// the user's "uid"; it is read, not verified. The user stays signed in until signOut.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        try {
            String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
            String uid = new JSONObject(payload).getString("uid");
            FirebaseUser user = new FirebaseUser() {
                @Override
                public String getUid() {
                    return uid;
                }

                @Override
                public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
                    return Tasks.forResult(new GetTokenResult(token));
                }
            };
            currentUser = user;
            return Tasks.forResult(() -> user);
        } catch (Exception e) {
            return Tasks.forException(new Exception("The custom token names no user", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
