package com.github.hiteshsondhi88.libffmpeg.exceptions;

/**
 * Stand-in for FFmpegAndroid's exception for a device its binary can't run on (the stand-in uses
 * Debian's ffmpeg and never throws it).
 */
public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
