/*
 * Exposes the Firebase ID token as a cold Observable and reads the current user's id. On
 * subscription, the Observable blocks the subscribing thread for up to 30 seconds while waiting on
 * the token task. Failures are recorded as non-fatal reports and passed to the observer through
 * onError.
 */
package app.network;

import android.text.TextUtils;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class FirebaseTokenProvider {

    public static Observable<String> getIdTokenObservable() {
        // unsafeCreate hands the raw observer to fetchIdToken, so that method must call
        // onSubscribe itself, and its emissions are not checked against disposal.
        return Observable.<String>unsafeCreate(FirebaseTokenProvider::fetchIdToken);
    }

    public static String getCurrentUserId() {
        final FirebaseAuth auth = FirebaseAuth.getInstance();
        final FirebaseUser user = auth.getCurrentUser();

        if (user != null) {
            String uid = user.getUid();
            // Never returns null: both a missing user and an empty uid give "".
            return TextUtils.isEmpty(uid) ? "" : uid;
        }

        return "";
    }

    private static void fetchIdToken(Observer<? super String> emitter) {
        emitter.onSubscribe(Disposable.empty());
        try {
            final FirebaseAuth auth = FirebaseAuth.getInstance();
            final FirebaseUser user = auth.getCurrentUser();
            if (user == null) {
                throw new Exception("FirebaseUser is null");
            }

            // false asks for the cached token unless it has expired. Tasks.await throws on timeout
            // or task failure, and must not be called on the main thread.
            final GetTokenResult result = Tasks.await(user.getIdToken(false),
                    30L, TimeUnit.SECONDS);
            final String token = result.getToken();
            if (token == null || TextUtils.isEmpty(token)) {
                throw new Exception("Firebase api token is null");
            }

            emitter.onNext(token);
            emitter.onComplete();
        }
        catch (Exception e) {
            Logger.logNonFatal("firebase_auth_idtoken_refresh_failed", e);

            Logger.d(e);
            emitter.onError(e);
        }
    }
}
