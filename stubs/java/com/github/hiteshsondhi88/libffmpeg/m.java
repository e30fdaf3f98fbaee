package com.github.hiteshsondhi88.libffmpeg;

/**
 * Stand-in for FFmpegAndroid's load handler under its obfuscated name: b() on success, a() on
 * finish.
 */
public class m {

    public void b() {
    }

    public void a() {
    }
}
