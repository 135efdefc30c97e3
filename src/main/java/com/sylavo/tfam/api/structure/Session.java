/*
 * Holds a user's id and token as an immutable pair, set once in the constructor and exposed
 * read-only by two getters.
 */
package com.sylavo.tfam.api.structure;

public class Session {
    private final int user_id;
    private final String user_token;

    public Session(int userId, String userToken) {
        user_id = userId;
        user_token = userToken;
    }

    public int getUserId() {
        return user_id;
    }

    public String getUserToken() {
        return user_token;
    }
}
