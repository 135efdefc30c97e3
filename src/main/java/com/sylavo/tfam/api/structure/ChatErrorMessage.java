package com.sylavo.tfam.api.structure;

import com.squareup.moshi.Json;

/**
 * An error the chat server sends on its error event.
 */
public class ChatErrorMessage {
    @Json(name = "message")
    private final String message;

    public ChatErrorMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
