// Stand-in for the AWS Mobile SDK for Android (S3 TransferUtility): the states a transfer goes through.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED,
    CANCELED
}
