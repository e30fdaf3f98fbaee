package com.amazonaws.services.s3;

/**
 * Stand-in for the AWS SDK's S3 client interface (S3 can't be had here; a local folder stands for
 * it, see TransferUtility).
 */
public interface AmazonS3 {
}
