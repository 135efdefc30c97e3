// Stand-in for the AWS Mobile SDK for Android: bytes moved since the previous progress event.
package com.amazonaws.event;

public class ProgressEvent {
    private final long bytesTransferred;

    public ProgressEvent(long bytesTransferred) {
        this.bytesTransferred = bytesTransferred;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }
}
