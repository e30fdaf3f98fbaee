package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpegAndroid's execute handler under its obfuscated name: l() on start, c(line) for
 * each output line, b(output) on success, d(output) on failure, a() on finish.
 */
public class d_2 {

    public void l() {
    }

    public void c(String s) {
    }

    public void b(String s) {
    }

    public void d(String s) {
    }

    public void a() {
    }
}
