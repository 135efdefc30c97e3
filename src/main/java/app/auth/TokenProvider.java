/*
 * Declares an asynchronous token request, which can force a refresh, and registration of a token
 * listener.
 */
package app.auth;

import com.google.android.gms.tasks.Task;

import app.token.TokenResult;

public interface TokenProvider {
    Task<TokenResult> requestToken(boolean forceRefresh);

    void addListener(TokenListener listener);
}
