package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Stand-in for the AWS SDK's transfer states (S3 can't be had here): the three the stand-in reports.
 */
public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
