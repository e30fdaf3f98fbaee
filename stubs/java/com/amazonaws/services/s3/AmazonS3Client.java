package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

/**
 * Stand-in for the AWS SDK's S3 client (S3 can't be had here; a local folder stands for it, see
 * TransferUtility): it only holds its credentials provider.
 */
public class AmazonS3Client implements AmazonS3 {
    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
