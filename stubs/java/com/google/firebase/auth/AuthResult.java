// Stand-in for the Firebase Authentication SDK (no registry here serves it): the user a sign-in gave.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
