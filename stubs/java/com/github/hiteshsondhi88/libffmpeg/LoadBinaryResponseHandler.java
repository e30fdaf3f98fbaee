package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpegAndroid's load handler: onSuccess() when the binary is ready, then onFinish().
 */
public class LoadBinaryResponseHandler {

    public void onSuccess() {
    }

    public void onFinish() {
    }
}
