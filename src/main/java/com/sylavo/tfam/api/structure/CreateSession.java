/*
 * Holds a session-creation response: the user, the user token and a status code, which getStatus
 * returns raw without treating any value as success.
 */
package com.sylavo.tfam.api.structure;

public class CreateSession {
    private final User user;
    private final String user_token;
    private final int _status;

    public CreateSession(User user, String user_token, int status) {
        this.user = user;
        this.user_token = user_token;
        this._status = status;
    }

    public int getStatus() {
        return _status;
    }

    public User getUser() {
        return user;
    }

    public String getUserToken() {
        return user_token;
    }
}
