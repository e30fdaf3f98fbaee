package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpegAndroid's execute handler: onStart(), onProgress(line) for each output line,
 * onSuccess(output) or onFailure(output), then onFinish().
 */
public class ExecuteBinaryResponseHandler {

    public void onStart() {
    }

    public void onProgress(String s) {
    }

    public void onSuccess(String s) {
    }

    public void onFailure(String s) {
    }

    public void onFinish() {
    }
}
