package com.google.android.gms.internal.ads;

/**
 * Stand-in for a Google Mobile Ads internal type (an ad service), under its obfuscated name: lI
 * only passes values of it along, so it carries nothing.
 */
public class gj {
}
