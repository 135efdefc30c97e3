// Stand-in for the AWS Mobile SDK for Android: told as a request body is sent.
package com.amazonaws.event;

public interface ProgressListener {
    void progressChanged(ProgressEvent progressEvent);
}
