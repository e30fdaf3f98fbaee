/*
 * Imitates FFmpegAndroid with one shared instance that posts every callback to the main looper,
 * but loading copies no binary, and each command runs whatever ffmpeg the host's PATH finds.
 */
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FFmpegAndroid (its binaries run only on a device): each command runs through the
 * host's (Debian's) ffmpeg process, and the handler is called on the main thread.
 */
public class FFmpeg {
    private static FFmpeg instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean running;

    private FFmpeg(Context context) {
        this.context = context;
    }

    public static synchronized FFmpeg getInstance(Context context) {
        if (instance == null) {
            instance = new FFmpeg(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /**
     * The binary is the host's, so loading always succeeds.
     */
    public void loadBinary(final LoadBinaryResponseHandler loadHandler) throws FFmpegNotSupportedException {
        // Unlike the library, which throws FFmpegNotSupportedException on a CPU it has no binary
        // for, this never throws and always reports success once the main looper runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadHandler.onSuccess();
                loadHandler.onFinish();
            }
        });
    }

    /**
     * Runs "ffmpeg cmd..." on its own thread, its error output merged into its output.
     */
    public synchronized void execute(String[] cmd, final ExecuteBinaryResponseHandler executeHandler) throws FFmpegCommandAlreadyRunningException {
        if (running) {
            throw new FFmpegCommandAlreadyRunningException("FFmpeg command is already running, you are only allowed to run single command at a time");
        }
        running = true;
        final List<String> command = new ArrayList<String>();
        command.add("ffmpeg");
        for (String arg : cmd) {
            command.add(arg);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                executeHandler.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder output = new StringBuilder();
                boolean success;
                try {
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        output.append(line).append('\n');
                        final String progress = line;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                executeHandler.onProgress(progress);
                            }
                        });
                    }
                    reader.close();
                    success = process.waitFor() == 0;
                } catch (Exception e) {
                    output.append(e.toString());
                    success = false;
                }
                final String result = output.toString();
                final boolean succeeded = success;
                running = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (succeeded) {
                            executeHandler.onSuccess(result);
                        } else {
                            executeHandler.onFailure(result);
                        }
                        executeHandler.onFinish();
                    }
                });
            }
        }).start();
    }
}
