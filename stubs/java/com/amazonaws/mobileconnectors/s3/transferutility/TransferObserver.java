// Stand-in for the AWS Mobile SDK for Android (S3 TransferUtility): follows one transfer. A listener
// set after the transfer has ended is told its final state at once, so no end is missed.
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    private final int id;
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;

    TransferObserver(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public synchronized void setTransferListener(TransferListener listener) {
        this.listener = listener;
        if (listener != null && (state == TransferState.COMPLETED || state == TransferState.FAILED)) {
            listener.onStateChanged(id, state);
        }
    }

    synchronized void changeState(TransferState newState) {
        state = newState;
        if (listener != null) {
            listener.onStateChanged(id, newState);
        }
    }

    synchronized void progress(long bytesCurrent, long bytesTotal) {
        if (listener != null) {
            listener.onProgressChanged(id, bytesCurrent, bytesTotal);
        }
    }

    synchronized void fail(Exception e) {
        if (listener != null) {
            listener.onError(id, e);
        }
        changeState(TransferState.FAILED);
    }
}
