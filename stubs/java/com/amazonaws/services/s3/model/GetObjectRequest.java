package com.amazonaws.services.s3.model;

/**
 * Stand-in for the AWS SDK's S3 get request (S3 can't be had here): it holds the bucket, key and
 * byte range.
 */
public class GetObjectRequest {
    private final String bucketName;
    private final String key;
    private long[] range;

    public GetObjectRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public void setRange(long start, long end) {
        this.range = new long[]{start, end};
    }
}
